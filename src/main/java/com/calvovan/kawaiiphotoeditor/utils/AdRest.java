package com.calvovan.kawaiiphotoeditor.utils;

import com.calvovan.kawaiiphotoeditor.model.AdPojo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The ad settings request: the settings kept for one build id.
 */
public interface AdRest {

    /**
     * Relative to Config.BASE_URL. A null type or buildId leaves that parameter out.
     */
    @GET("ad_show")
    Call<AdPojo> adShow(@Query("type") String type, @Query("build_id") String buildId);
}

package com.calvovan.kawaiiphotoeditor.utils;

public class Config {

    /**
     * Sent as the build id in the ad request and matches the preferences file name used in
     * AdUtils.
     */
    public static String BUILD_ID = "com.calvovan.kawaiiphotoeditor";

    public static String TYPE = "android";

    /**
     * Where the ad settings are fetched from; by default the stand-in server of stubs/adserver on
     * this machine.
     */
    public static String BASE_URL = "http://localhost:8089/";

}

/*
 * Fetches ad and app-update settings from a remote service, caches them in private shared
 * preferences, and uses them to show banner and fullscreen ads from the Google or Facebook ad SDKs
 * in a server-chosen priority order. loadAdData must succeed first: it stores each setting
 * Base64-encoded through saveString, fills the three static priority maps, then chooses between a
 * forced-update dialog, an optional-update dialog or calling the caller's listener. ShowBanner and
 * ShowInterstitial read the display flags and the maps, and walk the priority slots through static
 * counters, calling themselves again from ad-failure callbacks to try the next provider. Every
 * field is static, so this state is shared by every caller in the process.
 */
package com.calvovan.kawaiiphotoeditor.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.ViewGroup;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.calvovan.kawaiiphotoeditor.R;
import com.calvovan.kawaiiphotoeditor.model.AdPojo;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdUtils {

    /**
     * Keys for settings in the preferences file; the p_, g_ and f_ prefixes group the values that
     * loadAdData copies for the "personal", "google" and "facebook" providers named in the
     * priority maps.
     */
    private static String personal_app_id = "personal_app_id";
    private static String p_banner_id = "p_banner_id";
    private static String p_fullscreen_id = "p_fullscreen_id";
    private static String p_banner_priority = "p_banner_priority";
    private static String p_fullscreen_priority = "p_fullscreen_priority";
    private static String banner_display = "banner_display";
    private static String fullscreen_display = "fullscreen_display";
    /**
     * Both version values are read back as floats and compared with 1.0 to decide which update
     * dialog, if any, appears.
     */
    private static String app_version = "app_version";
    private static String app_force_update = "app_force_update";
    private static String latest_force_version = "latest_force_version";
    private static String app_link = "app_link";
    private static String ChangeLog = "change_log";
    /**
     * Holds how many fullscreen requests make one shown ad; ShowInterstitial takes adCount modulo
     * this value.
     */
    private static String FullShowTime = "FullShowTime";

    private static String RewardedShowTime = "RewordedShowTime";

    private static String google_app_id = "google_app_id";
    private static String g_banner_id = "g_banner_id";
    private static String g_fullscreen_id = "g_fullscreen_id";
    private static String g_banner_priority = "g_banner_priority";
    private static String g_fullscreen_priority = "g_fullscreen_priority";
    private static String facebook_app_id = "facebook_app_id";
    private static String f_banner_id = "f_banner_id";
    private static String f_fullscreen_id = "f_fullscreen_id";
    private static String f_banner_priority = "f_banner_priority";
    private static String f_fullscreen_priority = "f_fullscreen_priority";

    private static String g_rewarded_id = "g_rewarded_id";
    private static String f_rewarded_id = "f_rewarded_id";
    private static String p_rewarded_id = "p_rewarded_id";
    private static String g_rewarded_priority = "g_rewarded_priority";
    private static String f_rewarded_priority = "f_rewarded_priority";
    private static String p_rewarded_priority = "p_rewarded_priority";
    private static String rewarded_display = "rewarded_display";


    /**
     * Every key lives in one private preferences file named after the package, so saved values
     * persist across launches, while the priority maps below live only in memory.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("com.calvovan.kawaiiphotoeditor", Context.MODE_PRIVATE);
    }

    /**
     * Stores the Base64 text of the value's bytes in the platform default charset, so value must
     * not be null; apply writes to disk in the background, but reads in the same process see the
     * new value at once, which loadAdData needs when it reads priorities straight after saving
     * them.
     */
    public static void saveString(Context context, String key, String value) {
        getSharedPreferences(context).edit().putString(key, Base64.encodeToString(value.getBytes(), Base64.DEFAULT)).apply();
    }

    public static String getString(Context context, String key) {
        // A missing key yields the empty default, which is returned as is; otherwise the text is
        // decoded back, so saving "1" and reading it returns "1".
        String string = getSharedPreferences(context).getString(key, "");
        if (!string.isEmpty()) {
            byte[] data = Base64.decode(string, Base64.DEFAULT);
            return new String(data);
        }
        return string;

    }


    /**
     * Called when the app may go on after loadAdData: directly when no update is pending, or from
     * the Cancel button of the optional-update dialog.
     */
    public interface AdLoadedListener {
        void onAdLoaded();
    }

    /**
     * Requests settings only when a network is reported; with no network, a failed call or an
     * unsuccessful HTTP response the listener is not called at all.
     */
    public static void loadAdData(final Activity activity, final AdLoadedListener listener){
        if (isNetworkAvailable(activity)){
            // Sends the platform type and build id from Config; Retrofit runs these callbacks on
            // the Android main thread, so the dialogs below can be built here.
            AdClient.getAd().create(AdRest.class).adShow(Config.TYPE, Config.BUILD_ID).enqueue(new Callback<AdPojo>() {
                @Override
                public void onResponse(Call<AdPojo> call, Response<AdPojo> response) {
                    if (response.isSuccessful()) {
                        // Status must be exactly "success"; otherwise no setting is overwritten
                        // and the maps keep whatever they held.
                        if (response.body().getStatus().equals("success")) {
                            saveString(activity, google_app_id,response.body().getData().getAdvertisementDetail().getGoogleAppId());
                            saveString(activity, g_banner_id ,response.body().getData().getAdvertisementDetail().getBannerId());
                            saveString(activity, g_fullscreen_id,response.body().getData().getAdvertisementDetail().getFullscreenId());
                            saveString(activity, g_rewarded_id, response.body().getData().getAdvertisementDetail().getRewardedId());
                            saveString(activity, g_banner_priority,response.body().getData().getAdvertisementDetail().getGoogleAdPriority().getBanner());
                            saveString(activity,g_fullscreen_priority,response.body().getData().getAdvertisementDetail().getGoogleAdPriority().getFullscreen());
                            saveString(activity, g_rewarded_priority,response.body().getData().getAdvertisementDetail().getGoogleAdPriority().getRewarded());
                            saveString(activity, facebook_app_id,response.body().getData().getAdvertisementDetail().getFacebookAppId());
                            saveString(activity, f_banner_id,response.body().getData().getAdvertisementDetail().getFBannerId());
                            saveString(activity, f_fullscreen_id,response.body().getData().getAdvertisementDetail().getFFullscreenId());
                            saveString(activity, f_rewarded_id, response.body().getData().getAdvertisementDetail().getFRewardedId());
                            saveString(activity, f_banner_priority,response.body().getData().getAdvertisementDetail().getFacebookAdPriority().getBanner());
                            saveString(activity,f_fullscreen_priority,response.body().getData().getAdvertisementDetail().getFacebookAdPriority().getFullscreen());
                            saveString(activity,f_rewarded_priority,response.body().getData().getAdvertisementDetail().getFacebookAdPriority().getRewarded());
                            saveString(activity,p_banner_priority,response.body().getData().getAdvertisementDetail().getPersonalAdPriority().getBanner());
                            saveString(activity,p_fullscreen_priority,response.body().getData().getAdvertisementDetail().getPersonalAdPriority().getFullscreen());
                            saveString(activity,p_rewarded_priority,response.body().getData().getAdvertisementDetail().getPersonalAdPriority().getUnityRewarded());
                            saveString(activity,banner_display,response.body().getData().getAdvertisementDetail().getDisplayType().getBanner());
                            saveString(activity,fullscreen_display,response.body().getData().getAdvertisementDetail().getDisplayType().getFullscreen());
                            saveString(activity,rewarded_display,response.body().getData().getAdvertisementDetail().getDisplayType().getRewarded());
                            saveString(activity,app_version,response.body().getData().getVersionDetail().getAppVersion());
                            saveString(activity,app_force_update,response.body().getData().getVersionDetail().getAppForceUpdate());
                            // A blank forced version is stored as "1.0", which the check below
                            // does not count as newer, so no forced dialog follows from it.
                            if (response.body().getData().getLatestForceVersion().isEmpty()){
                                saveString(activity,latest_force_version,"1.0");
                            }else {
                                saveString(activity,latest_force_version,response.body().getData().getLatestForceVersion());
                            }
                            saveString(activity,app_link,response.body().getData().getAppLink());
                            // Show times are saved as text through String.valueOf and parsed back
                            // as integers in ShowInterstitial.
                            saveString(activity,FullShowTime,String.valueOf(response.body().getData().getAdvertisementDetail().getFullscreenShowtime()));
                            saveString(activity,RewardedShowTime,String.valueOf(response.body().getData().getAdvertisementDetail().getRewardedShowtime()));

                            saveString(activity, ChangeLog,String.valueOf(response.body().getData().getVersionDetail().getChangeLog()));

                            // Each map is keyed by a priority read back as text and parsed, so
                            // each priority must be a whole number; slots are looked up as 1, 2
                            // and 3. Equal priorities overwrite: google 1, facebook 1, personal 2
                            // leave {1: facebook, 2: personal}, and slot 3 has no entry. The maps
                            // are never cleared, so a slot from an earlier load keeps its provider
                            // unless overwritten.
                            bannerMap.put(Integer.parseInt(getString(activity, g_banner_priority)), "google");
                            bannerMap.put(Integer.parseInt(getString(activity, f_banner_priority)), "facebook");
                            bannerMap.put(Integer.parseInt(getString(activity, p_banner_priority)), "personal");

                            fullscreenMap.put(Integer.parseInt(getString(activity, g_fullscreen_priority)), "google");
                            fullscreenMap.put(Integer.parseInt(getString(activity, f_fullscreen_priority)), "facebook");
                            fullscreenMap.put(Integer.parseInt(getString(activity, p_fullscreen_priority)), "personal");

                            rewardedMap.put(Integer.parseInt(getString(activity, g_rewarded_priority)), "google");
                            rewardedMap.put(Integer.parseInt(getString(activity, f_rewarded_priority)), "facebook");
                            rewardedMap.put(Integer.parseInt(getString(activity, p_rewarded_priority)), "personal");
                        }
                        // Runs even when status was not "success", using whatever values earlier
                        // loads stored. A version that was never stored gives no update dialog.
                        if (!getString(activity, latest_force_version).isEmpty() && Float.parseFloat(getString(activity, latest_force_version)) > Float.parseFloat("1.0")) {
                            // Forced update: the dialog cannot be cancelled and both buttons
                            // finish the activity, so the listener is not called on this path.
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.myDialog);
                            builder.setTitle("Update Available").setCancelable(false)
                                    .setMessage(getString(activity, ChangeLog))
                                    .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The activity finishes before the store listing
                                            // opens; if no app handles the store scheme, the web
                                            // page of the same listing is opened instead.
                                            activity.finish();
                                            try {
                                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.calvovan.kawaiiphotoeditor")));
                                            } catch (ActivityNotFoundException anfe) {
                                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.calvovan.kawaiiphotoeditor")));
                                            }
                                        }
                                    }).setNegativeButton("Close", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    activity.finish();
                                    dialog.dismiss();
                                }
                            }).setIcon(R.drawable.ic_logo);
                            builder.create().show();
                        } else if (!getString(activity, app_version).isEmpty() && Float.parseFloat(getString(activity, app_version)) > Float.parseFloat("1.0")) {

                            // Optional update: shown when the stored app version parses above 1.0,
                            // e.g. "1.5"; the forced check above wins when both apply.
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.myDialog);
                            builder.setCancelable(false).setTitle("Update Available");
                            // An empty change log falls back to a fixed message.
                            if (!getString(activity, ChangeLog).equals("")){
                                builder.setMessage(getString(activity, ChangeLog));
                            }
                            else{
                                builder.setMessage("New update available let's try");
                            }
                            builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Update opens the store but leaves the activity running and
                                    // does not call the listener.
                                    try {
                                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.calvovan.kawaiiphotoeditor")));
                                    } catch (ActivityNotFoundException anfe) {
                                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.calvovan.kawaiiphotoeditor")));
                                    }
                                }
                            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancel lets the caller go on as if no update were pending.
                                    listener.onAdLoaded();
                                }
                            }).setIcon(R.drawable.ic_logo);
                            builder.create().show();
                        } else {
                            // No update pending, e.g. both versions stored as "1.0" or never
                            // stored.
                            listener.onAdLoaded();
                        }
                    }
                }

                @Override
                public void onFailure(Call<AdPojo> call, Throwable t) {
                    // Failures are only logged; settings stored by earlier loads stay in use.
                    t.printStackTrace();
                }
            });
        }

    }

    // show methods

    public static boolean ifShowInterstitial(Context context){
        // Only the exact text "1" shows fullscreen ads; an empty value from a flag never loaded,
        // "0" or any other text turns them off, and the two methods below follow the same rule.
        return getString(context, fullscreen_display).equals("1");

    }

    public static boolean ifShowBanner(Context context){
        return getString(context, banner_display).equals("1");

    }

    public static boolean ifShowReward(Context context){
        return getString(context, rewarded_display).equals("1");
    }

    /**
     * Holds the priority slot tried last. Each failure moves it to the next slot; a successful
     * load, a slot that cannot be tried and the end of the slots put it back to 0.
     */
    private static int bannerCount = 0;

    private static Map<Integer, String> bannerMap = new HashMap<>();

    private static Map<Integer, String> fullscreenMap = new HashMap<>();

    private static Map<Integer, String> rewardedMap = new HashMap<>();

    /**
     * Each call tries the provider in the next priority slot and loads its banner into
     * adContainer; failures call back in to try the next slot. With google 2, facebook 1, personal
     * 3: the first call loads facebook in slot 1, its error moves to google in slot 2, a google
     * failure moves to slot 3, personal, which recurses once more, finds the count at 3 and resets
     * it to 0 with nothing shown.
     */
    public static void ShowBanner(final Context context, final ViewGroup adContainer) {
        if (!ifShowBanner(context)) return;

        // At most three tries, one per priority slot. The call after the third puts the count back
        // to 0, so the next request starts again at the first slot.
        if (bannerCount < 3) {
            bannerCount++;
            try {
                // If the maps were never filled, get returns null and the switch throws
                // NullPointerException. The catch below puts bannerCount back to 0.
                switch (bannerMap.get(bannerCount)) {
                    case "google":
                        // A fresh view is made for each try and added only once loaded, replacing
                        // whatever the container held.
                        AdView mAdView = new AdView(context);
                        mAdView.setAdSize(AdSize.BANNER);
                        mAdView.setAdUnitId(getString(context,g_banner_id));
                        AdRequest mAdRequest = new AdRequest.Builder().build();
                        mAdView.setAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(int i) {
                                ShowBanner(context, adContainer);
                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                // With a null container the loaded ad is not added and bannerCount
                                // stays at its slot.
                                if (adContainer != null) {
                                    adContainer.removeAllViews();
                                    adContainer.addView(mAdView);
                                    bannerCount = 0;
                                }
                            }
                        });
                        mAdView.loadAd(mAdRequest);
                        break;
                    case "facebook":
                        // The Facebook banner takes its placement id in the constructor and uses
                        // the 50-dp banner height.
                        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(context,getString(context,f_banner_id), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                        adView.setAdListener(new AbstractAdListener() {
                            @Override
                            public void onError(Ad ad, AdError adError) {
                                super.onError(ad, adError);
                                ShowBanner(context, adContainer);
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                super.onAdLoaded(ad);
                                if (adContainer != null) {
                                    adContainer.removeAllViews();
                                    adContainer.addView(adView);
                                    bannerCount = 0;
                                }
                            }
                        });
                        adView.loadAd();
                        break;
                    case "personal":
                        // The personal slot loads nothing here and moves straight on to the next
                        // slot.
                        ShowBanner(context, adContainer);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                bannerCount = 0;
            }
        } else bannerCount = 0;

    }

    /**
     * Plays the same role for fullscreen ads as bannerCount does for banners. It is 0 only at the
     * start of a new request, and goes back to 0 as bannerCount does.
     */
    private static int fullscreenCount = 0;

    /**
     * Walks the fullscreen priority slots the same way ShowBanner walks banner slots, gated by the
     * display flag and by adCount; each ad is shown as soon as it loads.
     */
    public static void ShowInterstitial(final Context context) {
        if (!ifShowInterstitial(context)) return;

        // The frequency check runs only on a new request, not on the retries after a failure.
        // Every request adds one to adCount, which starts at 0, so with FullShowTime 3 ads show
        // on requests 3, 6, 9 and so on.
        if (fullscreenCount == 0){
            // adCount is seeded with "0" on first use so the parse below has a number to add to.
            if (getString(context, "adCount").isEmpty()) {
                saveString(context, "adCount", "0");
            }
            saveString(context, "adCount", (Integer.parseInt(getString(context, "adCount")) + 1) + "");

            if (Integer.parseInt(getString(context, "adCount")) % Integer.parseInt(getString(context, FullShowTime) )!= 0) {
                return;
            }
        }

        if (fullscreenCount < 3) {
            fullscreenCount++;
            try {
                switch (fullscreenMap.get(fullscreenCount)) {
                    case "google":
                        // A loaded Google interstitial is shown at once, and its success resets
                        // the count so the next request starts at slot 1.
                        final InterstitialAd mInterstitialAd = new InterstitialAd(context);
                        mInterstitialAd.setAdUnitId(getString(context,g_fullscreen_id));
                        AdRequest admRequest = new AdRequest.Builder().build();
                        mInterstitialAd.loadAd(admRequest);
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                mInterstitialAd.show();
                                fullscreenCount = 0;
                            }

                            @Override
                            public void onAdFailedToLoad(int i) {
                                ShowInterstitial(context);
                            }
                        });
                        break;
                    case "facebook":
                        // Only onError and onAdLoaded act; the other callbacks are empty, so
                        // display, dismissal, clicks and impressions change no state.
                        final com.facebook.ads.InterstitialAd interstitialAd = new com.facebook.ads.InterstitialAd(context,getString(context,f_fullscreen_id));
                        interstitialAd.setAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {
                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                ShowInterstitial(context);
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                interstitialAd.show();
                                fullscreenCount = 0;
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                            }
                        });
                        interstitialAd.loadAd();
                        break;
                    case "personal":
                        // As for banners, the personal slot shows nothing and passes to the next
                        // slot.
                        ShowInterstitial(context);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A missing slot, which makes the switch throw, ends this request and resets the
                // walk.
                fullscreenCount = 0;
            }
        } else fullscreenCount = 0;
    }

    /**
     * Reports whether an active network exists and is connected or connecting; with no active
     * network getActiveNetworkInfo returns null and the result is false. A network that is only
     * connecting counts, so the request can still end in onFailure.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

}

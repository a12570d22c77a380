/*
 * Stand-in for Facebook Audience Network (an ad service, not rebuilt here): a full-screen ad that
 * loads, later on the main thread, when its placement id is set; show() opens a placeholder naming
 * Facebook.
 */
package com.facebook.ads;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;

import standin.AdPlaceholder;

public class InterstitialAd implements Ad {

    final Context context;
    final String placementId;
    boolean loaded;
    InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        AdPlaceholder.later(new Runnable() {
            @Override
            public void run() {
                loaded = AdPlaceholder.fills(placementId);
                if (adListener == null) return;
                if (loaded) {
                    adListener.onAdLoaded(InterstitialAd.this);
                } else {
                    adListener.onError(InterstitialAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    /** Shows the ad once loaded, and returns whether it did. */
    public boolean show() {
        if (!loaded) return false;
        // A tap only closes it; onAdClicked is never called here.
        AdPlaceholder.fullScreen(context, "Facebook", Color.rgb(59, 89, 152), new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (adListener != null) adListener.onInterstitialDismissed(InterstitialAd.this);
            }
        });
        if (adListener != null) {
            adListener.onInterstitialDisplayed(this);
            adListener.onLoggingImpression(this);
        }
        return true;
    }
}

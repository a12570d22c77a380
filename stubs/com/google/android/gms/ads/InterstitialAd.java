/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): a full-screen ad that loads,
 * later on the main thread, when its ad unit id is set; show() opens a placeholder naming Google.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;

import standin.AdPlaceholder;

public class InterstitialAd {

    final Context context;
    String adUnitId;
    boolean loaded;
    AdListener adListener = new AdListener() {
    };

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        AdPlaceholder.later(new Runnable() {
            @Override
            public void run() {
                loaded = AdPlaceholder.fills(adUnitId);
                if (loaded) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /** Does nothing until a load has succeeded. */
    public void show() {
        if (loaded) {
            // Closing reports nothing; Google Mobile Ads would call onAdClosed.
            AdPlaceholder.fullScreen(context, "Google", Color.rgb(66, 133, 244), null);
        }
    }
}

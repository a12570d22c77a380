/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): a banner that loads, later on
 * the main thread, when its ad unit id is set, and then shows a placeholder naming Google.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import standin.AdPlaceholder;

public class AdView extends FrameLayout {

    AdSize adSize = AdSize.BANNER;
    String adUnitId;
    AdListener adListener = new AdListener() {
    };

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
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
                // An unset ad unit id gives no fill here; the SDK throws instead.
                if (!AdPlaceholder.fills(adUnitId)) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                } else {
                    AdPlaceholder.banner(AdView.this, "Google", Color.rgb(66, 133, 244), adSize.height);
                    adListener.onAdLoaded();
                }
            }
        });
    }
}

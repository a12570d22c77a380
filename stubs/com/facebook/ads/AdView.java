/*
 * Stand-in for Facebook Audience Network (an ad service, not rebuilt here): a banner that loads,
 * later on the main thread, when its placement id is set, and then shows a placeholder naming
 * Facebook.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import standin.AdPlaceholder;

public class AdView extends FrameLayout implements Ad {

    final String placementId;
    final AdSize adSize;
    AbstractAdListener adListener = new AbstractAdListener() {
    };

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public void setAdListener(AbstractAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        AdPlaceholder.later(new Runnable() {
            @Override
            public void run() {
                // A set placement id always fills here; the network can still return no fill.
                if (!AdPlaceholder.fills(placementId)) {
                    adListener.onError(AdView.this, AdError.NO_FILL);
                } else {
                    AdPlaceholder.banner(AdView.this, "Facebook", Color.rgb(59, 89, 152), adSize.height);
                    adListener.onAdLoaded(AdView.this);
                }
            }
        });
    }
}

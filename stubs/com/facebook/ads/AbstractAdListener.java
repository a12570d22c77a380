/*
 * Stand-in for Facebook Audience Network (an ad service, not rebuilt here): how a banner load
 * reports.
 */
package com.facebook.ads;

public abstract class AbstractAdListener {

    public void onError(Ad ad, AdError adError) {
    }

    public void onAdLoaded(Ad ad) {
    }
}

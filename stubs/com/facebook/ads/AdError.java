/*
 * Stand-in for Facebook Audience Network (an ad service, not rebuilt here): why a load failed.
 */
package com.facebook.ads;

public class AdError {

    /**
     * Carries no error code or message here, unlike the SDK's AdError.
     */
    public static final AdError NO_FILL = new AdError();
}

/*
 * Stand-in for the Facebook SDK's core (facebook-share needs customtabs, which no registry here
 * serves, and would call Facebook's hosts): only the initialisation that ShareDialog requires.
 */
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    static Context applicationContext;

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static boolean isInitialized() {
        return applicationContext != null;
    }
}

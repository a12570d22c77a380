/*
 * Stand-in for the Facebook SDK's ShareDialog (see com.facebook.FacebookSdk): hands the content's
 * photo to the Facebook app as an image share.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.FacebookSdk;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {

    final Activity activity;

    public ShareDialog(Activity activity) {
        if (!FacebookSdk.isInitialized()) {
            throw new IllegalStateException("The SDK has not been initialized, call FacebookSdk.sdkInitialize() first.");
        }
        this.activity = activity;
    }

    public void show(SharePhotoContent content) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.setPackage("com.facebook.katana");
        // Sends only the first photo, unlike the SDK.
        share.putExtra(Intent.EXTRA_STREAM, content.getPhotos().get(0).getImageUrl());
        activity.startActivity(share);
    }
}

/*
 * Result screen. It clears the UnicornEditor/.temp folder, shows the image whose URI string
 * arrives as the ImgUri extra, and offers four ways to share that same URI. One button sends it
 * straight to a fixed app package, one opens the system chooser, one uses the Facebook SDK share
 * dialog, and one opens a chooser limited to another fixed package. A banner fills the add
 * container on creation and an interstitial is requested from onStart; the done button just
 * finishes the activity.
 */
package com.calvovan.kawaiiphotoeditor.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.calvovan.kawaiiphotoeditor.R;
import com.calvovan.kawaiiphotoeditor.utils.AdUtils;

import java.io.File;

public class SaveImageActivity extends BaseActivity {


    ImageView btn_done;
    LinearLayout btn_whatsapp, btn_facebook, btn_instagram, btn_share;
    /**
     * The launch intent is kept so that each click handler can read the ImgUri extra again when
     * clicked.
     */
    Intent intent;

    RelativeLayout add;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBarGradiant(SaveImageActivity.this);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_save);


        // Same one-level clean-up as the home screen: the direct children go first, then the
        // folder, which File.delete removes only once it is empty.
        File mDirectory;
        mDirectory = new File(Environment.getExternalStorageDirectory().getPath() + "/UnicornEditor/.temp");
        if (mDirectory.exists()) {
            if (mDirectory.isDirectory()) {
                String[] children = mDirectory.list();
                for (String child : children) {
                    new File(mDirectory, child).delete();
                }
            }
            mDirectory.delete();
        }

        intent = getIntent();

        add = (RelativeLayout) findViewById(R.id.add);

        ImageView frame_ly = findViewById(R.id.frame_ly);
        frame_ly.setImageURI(Uri.parse(intent.getStringExtra("ImgUri")));

        btn_whatsapp = (LinearLayout) findViewById(R.id.btn_whatsapp);
        btn_facebook = (LinearLayout) findViewById(R.id.btn_facebook);
        btn_instagram = (LinearLayout) findViewById(R.id.btn_instagram);
        btn_share = (LinearLayout) findViewById(R.id.btn_share);
        btn_done = (ImageView) findViewById(R.id.btn_done);


        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        AdUtils.ShowBanner(SaveImageActivity.this, add);

        btn_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setPackage sends the intent to one app with no chooser, so when that package is
                // absent startActivity throws ActivityNotFoundException, which the catch below
                // turns into a toast.
                Intent share = new Intent(Intent.ACTION_SEND);

                share.setType("image/*");
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                share.setPackage("com.whatsapp");
                Uri uri = Uri.parse(intent.getStringExtra("ImgUri"));
                share.putExtra(android.content.Intent.EXTRA_STREAM, uri);
                try {
                    startActivity(share);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(SaveImageActivity.this, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });


        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse(intent.getStringExtra("ImgUri"));
                shareImage(uri);
            }
        });

        btn_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Install state is checked up front here, unlike the first button, which relies on
                // the exception instead.
                if (!isAppInstalled(getApplicationContext(), "com.facebook.katana")) {
                    Toast.makeText(SaveImageActivity.this, "Facebook have not been installed.", Toast.LENGTH_SHORT).show();
                } else {
                    setupFacebookShareIntent();
                }
            }
        });

        btn_instagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isAppInstalled(getApplicationContext(), "com.instagram.android")) {
                    Toast.makeText(SaveImageActivity.this, "Instagram have not been installed.", Toast.LENGTH_SHORT).show();
                } else {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    Uri uri = Uri.parse(intent.getStringExtra("ImgUri"));
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    // The intent is bound to one package but still wrapped in a chooser, after an
                    // up-front install check.
                    shareIntent.setPackage("com.instagram.android");
                    startActivity(Intent.createChooser(shareIntent, "Share to"));
                }
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs again each time the screen comes back into view, for example after
        // returning from a share target, so the interstitial is requested then too.
        AdUtils.ShowInterstitial(SaveImageActivity.this);
    }

    private void shareImage(Uri uri) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(share, "Share Image Using"));
    }

    /**
     * Initialises the SDK on each call before building the dialog, then wraps the single image URI
     * in a one-photo SharePhotoContent.
     */
    public void setupFacebookShareIntent() {
        FacebookSdk.sdkInitialize(getApplicationContext());
        ShareDialog shareDialog = new ShareDialog(this);

        Uri uri = Uri.parse(intent.getStringExtra("ImgUri"));
        SharePhoto photo = new SharePhoto.Builder()
                .setImageUrl(uri)
                .build();
        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();
        shareDialog.show(content);
    }

    /**
     * getApplicationInfo returns normally for an installed packageName and throws
     * NameNotFoundException otherwise; that exception is mapped to false.
     */
    public boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

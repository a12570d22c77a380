/*
 * Home screen. On creation it loads the ad settings and then shows a banner in the add container
 * and an interstitial. It also empties the UnicornEditor/.temp folder on external storage and asks
 * for storage read access. openGallery opens the Pix picker with RequestCode. onActivityResult
 * turns the first picked path into a file URI string and hands it to RxActivity as the imagePath
 * extra.
 */
package com.calvovan.kawaiiphotoeditor.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.fxn.pix.Pix;
import com.calvovan.kawaiiphotoeditor.R;
import com.calvovan.kawaiiphotoeditor.ui.RxActivity;
import com.calvovan.kawaiiphotoeditor.utils.AdUtils;

import java.io.File;
import java.util.ArrayList;

public class MainActivity extends BaseActivity {


    RelativeLayout add;

    /**
     * Shared by openGallery and onActivityResult; a result that carries any other code is ignored.
     */
    int RequestCode = 255;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarGradiant(MainActivity.this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        add = findViewById(R.id.add);


        // The ads read the settings that loadAdData stores, so they wait for it.
        AdUtils.loadAdData(this, new AdUtils.AdLoadedListener() {
            @Override
            public void onAdLoaded() {
                AdUtils.ShowBanner(MainActivity.this, add);
                AdUtils.ShowInterstitial(MainActivity.this);
            }
        });

        // Deletes each direct child and then the folder itself; File.delete only removes an empty
        // directory, so the folder goes only when every child could be deleted.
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

        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        // Asks only when access is missing and the system does not want a rationale shown; request
        // code 1 tags this request.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED &&
                !ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == RequestCode) {
                // The picked paths come back under Pix.IMAGE_RESULTS; each one is logged, but only
                // the first is opened.
                ArrayList<String> returnValue = data.getStringArrayListExtra(Pix.IMAGE_RESULTS);
                for (int i = 0; i < returnValue.size(); i++)
                    Log.e("ResultData", returnValue.get(i));
                Intent intent = new Intent(MainActivity.this, RxActivity.class);
                File file = new File(returnValue.get(0));
                Uri uri = Uri.fromFile(file);
                String imgUri = uri.toString();
                intent.putExtra("imagePath", imgUri);
                // SINGLE_TOP reuses an RxActivity already at the top of the task instead of
                // stacking another one.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        }
    }


    /**
     * The public void (View) form is what an android:onClick layout attribute needs; the last
     * Pix.start argument caps the pick at one image.
     */
    public void openGallery(View v) {
        Pix.start(MainActivity.this, RequestCode, 1);
    }
}

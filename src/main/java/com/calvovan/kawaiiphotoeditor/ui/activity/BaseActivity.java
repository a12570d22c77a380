package com.calvovan.kawaiiphotoeditor.ui.activity;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.calvovan.kawaiiphotoeditor.R;

/**
 * Base of the app's screens: an AppCompatActivity that can lay the app's gradient behind the
 * status bar.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Makes the status bar transparent over a window background of the app's gradient; older
     * versions keep their plain status bar.
     */
    public void setStatusBarGradiant(Activity activity) {
        // setStatusBarColor exists only from API 21, so older versions skip all three steps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // Without this flag the status bar colour set below is not drawn.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, android.R.color.transparent));
            // The transparent bar lets this gradient show through behind it.
            window.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.gradient_theme));
        }
    }
}

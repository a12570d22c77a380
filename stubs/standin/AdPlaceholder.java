/*
 * Shared by the ad SDK stand-ins in stubs/ (com.google.android.gms.ads, com.facebook.ads): what
 * their ads show in place of a served ad, and their loads reported later on the main thread.
 */
package standin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdPlaceholder {

    /** Runs the load's outcome after loadAd has returned, as a served ad would. */
    public static void later(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }

    /** The stand-ins' one rule: an ad loads when its ad unit or placement id is set. */
    public static boolean fills(String id) {
        return id != null && !id.isEmpty();
    }

    static TextView word(Context context, String network, int color) {
        TextView word = new TextView(context);
        word.setText(network + " ad");
        word.setTextColor(Color.WHITE);
        word.setBackgroundColor(color);
        word.setGravity(Gravity.CENTER);
        return word;
    }

    /** Fills a banner view with a bar in the network's colour that names it. */
    public static void banner(FrameLayout banner, String network, int color, int heightDp) {
        int height = (int) (heightDp * banner.getResources().getDisplayMetrics().density);
        banner.removeAllViews();
        banner.addView(word(banner.getContext(), network, color),
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    /** Shows a full-screen dialog in the network's colour that names it; back or a tap closes it. */
    public static void fullScreen(Context context, String network, int color, DialogInterface.OnDismissListener onDismiss) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView word = word(context, network, color);
        word.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(word);
        dialog.setOnDismissListener(onDismiss);
        dialog.show();
    }
}

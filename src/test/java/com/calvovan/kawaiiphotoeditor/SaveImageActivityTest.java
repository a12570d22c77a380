/*
 * Robolectric tests of the screen shown after saving. openSaved registers the given package names
 * as installed and copies a bundled frame to UnicornEditor/saved.png. It opens SaveImageActivity
 * with that file's URI and checks that launch deleted the .temp folder. The tests read back each
 * button's started intent. WhatsApp and Facebook target their package directly, Instagram arrives
 * wrapped in EXTRA_INTENT, share is a chooser, and each carries the image URI as EXTRA_STREAM.
 */
package com.calvovan.kawaiiphotoeditor;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.calvovan.kawaiiphotoeditor.ui.activity.SaveImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SaveImageActivityTest {

    /**
     * Kept so each shared intent's EXTRA_STREAM can be compared with it.
     */
    Uri image;

    SaveImageActivity openSaved(String... installed) throws Exception {
        for (String packageName : installed) {
            PackageInfo app = new PackageInfo();
            app.packageName = packageName;
            // Registering the package makes the package manager report it as installed.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        }
        File temp = new File(Environment.getExternalStorageDirectory(), "UnicornEditor/.temp");
        temp.mkdirs();
        File file = new File(Environment.getExternalStorageDirectory(), "UnicornEditor/saved.png");
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("frames/frame_1.png")) {
            Files.copy(in, file.toPath());
        }
        image = Uri.fromFile(file);
        SaveImageActivity activity = Robolectric.buildActivity(SaveImageActivity.class,
                new Intent().putExtra("ImgUri", image.toString())).setup().get();
        // Launching the screen must have removed the temp folder made above.
        assertFalse(temp.exists());
        return activity;
    }

    Intent click(SaveImageActivity activity, int button) {
        activity.findViewById(button).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsTheImageSharesItAndCloses() throws Exception {
        SaveImageActivity activity = openSaved("com.facebook.katana", "com.instagram.android");
        assertNotNull(((ImageView) activity.findViewById(R.id.frame_ly)).getDrawable());

        // com.whatsapp is not registered here, yet the intent is still recorded, because activity
        // checks are off in this test.
        Intent whatsapp = click(activity, R.id.btn_whatsapp);
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals(image, whatsapp.getParcelableExtra(Intent.EXTRA_STREAM));

        Intent facebook = click(activity, R.id.btn_facebook);
        assertEquals(Intent.ACTION_SEND, facebook.getAction());
        assertEquals("com.facebook.katana", facebook.getPackage());
        assertEquals(image, facebook.getParcelableExtra(Intent.EXTRA_STREAM));

        // The started intent is only a wrapper; the Instagram share travels inside its
        // EXTRA_INTENT.
        Intent instagram = ((Intent) click(activity, R.id.btn_instagram).getParcelableExtra(Intent.EXTRA_INTENT));
        assertEquals("com.instagram.android", instagram.getPackage());
        assertEquals(image, instagram.getParcelableExtra(Intent.EXTRA_STREAM));

        // The chooser's inner intent holds the stream.
        Intent chooser = click(activity, R.id.btn_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(image, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));

        activity.findViewById(R.id.btn_done).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void toastsWhenTheAppIsMissing() throws Exception {
        SaveImageActivity activity = openSaved();
        // With activity checks on, starting an intent that nothing resolves throws, which is the
        // path that leads to these toasts.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        activity.findViewById(R.id.btn_whatsapp).performClick();
        // The toast text is compared word for word.
        assertEquals("Whatsapp have not been installed.", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.btn_facebook).performClick();
        assertEquals("Facebook have not been installed.", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.btn_instagram).performClick();
        assertEquals("Instagram have not been installed.", ShadowToast.getTextOfLatestToast());
    }
}

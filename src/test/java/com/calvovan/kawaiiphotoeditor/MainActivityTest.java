/*
 * A single Robolectric test follows the home screen's path. Launch deletes UnicornEditor/.temp and
 * requests read permission. The gallery button starts the Pix picker for a result. The test runs
 * that picker on the exact intent sent, picks its first item and feeds the result back.
 * MainActivity must then start RxActivity with the picked file's URI as "imagePath".
 */
package com.calvovan.kawaiiphotoeditor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;

import com.calvovan.kawaiiphotoeditor.ui.RxActivity;
import com.calvovan.kawaiiphotoeditor.ui.activity.MainActivity;
import com.fxn.pix.Pix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void clearsTempAndHandsThePickedPhotoToTheEditor() throws Exception {
        File temp = new File(Environment.getExternalStorageDirectory(), "UnicornEditor/.temp");
        temp.mkdirs();
        // The folder is given a file, so launch must remove a non-empty folder.
        new File(temp, "left.jpg").createNewFile();
        // The only photo on storage, so it is the picker's first item.
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/cat.jpg");
        photo.getParentFile().mkdirs();
        photo.createNewFile();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(temp.exists());
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);

        main.findViewById(R.id.btn_gallery).performClick();
        ShadowActivity.IntentForResult picking = shadowOf(main).getNextStartedActivityForResult();
        // The picker is started with request code 255.
        assertEquals(255, picking.requestCode);
        // Built from the captured intent, so the picker sees the options MainActivity chose.
        ActivityController<Pix> picker = Robolectric.buildActivity(Pix.class, picking.intent).setup();
        ListView list = (ListView) shadowOf(picker.get()).getContentView();
        list.performItemClick(null, 0, 0);
        Intent result = shadowOf(picker.get()).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker.get()).getResultCode());

        // Passes the picking intent back as the original request, as the system would.
        shadowOf(main).receiveResult(picking.intent, Activity.RESULT_OK, result);
        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(RxActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(Uri.fromFile(photo).toString(), editor.getStringExtra("imagePath"));
    }
}

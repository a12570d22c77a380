/*
 * Robolectric tests of the editor screen. openEditor copies a bundled frame to external storage as
 * the photo and starts RxActivity with its file URI. openSheet taps a frame button, and sheetGrid
 * takes the RecyclerView from the newest fragment's dialog. Frames are told apart by the colour of
 * their top-left pixel, which differs per asset folder.
 */
package com.calvovan.kawaiiphotoeditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.calvovan.kawaiiphotoeditor.ui.RxActivity;
import com.calvovan.kawaiiphotoeditor.ui.activity.SaveImageActivity;
import com.calvovan.kawaiiphotoeditor.ui.fragment.GalaxyFrameFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /**
     * Kept so recreate can rebuild this same activity.
     */
    ActivityController<RxActivity> controller;

    RxActivity openEditor() throws Exception {
        File photo = new File(Environment.getExternalStorageDirectory(), "photo.png");
        // Any readable image serves as the photo; this one is a bundled asset.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("g_frame/frame_1.png")) {
            Files.copy(in, photo.toPath());
        }
        Intent intent = new Intent().putExtra("imagePath", Uri.fromFile(photo).toString());
        controller = Robolectric.buildActivity(RxActivity.class, intent).setup();
        // Lets work posted during setup finish before the tests touch the views.
        shadowOf(getMainLooper()).idle();
        return controller.get();
    }

    RecyclerView openSheet(RxActivity editor, int button) {
        editor.findViewById(button).performClick();
        return sheetGrid(editor);
    }

    static RecyclerView sheetGrid(RxActivity editor) {
        shadowOf(getMainLooper()).idle();
        List<Fragment> sheets = editor.getSupportFragmentManager().getFragments();
        // The last fragment is the sheet just shown. The cast assumes every sheet is a
        // DialogFragment whose dialog holds R.id.shape_tool.
        DialogFragment sheet = (DialogFragment) sheets.get(sheets.size() - 1);
        return (RecyclerView) sheet.getDialog().findViewById(R.id.shape_tool);
    }

    static int cornerColour(Drawable drawable) {
        // Works only for a BitmapDrawable; any other type throws ClassCastException. The pixel
        // comes back as a packed ARGB int, such as 0xFFE91E63.
        return ((BitmapDrawable) drawable).getBitmap().getPixel(0, 0);
    }

    @Test
    public void laysATappedFrameOverThePhotoAndSavesBoth() throws Exception {
        RxActivity editor = openEditor();
        RecyclerView grid = openSheet(editor, R.id.btn_abstract);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(2, grid.getAdapter().getItemCount());

        grid.getChildAt(0).performClick();
        ImageView frame = (ImageView) editor.findViewById(R.id.frame);
        // The overlay holds a new Drawable from the cell's constant state, yet it draws the same
        // pixels, so the colours match.
        assertEquals(0xFFE91E63, cornerColour(frame.getDrawable()));

        editor.findViewById(R.id.btn_save).performClick();
        Intent saved = shadowOf(editor).getNextStartedActivity();
        assertEquals(SaveImageActivity.class.getName(), saved.getComponent().getClassName());
        // The saved extra is a file URI, so its path can be decoded directly; decodeFile gives
        // null for an unreadable file.
        Bitmap image = BitmapFactory.decodeFile(Uri.parse(saved.getStringExtra("ImgUri")).getPath());
        assertNotNull(image);
        // The saved bitmap is sized from the editor view, so the widths must match.
        assertEquals(editor.findViewById(R.id.editor).getWidth(), image.getWidth());
    }

    @Test
    public void eachSheetListsItsOwnFolder() throws Exception {
        RxActivity editor = openEditor();
        int[] buttons = {R.id.btn_abstract, R.id.btn_galaxy, R.id.btn_picture, R.id.btn_round};
        // The placeholder frames of a_frame, g_frame, c_frame and frames, by their colour.
        int[] colours = {0xFFE91E63, 0xFF3F51B5, 0xFF009688, 0xFFFF9800};
        for (int i = 0; i < buttons.length; i++) {
            RecyclerView grid = openSheet(editor, buttons[i]);
            // Each folder here holds two frames, so each grid has two items.
            assertEquals(2, grid.getAdapter().getItemCount());
            assertEquals(colours[i], cornerColour(((ImageView) grid.getChildAt(1)).getDrawable()));
        }
    }

    @Test
    public void anOpenSheetStillLaysFramesWhenANewProcessRebuildsIt() throws Exception {
        RxActivity editor = openEditor();
        openSheet(editor, R.id.btn_galaxy);
        // A new process has no listener from setBtnClick.
        GalaxyFrameFragment.btnCLick = null;
        // recreate destroys the activity and builds a new one, and the fragment manager restores
        // the open sheet into it.
        RxActivity rebuilt = controller.recreate().get();

        // The tap must reach the rebuilt activity even though the static listener was cleared
        // above.
        sheetGrid(rebuilt).getChildAt(0).performClick();
        ImageView frame = (ImageView) rebuilt.findViewById(R.id.frame);
        assertEquals(0xFF3F51B5, cornerColour(frame.getDrawable()));
    }
}

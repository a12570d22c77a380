package com.calvovan.kawaiiphotoeditor.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.allattentionhere.fabulousfilter.AAH_FabulousFragment;
import com.calvovan.kawaiiphotoeditor.R;
import com.calvovan.kawaiiphotoeditor.ui.activity.BaseActivity;
import com.calvovan.kawaiiphotoeditor.ui.activity.SaveImageActivity;
import com.calvovan.kawaiiphotoeditor.ui.fragment.AbstractFrameFragment;
import com.calvovan.kawaiiphotoeditor.ui.fragment.GalaxyFrameFragment;
import com.calvovan.kawaiiphotoeditor.ui.fragment.PictureFrameFragment;
import com.calvovan.kawaiiphotoeditor.ui.fragment.RoundFrameFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Editor: shows the photo from "imagePath", lays the frame tapped in one of the four frame sheets
 * over it, and saves both as one image for SaveImageActivity.
 */
public class RxActivity extends BaseActivity implements AAH_FabulousFragment.Callbacks,
        AbstractFrameFragment.BtnCLick, GalaxyFrameFragment.BtnCLick,
        PictureFrameFragment.BtnCLick, RoundFrameFragment.BtnCLick {

    View editor;
    ImageView photo, frame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only affects Lollipop and later; see BaseActivity.
        setStatusBarGradiant(RxActivity.this);
        setContentView(R.layout.activity_rx);

        editor = findViewById(R.id.editor);
        photo = (ImageView) findViewById(R.id.photo);
        frame = (ImageView) findViewById(R.id.frame);
        // "imagePath" must be a URI string. Without it, getStringExtra gives null and Uri.parse
        // throws.
        photo.setImageURI(Uri.parse(getIntent().getStringExtra("imagePath")));
    }

    /**
     * Bound as the click handler of the four frame buttons. Each sheet hands its taps to this
     * activity, its host.
     */
    public void openFrames(View v) {
        AAH_FabulousFragment sheet;
        if (v.getId() == R.id.btn_abstract) {
            sheet = AbstractFrameFragment.newInstance();
        } else if (v.getId() == R.id.btn_galaxy) {
            sheet = GalaxyFrameFragment.newInstance();
        } else if (v.getId() == R.id.btn_picture) {
            sheet = PictureFrameFragment.newInstance();
        } else {
            sheet = RoundFrameFragment.newInstance();
        }
        // The tag is the class name, so repeated taps add sheets with the same tag.
        sheet.show(getSupportFragmentManager(), sheet.getClass().getSimpleName());
    }

    @Override
    public void click(int pos, Drawable drawable) {
        // A copy, so the sheet's cell and the overlay do not share one Drawable's bounds.
        frame.setImageDrawable(drawable.getConstantState().newDrawable());
    }

    /**
     * Bound as the click handler of the save button: writes what the editor shows, photo and
     * frame, to a new file in UnicornEditor.
     */
    public void saveImage(View v) {
        // The editor must be laid out: createBitmap throws for a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(editor.getWidth(), editor.getHeight(), Bitmap.Config.ARGB_8888);
        // Renders the views as shown, so the file has the editor's size, not the photo's.
        editor.draw(new Canvas(bitmap));
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/UnicornEditor");
        // The result is ignored. A folder that cannot be made surfaces as the IOException below.
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            Toast.makeText(this, "Could not save the image.", Toast.LENGTH_SHORT).show();
            // Returning here means SaveImageActivity only ever opens on a file that was written.
            return;
        }
        Intent intent = new Intent(RxActivity.this, SaveImageActivity.class);
        intent.putExtra("ImgUri", Uri.fromFile(file).toString());
        startActivity(intent);
    }
}

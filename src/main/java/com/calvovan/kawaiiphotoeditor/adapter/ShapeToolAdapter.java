/*
 * Fills a grid with one image per asset path. onBindViewHolder opens the asset at the cell's
 * position, decodes it into a Drawable and shows it. It then wires a tap that sends the holder's
 * current position and the Drawable the cell shows to the listener given at construction. The path
 * list is stored as passed, and its size is the item count.
 */
package com.calvovan.kawaiiphotoeditor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calvovan.kawaiiphotoeditor.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Grid of frames read from asset paths such as "a_frame/x.png"; a tap hands on that cell's
 * position and Drawable.
 */
public class ShapeToolAdapter extends RecyclerView.Adapter<ShapeToolAdapter.ViewHolder> {

    Context mContext;
    List<String> paths;
    BtnClickListener btnClickListener;

    public ShapeToolAdapter(Context context, List<String> paths, BtnClickListener btnClickListener) {
        this.mContext = context;
        this.paths = paths;
        this.btnClickListener = btnClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself; passing parent
        // still gives the view layout params for the grid.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_shape, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // An asset that cannot be read leaves the cell empty.
        Drawable drawable = null;
        // try-with-resources closes the asset stream whether decoding succeeds or not. A path
        // missing from the assets throws IOException, which the catch below absorbs.
        try (InputStream in = mContext.getAssets().open(paths.get(position))) {
            drawable = Drawable.createFromStream(in, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Holders are reused, so setting null when the asset failed also clears the image left
        // from the cell's previous position.
        holder.shape_img.setImageDrawable(drawable);
        holder.shape_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time, not captured at bind time, so a moved item
                // reports its current index. The Drawable is whatever the cell shows, which is
                // null when its asset could not be read.
                btnClickListener.onBtnClick(holder.getAdapterPosition(), holder.shape_img.getDrawable());
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public interface BtnClickListener {
        void onBtnClick(int position, Drawable drawable);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView shape_img;

        ViewHolder(View itemView) {
            super(itemView);
            // The cast holds only while item_shape's shape_img is an ImageView.
            shape_img = (ImageView) itemView.findViewById(R.id.shape_img);
        }
    }
}

/*
 * Bottom sheet, built on the fabulousfilter AAH_FabulousFragment, that shows every file in the
 * g_frame assets folder as a three-column grid through ShapeToolAdapter. setupDialog lists the
 * folder, prefixes each name with the folder and fills the grid. It then registers the host
 * activity as both the library callback and the static btnCLick listener, and only after that
 * calls super. A tap on a cell passes its position and drawable on to btnCLick.
 */
package com.calvovan.kawaiiphotoeditor.ui.fragment;

import android.app.Dialog;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.allattentionhere.fabulousfilter.AAH_FabulousFragment;
import com.calvovan.kawaiiphotoeditor.R;
import com.calvovan.kawaiiphotoeditor.adapter.ShapeToolAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GalaxyFrameFragment extends AAH_FabulousFragment {


    ShapeToolAdapter shapeAdapter;
    RecyclerView shape_tool;
    ScrollView shape_tool_ly;
    List<String> ShapeList = new ArrayList<>();
    /**
     * Asset paths handed to the adapter; a grid position indexes this list.
     */
    List<String> TempList = new ArrayList<>();
    int mNoOfColumns = 3;

    /**
     * No arguments bundle is set; all content is loaded later in setupDialog.
     */
    public static GalaxyFrameFragment newInstance() {
        GalaxyFrameFragment f = new GalaxyFrameFragment();
        return f;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        View contentView = View.inflate(getContext(), R.layout.filter_shape_view, null);
        RelativeLayout rl_content = (RelativeLayout) contentView.findViewById(R.id.rl_content);

        AssetManager am = getContext().getAssets();
        try {
            // list returns bare names, e.g. x.png, which the loop below turns into g_frame/x.png;
            // on IOException ShapeList keeps its earlier contents, empty on first use.
            String[] assets = am.list("g_frame");
            ShapeList = new ArrayList<String>(Arrays.asList(assets));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Cleared before refilling, so a repeat setupDialog on this instance does not duplicate
        // entries.
        TempList.clear();
        for (int p = 0; p < ShapeList.size(); p++) {
            String path = "g_frame/" + ShapeList.get(p);
            TempList.add(path);
        }

        shape_tool = (RecyclerView) contentView.findViewById(R.id.shape_tool);
        shape_tool_ly = (ScrollView) contentView.findViewById(R.id.shape_tool_ly);
        shapeAdapter = new ShapeToolAdapter(getContext(), TempList, new ShapeToolAdapter.BtnClickListener() {
            @Override
            public void onBtnClick(int position, Drawable drawable) {
                // btnCLick is static; setupDialog below sets it to the host activity, as a sheet
                // that the system rebuilds has had no setBtnClick call.
                btnCLick.click(position, drawable);
            }
        });
        // With three columns, seven frames lay out as rows of 3, 3 and 1.
        shape_tool.setLayoutManager(new GridLayoutManager(getContext(), mNoOfColumns));
        shape_tool.setAdapter(shapeAdapter);

        // Same duration as the picture and round sheets; the abstract sheet uses 10.
        setAnimationDuration(200);
        setPeekHeight(300);
        // The host activity must implement Callbacks and BtnCLick, or these casts throw.
        setCallbacks((Callbacks) getActivity()); //optional; to get back result
        setBtnClick((BtnCLick) getActivity());
        setViewMain(rl_content); //necessary; main bottomsheet view
        setMainContentView(contentView); // necessary; call at end before super
        super.setupDialog(dialog, style); //call super at last


    }

    /**
     * Static, so every instance of this class shares one listener and the latest setBtnClick call
     * wins.
     */
    public static BtnCLick btnCLick;

    public void setBtnClick(BtnCLick listener) {
        btnCLick = listener;
    }

    /**
     * Receives the grid position, an index into TempList, and the drawable the adapter passed with
     * the tap.
     */
    public interface BtnCLick {
        public void click(int pos, Drawable drawable);

    }
}

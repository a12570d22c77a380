/*
 * Stand-in for the FabulousFilter bottom sheet library, which no registry here serves: a plain
 * bottom sheet on the design library's BottomSheetDialogFragment, with only the members that the
 * frame sheets call.
 */
package com.allattentionhere.fabulousfilter;

import android.app.Dialog;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.View;

public class AAH_FabulousFragment extends BottomSheetDialogFragment {

    int peekHeight;
    View mainContentView;

    /** No effect: this sheet opens without an animation of its own. */
    public void setAnimationDuration(int animationDuration) {
    }

    public void setPeekHeight(int peekHeight) {
        this.peekHeight = peekHeight;
    }

    /** No effect: the sheets report their taps through their own listeners. */
    public void setCallbacks(Callbacks callbacks) {
    }

    /** No effect: the main view is shown as part of the main content view, not animated. */
    public void setViewMain(View viewMain) {
    }

    public void setMainContentView(View mainContentView) {
        this.mainContentView = mainContentView;
    }

    /** Puts the main content view in the sheet and opens it at the peek height, in pixels. */
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        dialog.setContentView(mainContentView);
        BottomSheetBehavior.from((View) mainContentView.getParent()).setPeekHeight(peekHeight);
    }

    /** Implemented by the activity that hosts a sheet. */
    public interface Callbacks {
    }
}

/*
 * Bottom sheet callback that finishes the send activity when the sheet becomes hidden, but only
 * once sheetShown is set. A hidden state reported before the sheet was first expanded therefore
 * does not close the screen. Slide offsets are ignored.
 */
package app.ui.listeners;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.ixbevik.fastshare.activities.ActionSendActivity_send;

public class SheetStateListener extends BottomSheetBehavior.BottomSheetCallback {
    public final ActionSendActivity_send activity;

    public SheetStateListener(ActionSendActivity_send activity) {
        this.activity = activity;
    }

    @Override
    public void onSlide(View view, float slideOffset) {
    }

    @Override
    public void onStateChanged(View view, int newState) {
        // Close the screen once the sheet was shown and is hidden again
        if (activity.sheetShown && newState == BottomSheetBehavior.STATE_HIDDEN) {
            activity.finish();
        }
    }
}

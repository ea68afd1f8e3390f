package app.ui.listeners;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.ixbevik.fastshare.activities.ActionSendActivity_send;

/**
 * Finishes the activity when the sheet is hidden after having been shown.
 */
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
        // State 5 is the hidden state: close the screen once the sheet was shown
        if (activity.sheetShown && newState == 5) {
            activity.finish();
        }
    }
}

/*
 * Runnable that expands the send activity's bottom sheet and then sets sheetShown.
 * SheetStateListener needs that flag set before a later hidden state will finish the activity.
 */
package app.ui.listeners;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.ixbevik.fastshare.activities.ActionSendActivity_send;

public class BottomSheetCollapseTask implements Runnable {
    public final ActionSendActivity_send activity;

    public BottomSheetCollapseTask(ActionSendActivity_send activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        activity.sheetShown = true;
    }
}

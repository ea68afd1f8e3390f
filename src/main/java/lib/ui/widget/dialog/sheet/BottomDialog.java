/*
 * Set the cancelable field before calling show. A change made while the dialog is already showing
 * applies only on its next show.
 */
package lib.ui.widget.dialog.sheet;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * A bottom-sheet dialog whose cancelable flag is applied when it shows.
 */
public class BottomDialog extends BottomSheetDialog {
    public boolean cancelable = true;

    public BottomDialog(Context context) {
        super(context);
    }

    @Override
    public void show() {
        setCancelable(cancelable);
        super.show();
    }
}

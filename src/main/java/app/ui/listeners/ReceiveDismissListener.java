/*
 * Click handler that only closes the given dialog. Unlike RatingClickListener, it records nothing
 * on the receive activity it holds.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.view.View;

import com.ixbevik.fastshare.activities.Receive_Activity;

public class ReceiveDismissListener implements View.OnClickListener {
    public final Receive_Activity activity;
    public final Dialog dialog;

    public ReceiveDismissListener(Receive_Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

/*
 * Click handler that passes the clicked view to onCancelClick of the ActionSendActivity_send it
 * was built with.
 */
package app.ui.listeners;

import android.view.View;

import com.ixbevik.fastshare.activities.ActionSendActivity_send;

public class ActionSendFirstClickListener implements View.OnClickListener {
    public final ActionSendActivity_send activity;

    public ActionSendFirstClickListener(ActionSendActivity_send activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onCancelClick(v);
    }
}

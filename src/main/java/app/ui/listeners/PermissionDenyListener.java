/*
 * Dialog button handler that holds an Intent chosen when the dialog was built. A press hands that
 * intent and the dialog to the activity's startFallbackIntentAndDismiss.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.ixbevik.fastshare.activities.Permission_Activity;

public class PermissionDenyListener implements DialogInterface.OnClickListener {
    public final Permission_Activity activity;
    public final Intent intent;

    public PermissionDenyListener(Permission_Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.startFallbackIntentAndDismiss(this.intent, dialogInterface);
    }
}

/*
 * Dialog button handler that asks the permission activity to open general settings and passes it
 * the dialog.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.ixbevik.fastshare.activities.Permission_Activity;

public class PermissionDialogListener implements DialogInterface.OnClickListener {
    public final Permission_Activity activity;

    public PermissionDialogListener(Permission_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.openGeneralSettings(dialogInterface);
    }
}

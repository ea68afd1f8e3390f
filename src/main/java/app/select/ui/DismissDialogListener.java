/*
 * Dismisses the dialog passed to the constructor whenever the clicked view is tapped; the
 * FilesFragment argument is not stored.
 */
package app.select.ui;

import android.app.Dialog;
import android.view.View;

import com.ixbevik.fastshare.fragments.FilesFragment;

public class DismissDialogListener implements View.OnClickListener {
    /**
     * This holds the dialog that every click dismisses.
     */
    public final Dialog dialog;

    public DismissDialogListener(FilesFragment fragment, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}

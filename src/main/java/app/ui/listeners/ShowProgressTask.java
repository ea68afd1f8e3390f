package app.ui.listeners;

import android.app.ProgressDialog;

import d.d.b.b.e.d.w9;

/**
 * Runs the steps in order: the progress dialog is closed first, then w9.b is shown; a null dialog
 * is allowed.
 */
public final class ShowProgressTask implements Runnable {
    public final ProgressDialog progressDialog;

    public ShowProgressTask(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    @Override
public void run() {
    // Dismiss the progress dialog if it is still showing
    if (this.progressDialog != null && this.progressDialog.isShowing()) {
        this.progressDialog.dismiss();
    }

    // Now show the ad
    w9.b.show();
}

}

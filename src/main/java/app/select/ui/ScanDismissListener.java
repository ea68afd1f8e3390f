/*
 * Dialog button handler that closes its dialog whichever button was pressed, and does nothing
 * else.
 */
package app.select.ui;

import android.content.DialogInterface;

import com.ixbevik.fastshare.fragments.Scan_ReceiverFragment;

public class ScanDismissListener implements DialogInterface.OnClickListener {


    public ScanDismissListener(Scan_ReceiverFragment scan_receiverFragment) {

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}

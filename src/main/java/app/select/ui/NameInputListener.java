/*
 * Dialog button handler that passes the typed text, as the password for the given network name, to
 * the fragment's wifiScanner and then closes the dialog.
 */
package app.select.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.ixbevik.fastshare.fragments.Scan_ReceiverFragment;

public class NameInputListener implements DialogInterface.OnClickListener {
    public final EditText input;
    public final String ssid;
    public final Scan_ReceiverFragment fragment;


    public NameInputListener(Scan_ReceiverFragment scan_receiverFragment, EditText input, String ssid) {
        this.fragment = scan_receiverFragment;
        this.input = input;
        this.ssid = ssid;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String password = input.getText().toString();
        // Empty or whitespace-only input is not passed on, but the dialog still closes.
        if (!password.trim().isEmpty()) {
            fragment.wifiScanner.onResult(ssid, password);
        }
        dialogInterface.dismiss();

    }
}

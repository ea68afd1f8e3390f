package app.select.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.ixbevik.fastshare.fragments.Scan_ReceiverFragment;

public class NameInputListener implements DialogInterface.OnClickListener {
    public final EditText input;
    public final String address;
    public final Scan_ReceiverFragment fragment;


    public NameInputListener(Scan_ReceiverFragment scan_receiverFragment, EditText input, String address) {
        this.fragment = scan_receiverFragment;
        this.input = input;
        this.address = address;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String name = input.getText().toString();
        if (!name.trim().isEmpty()) {
            fragment.wifiScanner.onResult(address, name);
        }
        dialogInterface.dismiss();

    }
}

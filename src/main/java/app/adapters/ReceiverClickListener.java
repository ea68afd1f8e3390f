/*
 * Opens a password dialog for the receiver row that was tapped. It reads the row's current
 * position from the holder and casts the adapter's callback to the scan fragment. The receiver
 * name is then taken from the fragment's own receiver adapter. The dialog's connect button hands
 * the fragment, the password field and the name to NameInputListener, and its cancel button goes
 * to ScanDismissListener.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.ixbevik.fastshare.R;
import com.ixbevik.fastshare.fragments.Scan_ReceiverFragment;

import app.select.ui.NameInputListener;
import app.select.ui.ScanDismissListener;
import app.viewholders.ReceiverViewHolder;

public class ReceiverClickListener implements View.OnClickListener {
    public final ReceiverAdapter owner;
    public final ReceiverViewHolder viewHolder;

    public ReceiverClickListener(ReceiverAdapter owner, ReceiverViewHolder vh) {
        this.owner = owner;
        this.viewHolder = vh;
    }

    @Override
    public final void onClick(View view) {
        // The position is read at click time, so a row that has moved since binding still maps to
        // the right name. NO_POSITION means the holder is no longer bound, and the click is
        // dropped.
        int position = viewHolder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {

            ReceiverAdapter.ReceiverCallback listener = owner.listener;
            if (listener != null) {
                // The callback is the scan fragment; prompt for the receiver's password there
                Scan_ReceiverFragment fragment = (Scan_ReceiverFragment) listener;
                String name = fragment.receiverAdapter.receivers.get(position);
                LayoutInflater inflater = LayoutInflater.from(fragment.getContext());
                // Inflated with no parent because the dialog supplies the container when setView
                // is called.
                View dv = inflater.inflate(R.layout.dialog_prompt_password, null);
                EditText password = dv.findViewById(R.id.dialog_input_pass);
                ((TextView) dv.findViewById(R.id.receiver_name)).setText(name);
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(fragment.getContext());
                builder.setView(dv)
                        .setPositiveButton(R.string.pwd_dialog_connect_btn,
                                new NameInputListener(fragment, password, name))
                        .setNegativeButton(R.string.pwd_dialog_cancel_btn, new ScanDismissListener(fragment));
                builder.show();
            }
        }
    }
}

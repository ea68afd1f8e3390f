/*
 * Holds the name label of one receiver row, looked up once when the holder is created.
 */
package app.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbevik.fastshare.R;

/**
 * One row of the receivers list (item_receiver).
 */
public class ReceiverViewHolder extends RecyclerView.ViewHolder {
    public TextView nameText;

    public ReceiverViewHolder(View root) {
        super(root);
        nameText = root.findViewById(R.id.tv_receiver_name);
    }
}

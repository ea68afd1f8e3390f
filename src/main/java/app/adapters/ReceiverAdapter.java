/*
 * Lists discovered receivers by name, one row per string in the public receivers list. Each row's
 * click goes to a ReceiverClickListener bound to its holder, which reaches back through this
 * adapter's listener field to open a password prompt. Clicks do nothing until that listener is
 * set.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbevik.fastshare.R;

import java.util.ArrayList;

import app.viewholders.ReceiverViewHolder;

public class ReceiverAdapter extends RecyclerView.Adapter {

    /**
     * Has no methods. The scan fragment implements it, and ReceiverClickListener casts it back to
     * reach the fragment.
     */
    public interface ReceiverCallback {
    }

    public Context context;
    public ArrayList<String> receivers = new ArrayList<>();
    /**
     * Left null by the constructor; while it is null, row clicks are ignored.
     */
    public ReceiverCallback listener;

    public ReceiverAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_receiver, parent, false);
        ReceiverViewHolder holder = new ReceiverViewHolder(v);
        v.setOnClickListener(new ReceiverClickListener(this, holder));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ReceiverViewHolder vh = (ReceiverViewHolder) holder;
        String receiverName = receivers.get(position);
        vh.nameText.setText(receiverName);
    }

    @Override
    public int getItemCount() {
        return receivers.size();
    }
}

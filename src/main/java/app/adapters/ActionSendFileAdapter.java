/*
 * Shows the shared FileList singleton in a RecyclerView. Each row inflates item_action_send_file,
 * and an ActionSendViewHolder binds the item at its position. The row count and the items both
 * come from the same FileList, so changes to it show only after the owner notifies this adapter.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbevik.fastshare.R;

import app.share.files.FileList;
import app.viewholders.ActionSendViewHolder;

public class ActionSendFileAdapter extends RecyclerView.Adapter {
    public FileList dataSource;
    public Context context;

    public ActionSendFileAdapter(Context context) {
        // Every instance reads the one FileList from getInstance, so edits made to it elsewhere
        // appear in this list.
        dataSource = FileList.getInstance();
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_action_send_file, parent, false);
        return new ActionSendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ActionSendViewHolder) holder).bind(dataSource.items.get(position));
    }

    @Override
    public int getItemCount() {
        return dataSource.getCount();
    }
}

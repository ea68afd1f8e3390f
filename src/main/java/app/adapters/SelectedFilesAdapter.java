/*
 * Shows the files chosen for sending, one row per entry of the FileList returned by getInstance,
 * each with a clear button. Creating the adapter empties that list, so any earlier selection is
 * dropped. Rows are later removed by SelectedFileClearListener, which edits the same list and
 * notifies this adapter.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbevik.fastshare.R;

import app.share.files.FileList;
import app.viewholders.ActionSendViewHolder;

public class SelectedFilesAdapter extends RecyclerView.Adapter {

    /**
     * Has no methods; SelectedFileClearListener casts the stored listener to Selection_Activity to
     * call back.
     */
    public interface SelectionCallback {
    }

    public Context context;
    public FileList transferSelection;
    public SelectionCallback listener;

    public SelectedFilesAdapter(Context context, SelectionCallback listener) {
        this.context = context;
        this.transferSelection = FileList.getInstance();
        // This empties the list on the instance from getInstance, so any other code holding that
        // same instance sees it empty as well.
        this.transferSelection.items.clear();
        this.listener = listener;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_selected_file, parent, false);
        ActionSendViewHolder holder = new ActionSendViewHolder(v);
        ImageButton button = v.findViewById(R.id.btn_clear_file);
        button.setOnClickListener(new SelectedFileClearListener(this, holder));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ActionSendViewHolder vh = (ActionSendViewHolder) holder;
        vh.bind(transferSelection.items.get(position));
    }

    @Override
    public int getItemCount() {
        // The count comes from getCount while binding indexes items directly, so both must
        // describe the same list.
        return transferSelection.getCount();
    }

}

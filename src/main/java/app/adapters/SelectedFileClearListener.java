/*
 * Removes a tapped entry from the selection list and updates both the adapter and the selection
 * activity. It reads the holder's current position, deletes that item from the adapter's FileList
 * items, and signals a one-row removal. Finally the activity refreshes its selected button.
 */
package app.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbevik.fastshare.activities.Selection_Activity;

import app.viewholders.ActionSendViewHolder;

public class SelectedFileClearListener implements View.OnClickListener {
    public final SelectedFilesAdapter owner;
    public final ActionSendViewHolder viewHolder;

    public SelectedFileClearListener(SelectedFilesAdapter owner, ActionSendViewHolder vh) {
        this.owner = owner;
        this.viewHolder = vh;
    }

    @Override
    public final void onClick(View view) {
        final int position = viewHolder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            SelectedFilesAdapter.SelectionCallback listener = owner.listener;
            owner.transferSelection.getItem(position);
            // The cast requires the adapter's callback to be the Selection_Activity.
            Selection_Activity activity = (Selection_Activity) listener;
            // The item is removed before notifying so the adapter's count already shows one fewer
            // row when the removal is announced.
            owner.transferSelection.items.remove(position);
            owner.notifyItemRangeRemoved(position, 1);
            activity.updateSelectedButton();
        }
    }
}

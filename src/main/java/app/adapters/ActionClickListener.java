/*
 * Handles a tap on a permission row. It reads the holder's current adapter position and runs
 * executeAction on the matching entry of the adapter's permissions list.
 */
package app.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.viewholders.ActionViewHolder;

public class ActionClickListener implements View.OnClickListener {
    public final PermissionAdapter adapter;
    public final ActionViewHolder viewHolder;

    public ActionClickListener(PermissionAdapter adapter, ActionViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        int position = viewHolder.getAdapterPosition();
        // NO_POSITION means the holder has no valid adapter position, for example because its item
        // was just removed. The click is then dropped instead of indexing the list with -1.
        if (position != RecyclerView.NO_POSITION) {
            adapter.permissions.get(position).executeAction();
        }
    }
}

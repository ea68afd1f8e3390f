/*
 * Tap handler for folder rows. It passes the holder's current adapter position and the row view it
 * was built with to the adapter's toggleSelection.
 */
package app.adapters;

import android.view.View;

import app.ui.viewholders.FileViewHolder;

public class FolderClickListener implements View.OnClickListener {
    public final FileSystemAdapter adapter;
    public final FileViewHolder holder;
    public final View view;

    public FolderClickListener(FileSystemAdapter adapter, FileViewHolder holder, View view) {
        this.adapter = adapter;
        this.holder = holder;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        adapter.toggleSelection(holder.getAdapterPosition(), view);
    }
}

/*
 * Row click handler for the storage root list: a tap is forwarded to the adapter's item click
 * listener with the row's position at the moment of the click.
 */
package app.select.ui;

import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

public class DriveClickListener implements View.OnClickListener {
    public final FileSystemFragment.DriveAdapter adapter;
    public final FileSystemFragment.DriveViewHolder viewHolder;

    public DriveClickListener(FileSystemFragment.DriveAdapter driveAdapter, FileSystemFragment.DriveViewHolder driveViewHolder) {
        this.adapter = driveAdapter;
        this.viewHolder = driveViewHolder;
    }

    @Override
    public final void onClick(View view) {
        int position = viewHolder.getAdapterPosition();
        // -1 means the holder currently has no position
        if (position != RecyclerView.NO_POSITION) {
            AdapterView.OnItemClickListener listener = adapter.itemClickListener;
            if (listener != null) {
                // The AdapterView argument is null because the rows live in a RecyclerView, and
                // the id is always -1, so receivers can rely only on the view and the position.
                listener.onItemClick(null, view, position, -1L);
            }
        }
    }
}

/*
 * Toggles the selection of an image row on tap. It edits the adapter's selectedPositions, passes
 * the image to the adapter's selectionListener, animates the cached thumbnail view through
 * highlightListener when selecting, and rebinds the row so its overlay updates.
 */
package app.adapters;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbevik.fastshare.R;

import app.share.eventbus.holders.ImageViewHolder;

public class ImageClickListener implements View.OnClickListener {
    public final ImageAdapter adapter;
    public final ImageViewHolder viewHolder;
    public final View itemView;
    public final ImageView thumbView;

    public ImageClickListener(ImageAdapter adapter, ImageViewHolder viewHolder,
                              View itemView) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.itemView = itemView;
        // Looked up once at construction; the holder keeps this item view across binds, so the
        // same ImageView stays in use.
        thumbView = this.itemView.findViewById(R.id.iv_image_thumb);
    }

    @Override
    public final void onClick(View view) {
        int position = viewHolder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            // contains(position) autoboxes the int and compares by value, so it matches a stored
            // Integer with the same number.
            if (!adapter.selectedPositions.contains(position)) {
                adapter.selectedPositions.add(Integer.valueOf(position));
                Log.d("bbbb", "mSelectedPositions  ...." + adapter.selectedPositions);
                if (adapter.selectionListener != null) {
                    adapter.selectionListener.onItemAdded(adapter.images.get(position));
                    Log.d("bbbb", "getFileName   ...." + adapter.images.get(position).getFileName());
                }
                if (adapter.highlightListener != null) {
                    adapter.highlightListener.animateToSelection(thumbView);
                }
            } else {
                // Integer.valueOf forces remove(Object), since remove(int) would delete by index.
                // Example: with [5, 2], deselecting position 2 must drop the value 2, not the
                // element at index 2.
                adapter.selectedPositions.remove(Integer.valueOf(position));
                if (adapter.selectionListener != null) {
                    adapter.selectionListener.onItemRemoved(adapter.images.get(position));
                }
            }
            // Rebinding the row lets onBindViewHolder show or hide the overlay from the updated
            // list.
            adapter.notifyItemChanged(position);
        }
    }
}

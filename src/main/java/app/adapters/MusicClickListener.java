/*
 * Toggles the selection of a music row on tap. It edits the adapter's selectedPositions, passes
 * the track to the adapter's selectionListener, animates the cached icon view through
 * highlightListener when selecting, and rebinds the row so its overlay updates.
 */
package app.adapters;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbevik.fastshare.R;

import app.share.eventbus.holders.MusicViewHolder;

public class MusicClickListener implements View.OnClickListener {
    public final MusicAdapter adapter;
    public final MusicViewHolder viewHolder;
    public final View itemView;
    public final ImageView thumbView;

    public MusicClickListener(MusicAdapter adapter, MusicViewHolder viewHolder, View itemView) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.itemView = itemView;
        // Looked up once at construction; the holder keeps this item view across binds, so the
        // same icon view stays in use.
        thumbView = this.itemView.findViewById(R.id.iv_icon_music);
    }

    @Override
    public final void onClick(View view) {
        int position = viewHolder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            Log.e("bbbb", "mSelectedPositions   .. ::" + adapter.selectedPositions);
            // contains(position) autoboxes the int and compares by value against the stored
            // Integers.
            if (!adapter.selectedPositions.contains(position)) {
                adapter.selectedPositions.add(Integer.valueOf(position));
                Log.e("bbbb", "mSelectedPositions   adepter.. ::" + adapter.selectedPositions);
                if (adapter.selectionListener != null) {
                    adapter.selectionListener.onItemAdded(adapter.musicList.get(position));
                    Log.e("bbbb", "mMusicData.get(adapterPosition)   .. ::" + String.valueOf(adapter.musicList.get(position)));
                }
                if (adapter.highlightListener != null) {
                    adapter.highlightListener.animateToSelection(thumbView);
                }
            } else {
                // Integer.valueOf forces remove(Object) rather than remove(int). Example: with [7,
                // 1], deselecting position 1 drops the value 1 instead of the element at index 1.
                adapter.selectedPositions.remove(Integer.valueOf(position));
                if (adapter.selectionListener != null) {
                    adapter.selectionListener.onItemRemoved(adapter.musicList.get(position));
                }
            }
            // Rebinding lets onBindViewHolder show or hide the overlay from the updated list.
            adapter.notifyItemChanged(position);
        }
    }
}

/*
 * Toggles a video's selection when its thumbnail row is tapped. The adapter's selectedPositions
 * collection records the selected row positions. Adding a position reports the video to the
 * selection listener and plays the selection animation on the thumbnail. Removing a position
 * reports the removal without animating, and either way the row is redrawn so its look matches the
 * new state.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbevik.fastshare.R;

import app.share.files.FileListener;
import app.share.files.IconLoader;
import app.viewholders.VideoViewHolder;

public class VideoThumbClickListener implements View.OnClickListener {
    public final VideoAdapter owner;
    public final VideoViewHolder viewHolder;
    public final ImageView thumbnail;
    public final View itemView;

    public VideoThumbClickListener(VideoAdapter owner, VideoViewHolder vh, View itemView) {
        this.owner = owner;
        this.viewHolder = vh;
        this.itemView = itemView;
        // The thumbnail view is looked up once per holder, and every click reuses it.
        this.thumbnail = this.itemView.findViewById(R.id.iv_video_thumb);
    }

    @Override
    public final void onClick(View view) {
        final int position = viewHolder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            if (!owner.selectedPositions.contains(position)) {
                owner.selectedPositions.add(Integer.valueOf(position));
                FileListener selectionListener = owner.selectionListener;
                if (selectionListener != null) {
                    selectionListener.onItemAdded(owner.videos.get(position));
                }

                IconLoader listener = owner.animationListener;
                if (listener != null) {
                    listener.animateToSelection(thumbnail);
                }
            } else {
                // A boxed Integer removes the matching position value; on a List, a plain int
                // would remove by index instead.
                owner.selectedPositions.remove(Integer.valueOf(position));
                FileListener selectionListener = owner.selectionListener;
                if (selectionListener != null) {
                    selectionListener.onItemRemoved(owner.videos.get(position));
                }
            }

            // Redrawing the row lets onBindViewHolder reflect the updated selectedPositions.
            owner.notifyItemChanged(position);
        }
    }
}

/*
 * Holds the views of one video row, looked up once when the holder is created: thumbnail with
 * overlay and duration, name, size and selection mark.
 */
package app.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbevik.fastshare.R;

/**
 * One row of the videos list (item_video).
 */
public class VideoViewHolder extends RecyclerView.ViewHolder {
    public ImageView thumbnailView;
    /**
     * Typed as a plain View, so v_video_overlay may be any kind of view.
     */
    public View overlayView;
    public TextView durationView;
    public TextView nameView;
    public TextView sizeView;
    public ImageView selectedView;

    public VideoViewHolder(View root) {
        super(root);
        thumbnailView = root.findViewById(R.id.iv_video_thumb);
        overlayView = root.findViewById(R.id.v_video_overlay);
        durationView = root.findViewById(R.id.tv_video_duration);
        nameView = root.findViewById(R.id.tv_video_name);
        sizeView = root.findViewById(R.id.tv_video_size);
        selectedView = root.findViewById(R.id.iv_video_selected);
    }
}

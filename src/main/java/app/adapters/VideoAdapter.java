/*
 * Lists videos with thumbnail, duration, size and name, and tracks selected rows by position.
 * Thumbnails load lazily: a row with none shows the video_but drawable and asks the
 * ThumbnailLoader to load by the video's id string and position. onThumbnailLoaded then stores the
 * bitmap on the model and rebinds that row. Durations load in a similar way through a
 * VideoDurationRunnable run on TaskRunners, where a negative duration means not yet read. Clicks
 * go to VideoThumbClickListener and long presses to VideoLongClickListener.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbevik.fastshare.R;
import com.ixbevik.fastshare.models.VideoInfo_modal;

import java.util.ArrayList;

import app.share.files.FileListener;
import app.share.files.IconLoader;
import app.share.hotspot.ThumbnailLoader;
import app.viewholders.VideoViewHolder;
import app.share.core.util.FileSizeFormatter;
import tasks.TaskRunners;

public class VideoAdapter extends RecyclerView.Adapter implements ThumbnailLoader.ThumbnailCallback {
    public Context context;
    public ThumbnailLoader thumbnailLoader;
    /**
     * Holds a RecyclerView scroll state; 0 is idle, which allows thumbnail and duration loads.
     */
    public int mode = 0;
    public FileListener selectionListener;
    public IconLoader animationListener;

    public ArrayList<VideoInfo_modal> videos = new ArrayList<>();
    /**
     * Holds row positions, which stay valid only while videos keeps its order.
     */
    public ArrayList<Integer> selectedPositions = new ArrayList<>();

    public VideoAdapter(Context context, ThumbnailLoader thumbnailLoader) {
        this.context = context;
        this.thumbnailLoader = thumbnailLoader;
        this.mode = 0;
        // Routes finished loads to onThumbnailLoaded.
        this.thumbnailLoader.setCallback(this);
    }

    @Override
    public void onThumbnailLoaded(String id, int position) {
        // Stores the bitmap on the model; onBindViewHolder reads it from there once hasThumbnail is
        // true.
        videos.get(position).setThumbnail(thumbnailLoader.getThumbnail(id));
        notifyItemRangeChanged(position, 1);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
        VideoInfo_modal video = videos.get(position);

        // The loader is keyed by the id's decimal string, for example id 42 becomes "42".
        // hasThumbnail and loadThumbnail must use the same key.
        String id = String.valueOf(video.getId());
        if (thumbnailLoader.hasThumbnail(id)) {
            Bitmap bitmap = video.getThumbnail();
            videoViewHolder.thumbnailView.setImageBitmap(bitmap);
            videoViewHolder.overlayView.setVisibility(View.GONE);
        } else {
            Drawable drawable = context.getDrawable(R.drawable.video_but);
            videoViewHolder.thumbnailView.setImageDrawable(drawable);
            videoViewHolder.overlayView.setVisibility(View.GONE);
            if (mode == RecyclerView.SCROLL_STATE_IDLE || mode == RecyclerView.SCROLL_STATE_SETTLING
                    || mode == RecyclerView.SCROLL_STATE_DRAGGING) {
                thumbnailLoader.loadThumbnail(id, position);
            }
        }
        // A negative duration means it has not been read yet; a duration of 0 or more is formatted
        // as stored.
        if (video.getVideoDuration() < 0) {
            if (mode == RecyclerView.SCROLL_STATE_IDLE || mode == RecyclerView.SCROLL_STATE_SETTLING
                    || mode == RecyclerView.SCROLL_STATE_DRAGGING) {
                // Setting 0 before queuing keeps later binds from queuing a second duration task
                // for the same video, and can't overwrite the duration the task stores.
                video.setVideoDuration(0L);
                // Queued on the executor from TaskRunners.get(), with this adapter, the context,
                // the model and the row position.
                TaskRunners.get().execute(new VideoDurationRunnable(this, context, video, position));
            }
            // Until a duration is stored, the row shows a zero duration.
            String time = FileSizeFormatter.formatDuration(0L);
            videoViewHolder.durationView.setText(time);
        } else {
            String time = FileSizeFormatter.formatDuration(video.getVideoDuration());
            videoViewHolder.durationView.setText(time);
        }
        String size = video.getFileSize();
        videoViewHolder.sizeView.setText(size);
        String name = video.getFileName();
        videoViewHolder.nameView.setText(name);
        if (selectedPositions.contains(position)) {
            videoViewHolder.selectedView.setVisibility(View.VISIBLE);
        } else {
            videoViewHolder.selectedView.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video, parent, false);
        VideoViewHolder viewHolder = new VideoViewHolder(view);
        // Each created holder gets its own click and long-click listeners, and these resolve the
        // row position only when fired.
        view.setOnClickListener(new VideoThumbClickListener(this, viewHolder, view));
        view.setOnLongClickListener(new VideoLongClickListener(this, viewHolder));
        return viewHolder;
    }
}

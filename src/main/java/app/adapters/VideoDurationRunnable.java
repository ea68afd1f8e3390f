package app.adapters;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.ParcelFileDescriptor;

import com.ixbevik.fastshare.models.VideoInfo_modal;

import java.io.IOException;

import tasks.TaskRunners;

/**
 * Reads a video's duration from its content uri, stores it on the item and queues a redraw of its
 * row.
 */
public class VideoDurationRunnable implements Runnable {
    public final VideoAdapter owner;
    public final Context context;
    public final VideoInfo_modal videoInfo;
    public final int position;
    public final Context boundContext;
    public final VideoInfo_modal boundVideoInfo;
    public final int boundPosition;

    public VideoDurationRunnable(VideoAdapter owner, Context context, VideoInfo_modal videoInfo, int position) {
        this.owner = owner;
        this.context = context;
        this.videoInfo = videoInfo;
        this.position = position;
        this.boundContext = context;
        this.boundVideoInfo = videoInfo;
        this.boundPosition = position;
    }

    @Override
    public final void run() {
        VideoAdapter owner = this.owner;
        Context boundContext = this.boundContext;
        VideoInfo_modal boundVideoInfo = this.boundVideoInfo;
        int boundPosition = this.boundPosition;

            // Set back to null after release, so the finally block never releases it a second
            // time.
            MediaMetadataRetriever metadataRetriever = null;
            ParcelFileDescriptor fd = null;

            try {
                metadataRetriever = new MediaMetadataRetriever();

                fd = boundContext.getContentResolver()
                        .openFileDescriptor(boundVideoInfo.getUri(), "r");
                metadataRetriever.setDataSource(fd.getFileDescriptor());

                // Obtain video duration, negative values are stored as 0
                String durationString = metadataRetriever.extractMetadata(MediaMetadataRetriever
                        .METADATA_KEY_DURATION);
                // A missing or non-numeric value throws NumberFormatException, caught below, and
                // then no duration is stored. Example: "4500" stores 4500, and "-1" stores 0.
                long duration = Long.parseLong(durationString);
                if (duration < 0) {
                    duration = 0;
                }
                boundVideoInfo.setVideoDuration(duration);

                // Refresh the item through the executor
                TaskRunners.mainThread.execute(new ItemUpdateRunnable(owner, boundPosition));

                metadataRetriever.release();
                metadataRetriever = null;
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            } finally {
                // The retriever is still non-null here only when something failed before the
                // release above.
                if (metadataRetriever != null) {
                    try {
                        metadataRetriever.release();
                    } catch (IOException | RuntimeException e) {
                        e.printStackTrace();
                    }
                }
                // Closed here, so a failed read does not leave the file open.
                if (fd != null) {
                    try {
                        fd.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

    }
}

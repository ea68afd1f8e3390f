/*
 * Reads a video's length from its content URI, stores it on the VideoInfo_modal, then asks the
 * adapter to redraw that row. It opens the URI read-only and passes the descriptor to
 * MediaMetadataRetriever. The duration string is parsed as a long with negatives clamped to 0, and
 * an ItemUpdateRunnable is posted to TaskRunners.mainThread for the refresh. Any failure is
 * printed and leaves the stored duration and row untouched, and the retriever and descriptor are
 * released in finally.
 */
package app.adapters;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.ParcelFileDescriptor;

import com.ixbevik.fastshare.models.VideoInfo_modal;

import java.io.IOException;

import tasks.TaskRunners;

public class VideoDurationRunnable implements Runnable {
    public final VideoAdapter owner;
    public final Context context;
    public final VideoInfo_modal videoInfo;
    public final int position;

    public VideoDurationRunnable(VideoAdapter owner, Context context, VideoInfo_modal videoInfo, int position) {
        this.owner = owner;
        this.context = context;
        this.videoInfo = videoInfo;
        this.position = position;
    }

    @Override
    public final void run() {
            MediaMetadataRetriever metadataRetriever = null;
            ParcelFileDescriptor fd = null;

            try {
                metadataRetriever = new MediaMetadataRetriever();

                fd = context.getContentResolver()
                        .openFileDescriptor(videoInfo.getUri(), "r");
                metadataRetriever.setDataSource(fd.getFileDescriptor());

                // Obtain video duration, negative values are stored as 0
                String durationString = metadataRetriever.extractMetadata(MediaMetadataRetriever
                        .METADATA_KEY_DURATION);
                // If the duration key is absent, extractMetadata returns null and parseLong throws
                // a NumberFormatException. That RuntimeException is caught below, so no duration
                // is set and no refresh is posted.
                long duration = Long.parseLong(durationString);
                // For example, a parsed value of -5 is stored as 0.
                if (duration < 0) {
                    duration = 0;
                }
                videoInfo.setVideoDuration(duration);

                // Refresh the item through the executor
                TaskRunners.mainThread.execute(new ItemUpdateRunnable(owner, position));

                metadataRetriever.release();
                // Nulling the retriever after release keeps the finally block from releasing it a
                // second time.
                metadataRetriever = null;
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            } finally {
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

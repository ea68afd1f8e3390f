/*
 * Makes small bitmaps for list items on one background thread and keeps them in memory. A caller
 * asks with loadThumbnail, which queues each id only once. The worker builds the bitmap with load,
 * stores it, and then reports the id and list position to the callback on the main thread.
 * hasThumbnail and getThumbnail read the store directly, so a row can show a stored bitmap without
 * a new request.
 */
package app.share.hotspot;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Size;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.share.core.util.FileSizeFormatter;
import tasks.TaskRunners;

/**
 * Loads thumbnails off the main thread and keeps them by id: media-store ids for images, videos and
 * music (album art), package names for apps. The callback hears on the main thread.
 */
public class ThumbnailLoader {

    public enum ThumbnailType {
        THUMBNAIL_TYPE_IMAGE, THUMBNAIL_TYPE_VIDEO, THUMBNAIL_TYPE_MUSIC, THUMBNAIL_TYPE_APP
    }

    public interface ThumbnailCallback {
        void onThumbnailLoaded(String id, int position);
    }

    public final Context context;
    public final ThumbnailType type;
    /**
     * With a single thread, requests load one at a time in the order they were asked.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Written on the worker thread and read from the caller's thread, hence the concurrent map.
     */
    public final Map<String, Bitmap> thumbnails = new ConcurrentHashMap<>();
    /** Ids asked for once; a thumbnail that can't be made is not asked for again. */
    public final Set<String> requested = ConcurrentHashMap.newKeySet();
    /**
     * Read on the main thread when a result is posted, not when it was asked for. With no callback
     * set, the bitmap is still stored.
     */
    public ThumbnailCallback callback;

    public ThumbnailLoader(Context context, ThumbnailType type) {
        this.context = context.getApplicationContext();
        this.type = type;
    }

    public void setCallback(ThumbnailCallback callback) {
        this.callback = callback;
    }

    public boolean hasThumbnail(String id) {
        return thumbnails.containsKey(id);
    }

    public Bitmap getThumbnail(String id) {
        return thumbnails.get(id);
    }

    public void loadThumbnail(final String id, final int position) {
        // add returns false for an id already asked for, whether still loading or done, so
        // scrolling back over a row queues nothing.
        if (!requested.add(id)) {
            return;
        }
        executor.execute(() -> {
            Bitmap bitmap = load(id);
            if (bitmap != null) {
                thumbnails.put(id, bitmap);
                TaskRunners.mainThread.execute(() -> {
                    if (callback != null) {
                        // position is the one given with the request; if the list changed in the
                        // meantime, it may no longer match the row.
                        callback.onThumbnailLoaded(id, position);
                    }
                });
            }
        });
    }

    public Bitmap load(String id) {
        try {
            if (type == ThumbnailType.THUMBNAIL_TYPE_APP) {
                // For apps the id is a package name. An unknown package throws and ends in the
                // catch below.
                return FileSizeFormatter.drawableToBitmap(context.getPackageManager().getApplicationIcon(id));
            }
            // Media ids must be numeric. Anything else throws NumberFormatException, and load
            // returns null.
            long mediaId = Long.parseLong(id);
            ContentResolver resolver = context.getContentResolver();
            // THUMBNAIL_TYPE_APP has already returned above, so the last branch covers only music.
            Uri collection = type == ThumbnailType.THUMBNAIL_TYPE_IMAGE ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    : type == ThumbnailType.THUMBNAIL_TYPE_VIDEO ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            Uri uri = ContentUris.withAppendedId(collection, mediaId);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From Android 10 the resolver makes a 256 by 256 thumbnail for images, videos and
                // audio alike; the branches below run only on older versions.
                return resolver.loadThumbnail(uri, new Size(256, 256), null);
            }
            if (type == ThumbnailType.THUMBNAIL_TYPE_IMAGE) {
                return MediaStore.Images.Thumbnails.getThumbnail(resolver, mediaId, MediaStore.Images.Thumbnails.MINI_KIND, null);
            }
            if (type == ThumbnailType.THUMBNAIL_TYPE_VIDEO) {
                return MediaStore.Video.Thumbnails.getThumbnail(resolver, mediaId, MediaStore.Video.Thumbnails.MINI_KIND, null);
            }
            // Album art embedded in the track
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(context, uri);
                byte[] art = retriever.getEmbeddedPicture();
                // decodeByteArray gives null for bytes it can't decode.
                return art == null ? null : BitmapFactory.decodeByteArray(art, 0, art.length);
            } finally {
                // Runs in finally, so the retriever is released even when setDataSource throws.
                retriever.release();
            }
        } catch (Exception e) {
            // No thumbnail for this item; the placeholder stays.
            return null;
        }
    }
}

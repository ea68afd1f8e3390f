/*
 * Reads every video in the shared external video collection in a background loader, highest id
 * first. The query returns id, display name and size. Each row becomes a VideoInfo_modal, with a
 * content URI made by appending the id to the collection URI. Unlike the audio loader, rows with a
 * null name are kept. A null cursor or empty result gives an empty list.
 */
package app.loader;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixbevik.fastshare.models.VideoInfo_modal;

import java.util.ArrayList;
import java.util.Locale;

public class VideoLoader extends AsyncTaskLoader<ArrayList<VideoInfo_modal>> {
    public VideoLoader(Context context) {
        super(context);
    }

    @Override
    public void onStartLoading() {
        forceLoad();
    }

    @Override
    public ArrayList<VideoInfo_modal> loadInBackground() {
        ArrayList<VideoInfo_modal> videoList = new ArrayList<>();
        ContentResolver contentResolver = getContext().getContentResolver();
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // This produces "_id DESC", so videos come back in descending id order.
        String sortOrder = String.format(Locale.getDefault(), "%s DESC", new Object[]{"_id"});

        String[] projection = {"_id", "_display_name", "_size"};
        Cursor cursor = contentResolver.query(uri, projection, null, null, sortOrder);

        // moveToFirst guards the do-while, whose body would otherwise read a row that does not
        // exist.
        if (cursor != null && cursor.moveToFirst()) {
            int idx = cursor.getColumnIndex("_id");
            int displayNameIdx = cursor.getColumnIndex("_display_name");
            int sizeIdx = cursor.getColumnIndex("_size");

            do {
                long videoId = cursor.getLong(idx);
                // ContentUris.withAppendedId turns id 17 into the video collection URI ending in
                // /17.
                videoList.add(new VideoInfo_modal(
                        videoId,
                        cursor.getString(displayNameIdx),
                        cursor.getLong(sizeIdx),
                        ContentUris.withAppendedId(uri, videoId)));
            } while (cursor.moveToNext());
        }
        // The cursor is closed once all rows are copied, including when there were none.
        if (cursor != null) {
            cursor.close();
        }
        return videoList;
    }
}

/*
 * Reads every image in the shared external image collection in a background loader, highest id
 * first. The query asks only for id, display name and size. Each row becomes an ImageInfo_modal
 * whose content URI is the collection URI with that id appended. A null cursor or an empty result
 * gives an empty list.
 */
package app.loader;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixbevik.fastshare.models.ImageInfo_modal;

import java.util.ArrayList;
import java.util.Locale;

public class ImageLoader extends AsyncTaskLoader<ArrayList<ImageInfo_modal>> {
    public ImageLoader(Context context) {
        super(context);
    }

    @Override
    public void onStartLoading() {
        forceLoad();
    }

    @Override
    public ArrayList<ImageInfo_modal> loadInBackground() {
        ArrayList<ImageInfo_modal> images = new ArrayList<>();
        ContentResolver contentResolver = getContext().getContentResolver();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // With "_id" filled in, this yields "_id DESC", so rows come back in descending id order,
        // for example ids 9, 5, 2.
        String sortOrder = String.format(Locale.getDefault(), "%s DESC", new Object[]{"_id"});

        String[] projection = {"_id", "_display_name", "_size"};
        Cursor cursor = contentResolver.query(uri, projection, null, null, sortOrder);

        // moveToFirst is false for an empty cursor, which skips the do-while; that loop reads a
        // row before it checks whether another row exists.
        if (cursor != null && cursor.moveToFirst()) {
            int idx = cursor.getColumnIndex("_id");
            int displayNameIdx = cursor.getColumnIndex("_display_name");
            int sizeIdx = cursor.getColumnIndex("_size");

            do {
                long imageId = cursor.getLong(idx);
                // withAppendedId adds the id as the last path segment, so id 42 gives the images
                // collection URI ending in /42.
                images.add(new ImageInfo_modal(
                        imageId,
                        cursor.getString(displayNameIdx),
                        cursor.getLong(sizeIdx),
                        ContentUris.withAppendedId(uri, imageId)));
            } while (cursor.moveToNext());
        }
        // The cursor is closed after every row has been copied into plain values, and it is also
        // closed when it held no rows.
        if (cursor != null) {
            cursor.close();
        }
        return images;
    }
}

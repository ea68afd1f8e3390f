/*
 * Reads every audio item in the shared external audio collection in a background loader, highest
 * id first. Only id, display name and size are queried. Each row with a non-null display name
 * becomes a MusicInfo_modal, with a content URI built from the collection URI plus the id. A null
 * cursor or no rows gives an empty list.
 */
package app.loader;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixbevik.fastshare.models.MusicInfo_modal;

import java.util.ArrayList;
import java.util.Locale;

public class MusicLoader extends AsyncTaskLoader<ArrayList<MusicInfo_modal>> {
    public MusicLoader(Context context) {
        super(context);
    }

    @Override
    public void onStartLoading() {
        forceLoad();
    }

    @Override
    public ArrayList<MusicInfo_modal> loadInBackground() {
        ArrayList<MusicInfo_modal> musicList = new ArrayList<>();
        ContentResolver contentResolver = getContext().getContentResolver();
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // The format result is "_id DESC", so rows arrive in descending id order, for example 30,
        // 12, 7.
        String sortOrder = String.format(Locale.getDefault(), "%s DESC", new Object[]{"_id"});

        String[] projection = {"_id", "_display_name", "_size"};
        Cursor cursor = contentResolver.query(uri, projection, null, null, sortOrder);

        // This check avoids reading from a missing or empty cursor, because the do-while body runs
        // once before its condition is tested.
        if (cursor != null && cursor.moveToFirst()) {
            int idx = cursor.getColumnIndex("_id");
            int displayNameIdx = cursor.getColumnIndex("_display_name");
            int sizeIdx = cursor.getColumnIndex("_size");

            do {
                long audioId = cursor.getLong(idx);
                String audioName = cursor.getString(displayNameIdx);
                // A row without a display name is skipped entirely, so the list can be shorter
                // than the cursor. For example, 5 rows with one null name give 4 items.
                if (audioName != null) {
                    // The argument order differs from the image and video models: id, URI, name,
                    // size.
                    musicList.add(new MusicInfo_modal(
                            audioId,
                            ContentUris.withAppendedId(uri, audioId),
                            audioName,
                            cursor.getLong(sizeIdx)));
                }
            } while (cursor.moveToNext());
        }
        // The cursor is closed in both the empty and filled cases, once it is no longer read.
        if (cursor != null) {
            cursor.close();
        }
        return musicList;
    }
}

/*
 * Turns the stream URIs of a share intent into SharedFile entries on a worker thread and hands
 * them to the main thread in one batch. run reads one URI for ACTION_SEND and a list for any other
 * action. It builds each entry either from the file on disk or from the content provider's name
 * and size columns. Only then does it post a main-thread task that appends the batch to
 * fileList.items and fires the callback.
 */
package app.loader;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.ixbevik.fastshare.models.ActionFile_modal;

import java.io.File;
import java.util.ArrayList;

import app.share.files.FileList;
import app.share.files.SharedFile;
import tasks.TaskRunners;

/**
 * Reads the files another app shares (one stream for SEND, a list for SEND_MULTIPLE) off the main
 * thread, then adds them to the FileList and tells the callback on the main thread.
 */
public class FileNavigator implements Runnable {

    public interface FileNavigatorCallback {
        void onFilesLoaded();
    }

    public final ContentResolver contentResolver;
    public final Intent intent;
    public final String action;
    public final FileList fileList;
    public final FileNavigatorCallback callback;

    public FileNavigator(ContentResolver contentResolver, Intent intent, String action, FileList fileList, FileNavigatorCallback callback) {
        this.contentResolver = contentResolver;
        this.intent = intent;
        this.action = action;
        this.fileList = fileList;
        this.callback = callback;
    }

    @Override
    public void run() {
        ArrayList<Uri> uris = new ArrayList<>();
        if (Intent.ACTION_SEND.equals(action)) {
            Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (uri != null) {
                uris.add(uri);
            }
        } else {
            // Any action other than ACTION_SEND is read as a list; an intent with no stream at all
            // leaves uris empty, and the callback still fires with nothing added.
            ArrayList<Uri> streams = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            if (streams != null) {
                uris.addAll(streams);
            }
        }
        final ArrayList<SharedFile> files = new ArrayList<>();
        for (Uri uri : uris) {
            // file: URIs are read straight from disk, so the name and length come from the File; a
            // missing file gives length 0.
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                File file = new File(uri.getPath());
                files.add(new ActionFile_modal(uri, file.getName(), null, file.length(), SharedFile.PathType.ABSOLUTE_FILE_PATH));
                continue;
            }
            // These are the values kept when the provider returns no cursor or no row: the URI's
            // last path segment and size 0.
            String name = uri.getLastPathSegment();
            long size = 0;
            Cursor cursor = contentResolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // Indexes 0 and 1 follow the projection order, DISPLAY_NAME then SIZE.
                    name = cursor.getString(0);
                    size = cursor.getLong(1);
                }
                cursor.close();
            }
            files.add(new ActionFile_modal(uri, name, null, size, SharedFile.PathType.MEDIA_STORE_URI));
        }
        // The list is built locally and appended on the main thread, so fileList.items changes
        // only there, and the callback sees every file at once.
        TaskRunners.mainThread.execute(() -> {
            fileList.items.addAll(files);
            callback.onFilesLoaded();
        });
    }
}

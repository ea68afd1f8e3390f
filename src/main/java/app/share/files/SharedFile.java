/*
 * Describes one shareable file: its metadata, its path and how to read that path, its name, id,
 * size as text and in bytes, and its icon.
 */
package app.share.files;

import android.graphics.Bitmap;

import com.ixbevik.fastshare.models.FileMeta_modal;

public interface SharedFile {

    enum PathType {

        /**
         * Tells whether getPath holds a media store URI or a file path.
         */
        MEDIA_STORE_URI, ABSOLUTE_FILE_PATH
    };

    FileMeta_modal getFileMeta();
    String getPath();
    PathType getPathType();
    String getFileName();
    String getUid();
    String getFileSize();
    long getFileSizeBytes();
    Bitmap getFileIcon();

}//SharedFile

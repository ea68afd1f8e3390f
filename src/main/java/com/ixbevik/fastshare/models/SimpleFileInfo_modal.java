/*
 * Describes a file or a directory on the file system by name, absolute path, icon and a size that
 * is bytes for a file and an item count for a directory. The two constructors set these values
 * once. getFileMeta then derives a Category from the path's extension via MimeTypeMap. Path and
 * uid are both the absolute path, with PathType ABSOLUTE_FILE_PATH.
 */
package com.ixbevik.fastshare.models;

import android.graphics.Bitmap;
import android.webkit.MimeTypeMap;

import app.share.files.SharedFile;
import app.share.core.util.FileSizeFormatter;

import java.io.File;
import java.util.Locale;
import java.util.UUID;

public class SimpleFileInfo_modal implements SharedFile {

    public String mFileName;
    public String mFilePath;
    public String mFileSize;
    public long mFileSizeBytesOrItemsCount;
    public Bitmap mFileIcon;
    public boolean mIsDirectory = false;

    /**
     * File constructor: the byte length is read once, so later growth of the file is not
     * reflected.
     */
    public SimpleFileInfo_modal(File file, Bitmap fileIcon) {
        this.mFileName = file.getName();
        this.mFileIcon = fileIcon;
        this.mFileSizeBytesOrItemsCount = file.length();
        this.mFileSize = FileSizeFormatter.formatSize(this.mFileSizeBytesOrItemsCount);
        this.mFilePath = file.getAbsolutePath();
    }

    /**
     * Directory constructor: itemsCount is stored where a file keeps its byte length, and the
     * display text becomes e.g. "12 items" for 12, formatted with the default locale.
     */
    public SimpleFileInfo_modal(File directory, Bitmap fileIcon, long itemsCount) {
        this.mFileName = directory.getName();
        this.mFileIcon = fileIcon;
        this.mFileSizeBytesOrItemsCount = itemsCount;
        this.mFileSize = String.format(Locale.getDefault(),"%d items", this.mFileSizeBytesOrItemsCount);
        this.mFilePath = directory.getAbsolutePath();
        this.mIsDirectory = true;
    }

    @Override
    public Bitmap getFileIcon() {
        return this.mFileIcon;
    }

    @Override
    public FileMeta_modal getFileMeta() {
        FileMeta_modal meta = new FileMeta_modal();

        meta.setFileName(this.mFileName);
        meta.setFileIcon(FileSizeFormatter.toBytes(this.mFileIcon));
        meta.setDirectory(this.mIsDirectory);

        String ext = MimeTypeMap.getFileExtensionFromUrl(this.mFilePath);

        // Only non-directories with an extension are classified. For example, /sdcard/song.mp3
        // gives mp3, whose MIME type audio/mpeg selects MUSIC. app.apk gives a MIME type outside
        // image, video and audio, so the apk check below selects APP.
        if (!isDirectory() && ext != null) {
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);

            // An extension unknown to MimeTypeMap ends as FILE; the apk test is reached only when
            // a MIME type was found.
            if (mime == null) {
                meta.setCategory(FileMeta_modal.Category.FILE);
            } else {
                if (mime.startsWith("image/")) {
                    meta.setCategory(FileMeta_modal.Category.IMAGE);
                } else if (mime.startsWith("video/")) {
                    meta.setCategory(FileMeta_modal.Category.VIDEO);
                } else if (mime.startsWith("audio/")) {
                    meta.setCategory(FileMeta_modal.Category.MUSIC);
                } else {
                    if (ext.toLowerCase().equals("apk")) {
                        meta.setCategory(FileMeta_modal.Category.APP);
                    } else {
                        meta.setCategory(FileMeta_modal.Category.FILE);
                    }
                }
            }
        } else {
            // Directory or no extension
            meta.setCategory(FileMeta_modal.Category.FILE);
        }

        // For a directory this passes the item count, which is what FileMeta_modal holds for
        // directories.
        meta.setFileItemsOrSizeInBytes(this.mFileSizeBytesOrItemsCount);
        meta.setFileUUID(UUID.randomUUID().toString());

        return meta;
    }

    @Override
    public String getFileName() {
        return mFileName;
    }

    public String getFilePath() {
        return mFilePath;
    }

    @Override
    public String getFileSize() {
        return mFileSize;
    }

    @Override
    public long getFileSizeBytes() {
        return mFileSizeBytesOrItemsCount;
    }

    @Override
    public String getPath() {
        return this.mFilePath;
    }

    @Override
    public PathType getPathType() {
        return PathType.ABSOLUTE_FILE_PATH;
    }

    @Override
    public String getUid() {
        return mFilePath;
    }

    public boolean isDirectory() {
        return this.mIsDirectory;
    }
}

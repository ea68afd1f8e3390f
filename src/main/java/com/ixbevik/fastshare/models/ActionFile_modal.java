/*
 * Wraps a Uri with its name, size, icon and a PathType, and exposes them through SharedFile.
 * getFileMeta turns the held values into a fresh FileMeta_modal tagged FILE. getPath chooses
 * between the full Uri string and only its path part, depending on pathType.
 */
package com.ixbevik.fastshare.models;

import android.graphics.Bitmap;
import android.net.Uri;

import app.share.files.SharedFile;
import app.share.core.util.FileSizeFormatter;

import java.util.UUID;

public class ActionFile_modal implements SharedFile {

    public Uri uri;
    public String fileName;
    public long sizeInBytes;
    public Bitmap fileIcon;
    public PathType pathType;

    public ActionFile_modal(Uri fileUri, String fileName, Bitmap fileIcon, long fileSizeBytes, PathType uriType) {
        this.uri = fileUri;
        this.fileName = fileName;
        this.fileIcon = fileIcon;
        this.sizeInBytes = fileSizeBytes;
        this.pathType = uriType;
    }

    @Override
    public Bitmap getFileIcon() {
        return fileIcon;
    }

    @Override
    public FileMeta_modal getFileMeta() {
        FileMeta_modal meta = new FileMeta_modal();

        meta.setFileName(this.fileName);
        meta.setFileIcon(FileSizeFormatter.toBytes(this.fileIcon));
        meta.setDirectory(false);
        meta.setCategory(FileMeta_modal.Category.FILE);
        meta.setFileItemsOrSizeInBytes(this.sizeInBytes);
        // A new random UUID is drawn on each call, so two calls for the same file yield metadata
        // with different ids.
        meta.setFileUUID(UUID.randomUUID().toString());

        return meta;
    }

    @Override
    public String getFileName() {
        return this.fileName;
    }

    @Override
    public String getFileSize() {
        return FileSizeFormatter.formatSize(this.sizeInBytes);
    }

    @Override
    public long getFileSizeBytes() {
        return this.sizeInBytes;
    }

    @Override
    public String getPath() {
        if (this.pathType == PathType.MEDIA_STORE_URI) {
            return this.uri.toString();
        } else {
            return this.uri.getPath();
        }
    }

    @Override
    public PathType getPathType() {
        return this.pathType;
    }

    @Override
    public String getUid() {
        return this.uri.toString();
    }
}

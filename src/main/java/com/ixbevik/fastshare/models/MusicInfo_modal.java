/*
 * Represents a MediaStore audio track by row id, content Uri, title and byte size, exposing it as
 * a SharedFile whose path and uid are both the Uri string with PathType MEDIA_STORE_URI. Album art
 * is attached after construction through setAlbumArt and serves as the file icon; until then it is
 * null. getFileMeta copies these values into MUSIC-category metadata.
 */
package com.ixbevik.fastshare.models;

import android.graphics.Bitmap;
import android.net.Uri;

import app.share.files.SharedFile;
import app.share.core.util.FileSizeFormatter;

import java.util.UUID;

public class MusicInfo_modal implements SharedFile {

    public long mId;
    public Uri mUri;
    public String mTitle;
    public String mSize;
    public long mSizeInBytes;
    public Bitmap mAlbumArt; // This will be set later

    public MusicInfo_modal(long id, Uri uri, String title, long size) {
        this.mId = id;
        this.mUri = uri;
        this.mTitle = title;
        this.mSizeInBytes = size;
        // Formatted once from the size passed in, so later changes to mSizeInBytes are not
        // reflected here.
        this.mSize = FileSizeFormatter.formatSize(size); // Formatted size
    }

    public Bitmap getAlbumArt() {
        return mAlbumArt;
    }


    @Override
    public Bitmap getFileIcon() {
        return this.mAlbumArt;
    }

    @Override
    public FileMeta_modal getFileMeta() {
        FileMeta_modal meta = new FileMeta_modal();

        meta.setFileName(this.mTitle);
        // Before setAlbumArt is called, null is passed to toBytes here.
        meta.setFileIcon(FileSizeFormatter.toBytes(this.mAlbumArt));
        meta.setDirectory(false);
        meta.setCategory(FileMeta_modal.Category.MUSIC);
        meta.setFileItemsOrSizeInBytes(this.mSizeInBytes);
        // Each call draws a new random UUID.
        meta.setFileUUID(UUID.randomUUID().toString());

        return meta;
    }

    @Override
    public String getFileName() {
        return this.mTitle;
    }

    @Override
    public String getFileSize() {
        return mSize;
    }

    @Override
    public long getFileSizeBytes() {
        return this.mSizeInBytes;
    }

    public long getId() {
        return mId;
    }

    @Override
    public String getPath() {
        return this.mUri.toString();
    }

    @Override
    public PathType getPathType() {
        return PathType.MEDIA_STORE_URI;
    }

    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getUid() {
        return this.mUri.toString();
    }

    public Uri getUri() {
        return mUri;
    }

    public void setAlbumArt(Bitmap albumArt) {
        this.mAlbumArt = albumArt;
    }
}

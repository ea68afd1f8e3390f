/*
 * Represents a MediaStore video by row id, content Uri, title and byte size, exposing it as a
 * SharedFile located by the Uri string with PathType MEDIA_STORE_URI. Thumbnail and duration are
 * filled in after construction through their setters. getFileMeta copies the name, thumbnail bytes
 * and size into VIDEO-category metadata.
 */
package com.ixbevik.fastshare.models;

import android.graphics.Bitmap;
import android.net.Uri;

import app.share.files.SharedFile;
import app.share.core.util.FileSizeFormatter;

import java.util.UUID;

public class VideoInfo_modal implements SharedFile {

    public long mId;
    public Uri mUri;
    public String mVideoTitle;
    public Bitmap mThumbnail; // Bitmap for thumbnail
    public String mVideoSize; // Formatted video size
    public long mVideoSizeInBytes;
    public long mVideoDuration;

    public VideoInfo_modal(long id, String videoTitle, long videoSize, Uri uri) {
        // -1 stands for a duration not yet supplied; getVideoDuration returns it until
        // setVideoDuration is called.
        this.mVideoDuration = -1;
        this.mId = id;
        this.mUri = uri;
        this.mVideoTitle = videoTitle;
        this.mVideoSizeInBytes = videoSize;
        // Formatted once; later changes to mVideoSizeInBytes do not update this text.
        this.mVideoSize = FileSizeFormatter.formatSize(videoSize); // Formatting video size
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.mThumbnail = thumbnail;
    }

    public void setVideoDuration(long videoDuration) {
        this.mVideoDuration = videoDuration;
    }

    public long getId() {
        return mId;
    }


    public Uri getUri() {
        return mUri;
    }


    public Bitmap getThumbnail() {
        return mThumbnail;
    }

    public long getVideoDuration() {
        return this.mVideoDuration;
    }

    @Override
    public Bitmap getFileIcon() {
        return this.mThumbnail;
    }

    @Override
    public FileMeta_modal getFileMeta() {
        FileMeta_modal meta = new FileMeta_modal();

        meta.setFileName(this.mVideoTitle);
        // The thumbnail is null until setThumbnail is called.
        meta.setFileIcon(FileSizeFormatter.toBytes(this.mThumbnail));
        meta.setDirectory(false);
        meta.setCategory(FileMeta_modal.Category.VIDEO);
        meta.setFileItemsOrSizeInBytes(this.mVideoSizeInBytes);
        // A fresh random UUID per call, so repeated calls for the same video give distinct ids.
        meta.setFileUUID(UUID.randomUUID().toString());

        return meta;
    }

    @Override
    public String getFileName() {
        return this.mVideoTitle;
    }

    @Override
    public String getFileSize() {
        return this.mVideoSize;
    }

    @Override
    public long getFileSizeBytes() {
        return this.mVideoSizeInBytes;
    }

    @Override
    public String getPath() {
        return this.mUri.toString();
    }

    @Override
    public PathType getPathType() {
        return PathType.MEDIA_STORE_URI;
    }

    @Override
    public String getUid() {
        return this.mUri.toString();
    }
}

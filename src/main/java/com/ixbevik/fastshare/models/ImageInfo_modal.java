/*
 * Represents a MediaStore image by its row id, content Uri, name and byte size, and presents it as
 * a SharedFile located by the Uri string. The size is formatted once in the constructor. The
 * thumbnail is attached afterwards through setThumbnail and is null until then. getFileMeta packs
 * these values into IMAGE-category metadata.
 */
package com.ixbevik.fastshare.models;

import android.graphics.Bitmap;
import android.net.Uri;

import app.share.files.SharedFile;
import app.share.core.util.FileSizeFormatter;

import java.util.UUID;

public class ImageInfo_modal implements SharedFile {

    public long mId;
    public Uri mImageUri;
    public String mImageName;
    public Bitmap mThumbnail; // Bitmap for thumbnail
    public String mImageSize; // Formatted image size
    public long mImageSizeInBytes;

    public ImageInfo_modal(long id, String imageName, long imageSize, Uri uri) {
        this.mId = id;
        this.mImageUri = uri;
        this.mImageName = imageName;
        this.mImageSizeInBytes = imageSize;
        // mImageSize is derived only here, so it stays the text form of the size given at
        // construction.
        this.mImageSize = FileSizeFormatter.formatSize(imageSize);
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.mThumbnail = thumbnail;
    }

    public long getId() {
        return mId;
    }


    public Uri getUri() {
        return mImageUri;
    }


    public Bitmap getThumbnail() {
        return mThumbnail;
    }

    @Override
    public Bitmap getFileIcon() {
        return this.mThumbnail;
    }

    @Override
    public FileMeta_modal getFileMeta() {
        FileMeta_modal meta = new FileMeta_modal();

        meta.setFileName(this.mImageName);
        meta.setFileIcon(FileSizeFormatter.toBytes(this.mThumbnail));
        meta.setDirectory(false);
        meta.setCategory(FileMeta_modal.Category.IMAGE);
        meta.setFileItemsOrSizeInBytes(this.mImageSizeInBytes);
        // A new random UUID per call gives each metadata object its own id, even for the same
        // image.
        meta.setFileUUID(UUID.randomUUID().toString());

        return meta;
    }

    @Override
    public String getFileName() {
        return this.mImageName;
    }

    @Override
    public String getFileSize() {
        return this.mImageSize;
    }

    @Override
    public long getFileSizeBytes() {
        return this.mImageSizeInBytes;
    }

    @Override
    public String getPath() {
        return this.mImageUri.toString();
    }

    @Override
    public PathType getPathType() {
        return PathType.MEDIA_STORE_URI;
    }

    @Override
    public String getUid() {
        // The uid equals getPath, so two entries built for the same Uri share a uid.
        return this.mImageUri.toString();
    }
}

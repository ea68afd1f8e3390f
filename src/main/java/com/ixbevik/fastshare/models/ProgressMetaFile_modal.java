/*
 * Tracks one incoming item described by a FileMeta_modal. It pairs the item with a MetaFileState
 * that starts at WAITING and with the latest FileProgress, which is null until setProgressUpdate
 * is called.
 */
package com.ixbevik.fastshare.models;

import android.graphics.Bitmap;

import transfer.files.FileProgress;
import app.share.core.util.FileSizeFormatter;

public class ProgressMetaFile_modal {

    public FileMeta_modal mMetaFile;
    public Bitmap mFileIcon;
    public MetaFileState mState;
    public FileProgress mUpdate;

    public ProgressMetaFile_modal(FileMeta_modal metaFile) {
        this.mState = MetaFileState.WAITING;
        this.mUpdate = null;
        this.mMetaFile = metaFile;
        // The icon bytes are decoded to a Bitmap once, here, so later changes to the metadata's
        // icon are not seen. metaFile must be non-null or this line throws.
        this.mFileIcon = FileSizeFormatter.toBitmap(this.mMetaFile.getFileIcon());
    }

    public Bitmap getFileIcon() {
        return mFileIcon;
    }

    public String getFileName() {
        return mMetaFile.getFileName();
    }

    public FileMeta_modal getMetaFile() {
        return mMetaFile;
    }

    public FileProgress getProgressUpdate() {
        return mUpdate;
    }

    public MetaFileState getState() {
        return this.mState;
    }

    public boolean isDirectory() {
        return mMetaFile.isDirectory();
    }

    public void setProgressUpdate(FileProgress update) {
        this.mUpdate = update;
    }

    public void setState(MetaFileState state) {
        this.mState = state;
    }

    public enum MetaFileState {
        WAITING, RECEIVING, RECEIVED, FAILED
    }
}

/*
 * Tracks one outgoing SharedFile through a transfer. It records the file, a FileType derived once
 * from the file's concrete class, the latest TransferProgress and a ProgressFileState. Name, path,
 * icon and uid are read from the wrapped file on each call rather than copied. A new instance
 * starts in WAITING with no progress, and callers advance it with setState and setProgressUpdate.
 */
package com.ixbevik.fastshare.models;

import android.graphics.Bitmap;

import app.share.files.SharedFile;
import transfer.progress.TransferProgress;

public class ProgressFile_modal {

    public SharedFile mFile;
    public FileType mFileType;
    public TransferProgress mProgressUpdate;
    public ProgressFileState mState;

    public ProgressFile_modal(SharedFile file) {
        this.mFile = file;

        // Each tested class implements SharedFile directly, so the order of checks does not change
        // the result. Any other implementation, ActionFile_modal included, and a null file all
        // fall to FILE_TYPE_UNKNOWN.
        if (file instanceof AppInfo_modal) {
            this.mFileType = FileType.FILE_TYPE_APP;
        } else if (file instanceof ImageInfo_modal) {
            this.mFileType = FileType.FILE_TYPE_IMAGE;
        } else if (file instanceof MusicInfo_modal) {
            this.mFileType = FileType.FILE_TYPE_MUSIC;
        } else if (file instanceof SimpleFileInfo_modal) {
            this.mFileType = FileType.FILE_TYPE_FILE;
        } else if (file instanceof VideoInfo_modal) {
            this.mFileType = FileType.FILE_TYPE_VIDEO;
        } else {
            this.mFileType = FileType.FILE_TYPE_UNKNOWN;
        }

        this.mState = ProgressFileState.WAITING;
    }

    public SharedFile getFile() {
        return mFile;
    }

    public Bitmap getFileIcon() {
        // Reads the icon live, so a thumbnail or album art set on the wrapped object after
        // construction shows up here.
        return this.mFile.getFileIcon();
    }

    public String getFileName() {
        return this.mFile.getFileName();
    }

    public String getFilePath() {
        return this.mFile.getPath();
    }

    public SharedFile.PathType getFilePathType() {
        return this.mFile.getPathType();
    }

    public FileType getFileType() {
        return mFileType;
    }

    public String getFileUid() {
        return this.mFile.getUid();
    }

    /**
     * Null until setProgressUpdate is first called.
     */
    public TransferProgress getProgressUpdate() {
        return mProgressUpdate;
    }

    public ProgressFileState getState() {
        return mState;
    }

    public boolean isAppFile() {
        return this.mFileType == FileType.FILE_TYPE_APP;
    }

    public boolean isImageFile() {
        return this.mFileType == FileType.FILE_TYPE_IMAGE;
    }

    public boolean isMusicFile() {
        return this.mFileType == FileType.FILE_TYPE_MUSIC;
    }

    public boolean isSimpleFile() {
        return this.mFileType == FileType.FILE_TYPE_FILE;
    }

    public boolean isUnknownFile() {
        return this.mFileType == FileType.FILE_TYPE_UNKNOWN;
    }

    public boolean isVideoFile() {
        return this.mFileType == FileType.FILE_TYPE_VIDEO;
    }

    public void setProgressUpdate(TransferProgress progressUpdate) {
        this.mProgressUpdate = progressUpdate;
    }

    public void setState(ProgressFileState state) {
        this.mState = state;
    }

    public enum FileType {
        FILE_TYPE_APP, FILE_TYPE_IMAGE, FILE_TYPE_VIDEO, FILE_TYPE_FILE, FILE_TYPE_MUSIC, FILE_TYPE_UNKNOWN
    }

    /**
     * Sender-side lifecycle; nothing in this class restricts which state may follow which.
     */
    public enum ProgressFileState {
        WAITING, SENDING, SENT, FAILED
    }
}

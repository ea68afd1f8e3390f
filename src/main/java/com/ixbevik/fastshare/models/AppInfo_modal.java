/*
 * Describes an installed app by its display name, package name and APK file, and presents it as a
 * SharedFile whose path and uid are both the APK's absolute path. The icon arrives later through
 * setAppIcon, so getFileIcon and getFileMeta see null until then. getFileMeta builds APP-category
 * metadata named after the app rather than the APK file.
 */
package com.ixbevik.fastshare.models;

import android.graphics.Bitmap;

import app.share.files.SharedFile;
import app.share.core.util.FileSizeFormatter;

import java.io.File;
import java.util.UUID;
import java.util.regex.Matcher;

public class AppInfo_modal implements SharedFile {

    public String mAppName;
    public String mPackageName;
    public Bitmap mAppIcon; // Icon is set later through setAppIcon
    public String mApkSize;
    public File mApkFile;

    public AppInfo_modal(String appName, String packageName, File apkFile) {
        mAppName = appName;
        mPackageName = packageName;
        mApkFile = apkFile;
        // The formatted size is fixed here from the length at construction, while getFileSizeBytes
        // and getFileMeta call apkFile.length() anew, so the two can differ if the file changes.
        // File.length() gives 0 for a missing file.
        mApkSize = FileSizeFormatter.formatSize(apkFile.length());
    }

    public String getApkPath() {
        return mApkFile.getAbsolutePath();
    }

    // Setter for the app icon
    public void setAppIcon(Bitmap appIcon) {
        mAppIcon = appIcon;
    }

    public String getApkSize() {
        return mApkSize;
    }

    // Getter for the app icon
    public Bitmap getAppIcon() {
        return mAppIcon;
    }

    public String getAppName() {
        return mAppName;
    }

    @Override
    public Bitmap getFileIcon() {
        return mAppIcon;
    }

    @Override
    public FileMeta_modal getFileMeta() {
        FileMeta_modal meta = new FileMeta_modal();

        // App name plus the extension taken from the APK file name
        String name = this.mApkFile.getName();
        Matcher matcher = FileSizeFormatter.EXTENSION_PATTERN.matcher(name);
        // The first match of EXTENSION_PATTERN in the APK file name is appended after a dot; with
        // no match the name ends in a bare dot, e.g. "Maps.".
        meta.setFileName(this.mAppName + "." + (matcher.find() ? matcher.group() : ""));
        meta.setFileIcon(FileSizeFormatter.toBytes(this.mAppIcon));
        meta.setDirectory(false);
        meta.setCategory(FileMeta_modal.Category.APP);
        meta.setFileItemsOrSizeInBytes(this.mApkFile.length());
        // Each call draws a new random UUID, so repeated calls for the same app give different
        // ids.
        meta.setFileUUID(UUID.randomUUID().toString());

        return meta;
    }

    @Override
    public String getFileName() {
        return getAppName();
    }

    @Override
    public String getFileSize() {
        return mApkSize;
    }

    @Override
    public long getFileSizeBytes() {
        return mApkFile.length();
    }

    public String getPackageName() {
        return mPackageName;
    }

    @Override
    public String getPath() {
        return getApkPath();
    }

    @Override
    public PathType getPathType() {
        return PathType.ABSOLUTE_FILE_PATH;
    }

    @Override
    public String getUid() {
        return mApkFile.getAbsolutePath();
    }
}

/*
 * Holds the transferable description of one shared item: a UUID string, a directory flag, a
 * Category, a name, icon bytes and a size or item count. Each is read and written through plain
 * getters and setters with no checks.
 */
package com.ixbevik.fastshare.models;

public class FileMeta_modal {

    public String fileUUID;
    public boolean isDirectory;
    public Category category;
    public String fileName;
    public byte[] fileIcon;
    public long fileItemsOrSizeInBytes; // In case of directory, this is the item count

    public Category getCategory() {
        return category;
    }

    public byte[] getFileIcon() {
        return fileIcon;
    }

    public long getFileItemsOrSizeInBytes() {
        return fileItemsOrSizeInBytes;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileUUID() {
        return fileUUID;
    }

    public boolean isDirectory() {
        return isDirectory;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setDirectory(boolean directory) {
        isDirectory = directory;
    }

    public void setFileIcon(byte[] fileIcon) {
        this.fileIcon = fileIcon;
    }

    public void setFileItemsOrSizeInBytes(long fileItemsOrSizeInBytes) {
        this.fileItemsOrSizeInBytes = fileItemsOrSizeInBytes;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileUUID(String fileUUID) {
        this.fileUUID = fileUUID;
    }

    /**
     * Coarse kind of the item; the producers in this package give FILE to directories and to files
     * they cannot place in another category.
     */
    public enum Category {
        IMAGE, APP, MUSIC, VIDEO, FILE
    }
}

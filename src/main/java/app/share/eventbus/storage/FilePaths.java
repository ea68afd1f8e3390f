/*
 * Each getter joins a fixed category folder and the given name into one absolute path, so
 * getImagePath("a.jpg") ends in "/Images/a.jpg".
 */
package app.share.eventbus.storage;

import android.os.Environment;

import java.io.File;

// Where received files are stored: one folder per category under the external storage directory
public class FilePaths {

    public static String getAppPath(String name) { return path("Apps", name); }

    public static String getImagePath(String name) { return path("Images", name); }

    public static String getMusicPath(String name) { return path("Music", name); }

    public static String getVideoPath(String name) { return path("Videos", name); }

    // Plain files and received folders
    public static String getFilePath(String name) { return path("Files", name); }

    private static String path(String folder, String name) {
        // Only the path string is built; folders are created by the caller, as
        // TransferManager.store does with mkdirs.
        return new File(Environment.getExternalStorageDirectory(), "FastShare/" + folder + "/" + name).getAbsolutePath();
    }
}

/*
 * Keeps one lazily created, process-wide list of shared files, read by index through getCount and
 * getItem.
 */
package app.share.files;

import java.util.ArrayList;

public final class FileList {

    public ArrayList<SharedFile> items;
    public static FileList instance = null;

    public FileList() {
        items = new ArrayList<>();
    }

    public static FileList getInstance() {
        if (instance == null) {
            instance = new FileList();
        }
        return instance;
    }

    public int getCount() {
        return items.size();
    }

    public SharedFile getItem(int position) {
        // ArrayList.get throws IndexOutOfBoundsException for a position outside 0 to getCount()
        // minus 1.
        return items.get(position);
    }

}

/*
 * Lists the device's storage roots and lets a screen walk their folders. openRoot and
 * openDirectory pick a folder and call list. list records the folder as currentDir at once, then
 * runs a Task on a background runner. The Task sorts the entries and, on the main thread, installs
 * them only if that folder is still current. Listeners hear of each move when it is asked for,
 * before the new entries arrive.
 */
package app.share.hotspot;

import android.content.Context;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import tasks.TaskRunners;

/**
 * Browses the storage roots. The open directory's entries are in files, with a back entry (the
 * open directory itself) at position 0; the real entries follow, folders first.
 */
public class DirectoryBrowser {

    /**
     * Called from openDirectory on the calling thread, before the new listing is in place.
     */
    public interface DirectoryListener {
        void onFolderOpened(int position);

        void navigateBack();

        void showFileList();

        void onDirectoryChanged();
    }

    /**
     * Sentinels told apart by identity. currentState is emptyState before the first listing and
     * while the roots are shown, and listedState once a Task has installed entries.
     */
    public final Object emptyState = new Object();
    public final Object listedState = new Object();
    public Object currentState = emptyState;

    public final ArrayList<String> storagePaths = new ArrayList<>();
    public final ArrayList<DirectoryListener> listeners = new ArrayList<>();
    /**
     * Replaced as a whole, never changed in place: a Task swaps in a new list, and going back to
     * the roots swaps in an empty one.
     */
    public ArrayList<File> files = new ArrayList<>();
    /**
     * Set by openRoot. openDirectory(0) compares currentDir with it to choose between going to the
     * parent and leaving to the roots list.
     */
    public File rootDir;
    /**
     * Set by list before the background work starts, so it names the most recently requested
     * folder even while an older Task still runs.
     */
    public File currentDir;

    public DirectoryBrowser(Context context) {
        // Each storage volume's app folder lies at <root>/Android/data/<package>/files.
        for (File dir : ContextCompat.getExternalFilesDirs(context, null)) {
            // getExternalFilesDirs leaves null for a volume that is not available, so that volume
            // is skipped.
            if (dir != null) {
                String path = dir.getAbsolutePath();
                int end = path.indexOf("/Android/data/");
                // Example: /storage/emulated/0/Android/data/<package>/files is cut to
                // /storage/emulated/0. When the marker is missing, indexOf gives -1 and the full
                // path is kept.
                storagePaths.add(end > 0 ? path.substring(0, end) : path);
            }
        }
    }

    public File getFile(int position) {
        return files.get(position);
    }

    /** The number of entries in the folder at this position. */
    public long getDirectorySize(int position) {
        // File.list gives null for a plain file or an unreadable folder, which counts as 0.
        String[] names = files.get(position).list();
        return names == null ? 0 : names.length;
    }

    public void openRoot(int index) {
        rootDir = new File(storagePaths.get(index));
        list(rootDir);
    }

    /** Position 0 goes back: to the parent, or from a root to the roots list. */
    public void openDirectory(int position) {
        // Going back uses currentDir rather than files, so it works while a listing is still
        // loading.
        if (position == 0) {
            // Folders are entered only through children of rootDir and left only through
            // getParentFile, so walking up meets rootDir before leaving the volume.
            if (currentDir.equals(rootDir)) {
                currentState = emptyState;
                files = new ArrayList<>();
                for (DirectoryListener listener : listeners) {
                    listener.showFileList();
                }
            } else {
                // The parent is listed before listeners are told, so currentDir already points at
                // it when navigateBack runs; its entries still arrive later.
                list(currentDir.getParentFile());
                for (DirectoryListener listener : listeners) {
                    listener.navigateBack();
                }
            }
            return;
        }
        // Any position above 0 is opened as given. A plain file yields a listing with only its
        // back entry, because listFiles returns null for it.
        File dir = files.get(position);
        for (DirectoryListener listener : listeners) {
            listener.onFolderOpened(position);
        }
        list(dir);
    }

    public void list(File dir) {
        // This must come before the Task starts, because the Task's stale check compares its
        // folder with currentDir. Example: open A, then B quickly; A's entries come back while
        // currentDir is B and are dropped.
        currentDir = dir;
        TaskRunners.get().execute(new Task(this, dir));
    }

    /**
     * Lists a directory off the main thread, then hands the entries to the browser on the main
     * thread and has ItemNotifier tell the listeners.
     */
    public static class Task implements Runnable {
        public final DirectoryBrowser browser;
        public final File dir;

        public Task(DirectoryBrowser browser, File dir) {
            this.browser = browser;
            this.dir = dir;
        }

        @Override
        public void run() {
            // listFiles gives null when the folder can't be read; that counts as no entries,
            // leaving only the back entry.
            File[] entries = dir.listFiles();
            ArrayList<File> folders = new ArrayList<>();
            ArrayList<File> plainFiles = new ArrayList<>();
            for (File entry : entries == null ? new File[0] : entries) {
                (entry.isDirectory() ? folders : plainFiles).add(entry);
            }
            // Names are ordered without regard to case, e.g. apple, Banana, cherry. Folders and
            // files are sorted apart so that every folder comes first.
            Collections.sort(folders, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
            Collections.sort(plainFiles, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
            // The folder itself goes first as the back entry at position 0, which openDirectory
            // and getFile rely on.
            final ArrayList<File> result = new ArrayList<>(Arrays.asList(dir));
            result.addAll(folders);
            result.addAll(plainFiles);
            // The swap happens on the main thread, and only after the whole list is built, so a
            // half-built list is never installed.
            TaskRunners.mainThread.execute(() -> {
                // A later request replaced this one: its entries are stale.
                if (dir.equals(browser.currentDir)) {
                    browser.files = result;
                    browser.currentState = browser.listedState;
                }
            });
            // Posted as its own step after the swap, and posted even when the swap was skipped as
            // stale.
            TaskRunners.mainThread.execute(new ItemNotifier(this));
        }
    }
}

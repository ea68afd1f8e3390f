/*
 * Checks DirectoryBrowser against faked external storage volumes kept under the app's cache
 * directory. browser() builds a context whose getExternalFilesDirs returns an emulated volume, a
 * null entry and an SD card. It also attaches a listener that appends every callback to the shared
 * calls log. Tests wait on that log with await before reading the list, so each listing is checked
 * only after the callback that reports it, and names() turns the browser's current files into one
 * comparable string.
 */
package app.share.hotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.ContextWrapper;

import com.ixbevik.fastshare.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

import app.select.SelectionTest;

public class DirectoryBrowserTest extends AppTestCase {

    /**
     * Root under which the faked volumes live; tests create their folders here, and expected paths
     * are built from it.
     */
    public final File storage = RuntimeEnvironment.getApplication().getCacheDir();
    /**
     * Ordered log of listener callbacks, each ending in a semicolon, e.g. "changed;opened 1;".
     * await compares it whole, so an extra or missing callback fails the wait.
     */
    public final StringBuilder calls = new StringBuilder();

    /** A device with an emulated volume, an unmounted one and an SD card. */
    public DirectoryBrowser browser() {
        // Only getExternalFilesDirs is overridden. Each entry ends in Android/data/p/files, and
        // the null middle entry must be skipped when roots are built.
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public File[] getExternalFilesDirs(String type) {
                return new File[]{new File(storage, "emulated/0/Android/data/p/files"), null,
                        new File(storage, "1234-ABCD/Android/data/p/files")};
            }
        };
        DirectoryBrowser browser = new DirectoryBrowser(context);
        // Every callback only appends to calls, so the order of callbacks can be asserted as one
        // string.
        browser.listeners.add(new DirectoryBrowser.DirectoryListener() {
            public void onFolderOpened(int position) { calls.append("opened ").append(position).append(';'); }
            public void navigateBack() { calls.append("back;"); }
            public void showFileList() { calls.append("roots;"); }
            public void onDirectoryChanged() { calls.append("changed;"); }
        });
        return browser;
    }

    /**
     * Joins the names of browser.files with semicolons. An empty list gives "", as after returning
     * to the roots.
     */
    public String names(DirectoryBrowser browser) {
        StringBuilder names = new StringBuilder();
        for (File file : browser.files) {
            names.append(file.getName()).append(';');
        }
        return names.toString();
    }

    /**
     * Polls through SelectionTest.await until the log equals expected exactly; a matching prefix
     * is not enough.
     */
    public void await(String expected) throws Exception {
        SelectionTest.await(() -> calls.toString().equals(expected));
    }

    @Test
    public void rootsAreTheMountedVolumes() {
        // The null entry is dropped, and each volume is cut back from .../Android/data/p/files to
        // its root, e.g. storage + "/1234-ABCD".
        assertEquals(Arrays.asList(storage + "/emulated/0", storage + "/1234-ABCD"), browser().storagePaths);
    }

    @Test
    public void backEntryLeadsToTheParentThenToTheRoots() throws Exception {
        // Folders and files are mixed so the listing order can be checked: folders A and b come
        // before files B.txt and c.txt.
        File root = new File(storage, "1234-ABCD");
        new File(root, "b").mkdirs();
        new File(root, "A").mkdirs();
        for (String name : new String[]{"c.txt", "B.txt", "A/x.txt", "A/y.txt"}) {
            new File(root, name).createNewFile();
        }
        DirectoryBrowser browser = browser();
        // Index 1 of storagePaths is the SD card root; opening it gives exactly one
        // onDirectoryChanged.
        browser.openRoot(1);
        await("changed;");
        // The open folder itself is the back entry; folders come before files, by name.
        assertEquals("1234-ABCD;A;b;B.txt;c.txt;", names(browser));
        // Index 0 is the back entry, so index 1 is folder A, which holds x.txt and y.txt, giving a
        // size of 2.
        assertEquals(2, browser.getDirectorySize(1));
        // Opening A reports "opened 1" before the new listing's "changed".
        browser.openDirectory(1);
        await("changed;opened 1;changed;");
        assertEquals("A;x.txt;y.txt;", names(browser));
        // Index 0 is now A itself as the back entry; opening it reports back, then lists the
        // parent again.
        browser.openDirectory(0);
        await("changed;opened 1;changed;back;changed;");
        assertEquals("1234-ABCD;A;b;B.txt;c.txt;", names(browser));
        // Back from a volume root leaves the browser with no files in emptyState. The log is
        // checked without waiting, so showFileList has already run when openDirectory returns.
        browser.openDirectory(0);
        assertEquals("changed;opened 1;changed;back;changed;roots;", calls.toString());
        assertSame(browser.emptyState, browser.currentState);
        assertEquals("", names(browser));
    }
}

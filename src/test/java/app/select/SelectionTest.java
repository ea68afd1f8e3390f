/*
 * Drives Selection_Activity under Robolectric along the path a user takes from MainActivity's Send
 * button, with fake content: a media provider, two installed packages, and a storage root holding
 * a folder and files. Each test calls start first, which fills the activity field, then picks a
 * tab with tab and works its rows through row. Results are read from the process-wide FileList
 * selection and from the selection button's text. await waits for background loaders by idling the
 * main looper repeatedly, and settle runs animations to their end.
 */
package app.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.ixbevik.fastshare.AppTestCase;
import com.ixbevik.fastshare.R;
import com.ixbevik.fastshare.activities.MainActivity;
import com.ixbevik.fastshare.activities.Selection_Activity;
import com.ixbevik.fastshare.activities.SendActivity;
import com.ixbevik.fastshare.models.SimpleFileInfo_modal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.share.files.FileList;
import app.share.files.SharedFile;
import app.share.hotspot.DirectoryBrowser;

/** Selection_Activity as MainActivity's Send button starts it, and its five tabs. */
@Config(qualifiers = "h1200dp")
public class SelectionTest extends AppTestCase {

    /** The media store: images, audio and videos, two rows each (ids 2 and 1). */
    public static class Media extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_display_name", "_size"});
            // The kind comes from the second path segment, so a query whose path is
            // external/images/media gives kind "images" and rows named images2 and images1. Audio
            // and video queries give audio and video names in the same way.
            String kind = uri.getPathSegments().get(1);
            // Rows come as id 2 then id 1, so position 0 is the 2048-byte item, shown as "2.0 KB"
            // (2048 / 1024). Tapping position 0 and then 1 selects kind2 before kind1.
            cursor.addRow(new Object[]{2, kind + 2, 2048});
            cursor.addRow(new Object[]{1, kind + 1, 1024});
            return cursor;
        }
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Every media uri opens the same empty cache file "media", which start creates. The
            // descriptor transform in start maps that file to the data source the metadata shadow
            // answers for.
            return ParcelFileDescriptor.open(new File(getContext().getCacheDir(), "media"), ParcelFileDescriptor.MODE_READ_ONLY);
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    public final Application app = RuntimeEnvironment.getApplication();
    public Selection_Activity activity;

    /**
     * Registers a fake user package with the shadow package manager. Its label is the name the
     * Apps tab shows, and publicSourceDir points to a newly created empty file, so the app's size
     * is 0 bytes, shown as "0 B".
     */
    public void install(String pkg, String label) throws IOException {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        File apk = new File(app.getCacheDir(), pkg + ".apk");
        apk.createNewFile();
        info.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
        // The icon is a plain green ColorDrawable. The Apps test later waits until the row shows a
        // BitmapDrawable.
        shadowOf(app.getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(0xff00ff00));
    }

    /** Runs the main looper until done holds (loaders and thumbnails work on their own threads). */
    public static void await(BooleanSupplier done) throws Exception {
        // Polls for up to 10000 ms. The 10 ms sleep gives background threads time to post their
        // results before the next idle.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checks once more after the loop, so a timeout fails the test here rather than at a
        // later, less clear assertion.
        assertTrue(done.getAsBoolean());
    }

    /** Lets the sheet and the flying icon move to their end. */
    public static void settle() {
        // Advances the main looper's clock by one second, which runs every delayed frame and
        // animation callback due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Makes the items (media rows, two user apps, a folder and files on the storage root, an
     * emulated volume that is the external storage directory), then opens the screen from home.
     */
    public void start(boolean granted) throws Exception {
        if (granted) {
            // Without this grant the screen shows its grant layout instead of the tabs, as the
            // last test checks.
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // Registered under the authority "media", which the platform's MediaStore uris use, so the
        // app's media queries reach Media.
        Robolectric.setupContentProvider(Media.class, "media");
        // Every descriptor the metadata retriever reads is treated as the data source "media", so
        // the 65000 ms duration applies to every video.
        DataSource.setFileDescriptorTransform((fd, offset) -> "media");
        ShadowMediaMetadataRetriever.addMetadata("media", MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        install("org.example.notes", "Notes");
        install("org.example.maps", "Maps");
        // The first path DirectoryBrowser reports becomes the external storage directory and is
        // marked emulated. The Files tab lists it as "Internal storage".
        File root = new File(new DirectoryBrowser(app).storagePaths.get(0));
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        ShadowEnvironment.setExternalStorageEmulated(root, true);
        new File(root, "Docs").mkdirs();
        // Docs/c gives Docs exactly one entry, which its size text "1 items" counts.
        for (String name : new String[]{"Docs/c", "a.txt", "b.txt"}) {
            new File(root, name).createNewFile();
        }
        // Created before any query, so that Media.openFile has a file to open.
        new File(app.getCacheDir(), "media").createNewFile();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_send).performClick();
        // Builds the activity from the very intent MainActivity started, so the screen opens as
        // the Send button opens it.
        activity = Robolectric.buildActivity(Selection_Activity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Runs whatever onCreate posted before the tests look at the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Selects the tab and gives its list once it shows this many rows. */
    public RecyclerView tab(int index, int listId, int rows) throws Exception {
        activity.tabhost.getTabAt(index).select();
        RecyclerView list = activity.findViewById(listId);
        // Waits for both counts, because the adapter can hold the rows before the RecyclerView has
        // laid them out as children, and row needs laid-out holders.
        await(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() == rows);
        return list;
    }

    public static View row(RecyclerView list, int position) {
        // Idles first so any pending layout runs. findViewHolderForAdapterPosition gives null for
        // a position that is not laid out, and itemView then throws NullPointerException.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Names in the selection, newest first. */
    public static String selection() {
        StringBuilder names = new StringBuilder();
        // Reads the shared FileList singleton, so the selection carries from one step to the next.
        // Each name ends in ';', so an empty selection is "" and images2 alone is "images2;".
        for (SharedFile file : FileList.getInstance().items) {
            names.append(file.getFileName()).append(';');
        }
        return names.toString();
    }

    public String button() {
        return activity.selectedFilesButton.getText().toString();
    }

    /** The intent inside the chooser a long press started. */
    public Intent chooser() {
        // A long press on a file row starts ACTION_CHOOSER, and the intent that opens the file
        // sits in its EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Taps two rows, then the first again; the button and the sheet follow the selection. */
    public void pickTwoDropOne(RecyclerView list, int first) {
        // Example with first = 0 on the Music tab: the taps select audio2, then audio1, and the
        // third tap drops audio2, which leaves "audio1;".
        row(list, first).performClick();
        row(list, first + 1).performClick();
        assertEquals("2 selected", button());
        row(list, first).performClick();
        // Runs the pending animations before the sheet is opened.
        settle();
        assertEquals("1 selected", button());
        activity.selectedFilesButton.performClick();
        settle();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, activity.bottomSheetBehavior.getState());
        RecyclerView sheet = activity.findViewById(R.id.rv_selection);
        assertEquals(1, sheet.getChildCount());
        // The sheet's only row names the one file left, and that name plus ';' is the whole
        // selection string.
        assertEquals(selection(), text(row(sheet, 0), R.id.tv_file_name) + ";");
        // Closes the sheet, so the caller's next step starts from the plain screen.
        activity.onBackPressed();
    }

    @Test
    public void selectionScreenCountsShowsRemovesAndSends() throws Exception {
        start(true);
        // With the permission granted, the tab pager shows at once, and sending stays disabled
        // while nothing is selected.
        assertEquals(View.VISIBLE, activity.viewPagerLayout.getVisibility());
        assertFalse(activity.sendButton.isEnabled());
        String[] titles = {"Files", "Music", "Apps", "Images", "Videos"};
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], text(activity.tabhost.getTabAt(i).getCustomView(), R.id.tabtxt));
        }
        RecyclerView images = tab(3, R.id.rv_images, 2);
        // The selected tab (Images, index 3) gets a bitmap background, while the other tabs keep a
        // plain color.
        assertTrue(activity.tabhost.getTabAt(3).getCustomView().getBackground() instanceof BitmapDrawable);
        assertTrue(activity.tabhost.getTabAt(0).getCustomView().getBackground() instanceof ColorDrawable);
        // Position 0 is images2, and position 1 then adds images1, which selection lists first
        // because it is the newest.
        row(images, 0).performClick();
        // The icon flies to the selection button, and is gone at the end.
        assertEquals(2, activity.viewPagerLayout.getChildCount());
        settle();
        assertEquals(1, activity.viewPagerLayout.getChildCount());
        row(images, 1).performClick();
        assertEquals("images1;images2;", selection());
        assertEquals("2 selected", button());

        activity.selectedFilesButton.performClick();
        settle();
        RecyclerView sheet = activity.findViewById(R.id.rv_selection);
        // Row 0 of the sheet is images1, the newest item, so clearing it leaves images2.
        tapLabelOf(row(sheet, 0).findViewById(R.id.btn_clear_file));
        assertEquals("images2;", selection());
        assertEquals("1 selected", button());
        // Back closes the sheet and keeps the screen.
        activity.onBackPressed();
        settle();
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, activity.bottomSheetBehavior.getState());
        assertFalse(activity.isFinishing());
        activity.selectedFilesButton.performClick();
        settle();
        tapLabelOf(activity.findViewById(R.id.btn_clear_all));
        settle();
        assertEquals("", selection());
        assertEquals("Nothing selected", button());
        assertFalse(activity.sendButton.isEnabled());
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, activity.bottomSheetBehavior.getState());

        RecyclerView music = tab(1, R.id.rv_music, 2);
        row(music, 0).performClick();
        row(music, 1).performClick();
        // Send starts SendActivity and keeps the selection in place for it.
        activity.sendButton.performClick();
        assertEquals(SendActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("audio1;audio2;", selection());
        tapLabelOf(activity.findViewById(R.id.btn_close));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void filesTabBrowsesAndSelectsFilesAndWholeFolders() throws Exception {
        start(true);
        // Tab 0 first lists the storage roots. There is one, the emulated directory that start set
        // up.
        RecyclerView roots = tab(0, R.id.rv_root_dirs, 1);
        assertEquals("Internal storage", text(row(roots, 0), R.id.tv_root_name));
        row(roots, 0).performClick();
        // The back entry, then folders (Android holds the app's own folder), then files.
        RecyclerView files = tab(0, R.id.rv_file_system, 5);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            names.append(text(row(files, i), R.id.tv_file_name)).append(';');
        }
        assertEquals("Back;Android;Docs;a.txt;b.txt;", names.toString());
        // Starting at row 3, this picks a.txt and b.txt and then drops a.txt.
        pickTwoDropOne(files, 3);
        assertEquals("b.txt;", selection());
        // A folder's check mark selects it whole; a long press toggles it too.
        row(files, 2).findViewById(R.id.iv_selection).performClick();
        SimpleFileInfo_modal docs = (SimpleFileInfo_modal) FileList.getInstance().items.get(0);
        assertTrue(docs.isDirectory());
        assertEquals("1 items", docs.getFileSize());
        // Long-pressing Docs removes it again, and long-pressing Android adds it. Folders toggle
        // on a long press, while files open a chooser.
        row(files, 2).performLongClick();
        row(files, 1).performLongClick();
        assertEquals("Android;b.txt;", selection());

        row(files, 3).performLongClick();
        // a.txt is offered to viewers as text/plain, with a data path that ends in the file name.
        Intent view = chooser();
        assertEquals("text/plain", view.getType());
        assertTrue(view.getData().getPath().endsWith("/a.txt"));

        // A plain tap on Docs opens the folder, and the list then holds the back entry and c.
        row(files, 2).performClick();
        await(() -> files.getChildCount() == 2 && text(files.getChildAt(1), R.id.tv_file_name).equals("c"));
        // A file of no known type opens with any app.
        row(files, 1).performLongClick();
        assertEquals("*/*", chooser().getType());
        // Back from Docs returns to the root's five rows. Back at the root then returns to the
        // list of storage roots.
        row(files, 0).performClick();
        await(() -> files.getChildCount() == 5);
        row(files, 0).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.files_layout_primary).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.files_layout_secondary).getVisibility());
    }

    @Test
    public void musicTabListsAndSelectsTracks() throws Exception {
        start(true);
        RecyclerView music = tab(1, R.id.rv_music, 2);
        // Row 0 is audio2, the 2048-byte row.
        assertEquals("audio2", text(row(music, 0), R.id.tv_music_title));
        assertEquals("2.0 KB", text(row(music, 0), R.id.tv_music_size));
        pickTwoDropOne(music, 0);
        assertEquals("audio1;", selection());
        row(music, 0).performLongClick();
        assertEquals("audio/*", chooser().getType());
    }

    @Test
    public void appsTabListsAndSelectsUserApps() throws Exception {
        start(true);
        // This app is user-installed too.
        RecyclerView apps = tab(2, R.id.rv_apps, 3);
        // Row 0 is this app, so Maps and Notes follow in rows 1 and 2.
        assertEquals("Maps", text(row(apps, 1), R.id.tv_app_name));
        assertEquals("Notes", text(row(apps, 2), R.id.tv_app_name));
        assertEquals("0 B", text(row(apps, 2), R.id.tv_app_size));
        // Icons arrive on the main looper only after the rows, so the test waits for the row's
        // icon to become a bitmap.
        await(() -> ((ImageView) row(apps, 2).findViewById(R.id.iv_app_icon)).getDrawable() instanceof BitmapDrawable);
        // Picks Maps and Notes, then drops Maps.
        pickTwoDropOne(apps, 1);
        assertEquals("Notes;", selection());
    }

    @Test
    public void imagesTabListsAndSelectsImages() throws Exception {
        start(true);
        RecyclerView images = tab(3, R.id.rv_images, 2);
        pickTwoDropOne(images, 0);
        assertEquals("images1;", selection());
        row(images, 0).performLongClick();
        assertEquals("image/*", chooser().getType());
    }

    @Test
    public void videosTabListsAndSelectsVideos() throws Exception {
        start(true);
        RecyclerView videos = tab(4, R.id.rv_videos, 2);
        // Durations arrive after the rows, so both are awaited together: 65000 ms is 65 s, shown
        // as 1:05 for each row.
        await(() -> (text(row(videos, 0), R.id.tv_video_duration) + text(row(videos, 1), R.id.tv_video_duration)).equals("1:051:05"));
        assertEquals("video2", text(row(videos, 0), R.id.tv_video_name));
        assertEquals("2.0 KB", text(row(videos, 0), R.id.tv_video_size));
        pickTwoDropOne(videos, 0);
        assertEquals("video1;", selection());
        row(videos, 0).performLongClick();
        assertEquals("video/*", chooser().getType());
    }

    @Test
    public void videosWithoutAKnownDurationStillShowTheirNamesAndSizes() throws Exception {
        // Registered before start, so the very first retriever call for "media" throws
        // IllegalArgumentException. The row still shows its name and size, and its duration reads
        // 0:00.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource("media"), new IllegalArgumentException());
        start(true);
        RecyclerView videos = tab(4, R.id.rv_videos, 2);
        assertEquals("video2", text(row(videos, 0), R.id.tv_video_name));
        assertEquals("2.0 KB", text(row(videos, 0), R.id.tv_video_size));
        assertEquals("0:00", text(row(videos, 0), R.id.tv_video_duration));
    }

    @Test
    public void withoutStoragePermissionTheGrantLayoutShowsAndAsks() throws Exception {
        start(false);
        // Without the grant, the screen shows its grant layout and requests WRITE_EXTERNAL_STORAGE
        // on its own.
        assertEquals(View.VISIBLE, activity.noStoragePermLayout.getVisibility());
        assertEquals(View.GONE, activity.viewPagerLayout.getVisibility());
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        // Denied for good: a dialog leads to the app's settings.
        shadowOf(activity).clearNextStartedActivities();
        // Request code 10 is replayed as denied. The dialog's positive button then opens this
        // app's details page in the system settings.
        activity.onRequestPermissionsResult(10, asked, new int[]{PackageManager.PERMISSION_DENIED});
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // A later granted result with the same code switches the screen to the tabs.
        activity.onRequestPermissionsResult(10, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(View.VISIBLE, activity.viewPagerLayout.getVisibility());
    }
}

/*
 * Checks the screen that opens when another app shares files into this one. A ContentProvider
 * registered for the org.example.files authority answers the name and size queries for the shared
 * content URIs. share builds ActionSendActivity_send from the intent and waits until its adapter
 * has rows. The tests then read the rows, click the buttons, and check the intent the activity
 * starts, the FileList singleton and whether the activity finishes. The provider must be
 * registered before each activity is built, and @Before ensures this. The last test checks that an
 * action other than SEND or SEND_MULTIPLE leaves the bottom sheet out of the layout and does not
 * finish the activity.
 */
package com.ixbevik.fastshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.ixbevik.fastshare.activities.ActionSendActivity_send;
import com.ixbevik.fastshare.activities.SendActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import app.share.files.FileList;

public class ShareIntoAppTest extends AppTestCase {

    /** Another app's files: each URI's last segment is its name, and its size is the name's length. */
    public static class SharingProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Projection, selection and sort order are ignored, and there is always exactly one
            // row. For holiday.png the row is ("holiday.png", 11), which is where the first row's
            // "11 B" comes from.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[]{uri.getLastPathSegment(), uri.getLastPathSegment().length()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports image/png whatever its name, so notes-2024.txt is also typed as an
            // image.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // insert, delete and update change nothing: insert gives null and the other two report
            // zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Both URIs use the authority that registerProvider binds, so the activity resolves their
     * names and sizes through SharingProvider.
     */
    public final Uri one = Uri.parse("content://org.example.files/holiday.png");
    public final Uri two = Uri.parse("content://org.example.files/notes-2024.txt");

    @Before
    public void registerProvider() {
        Robolectric.setupContentProvider(SharingProvider.class, "org.example.files");
    }

    /**
     * setup takes the activity through create, start and resume. The loop then polls up to 100
     * times at 50 ms (about 5 s) until the adapter has an item, running main-looper tasks each
     * round so the posted result is applied. If no rows ever arrive, it returns anyway and the
     * caller's assertions fail.
     */
    public ActionSendActivity_send share(Intent intent) throws InterruptedException {
        ActionSendActivity_send activity = Robolectric.buildActivity(ActionSendActivity_send.class, intent).setup().get();
        // The files are read on a background runner, then handed to the main thread.
        for (int i = 0; i < 100 && activity.adapter.getItemCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Advances the looper clock by 300 ms so tasks posted with a delay after the rows arrive
        // also run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return activity;
    }

    /**
     * getChildAt counts laid-out children from the top of the visible list, so position 0 is the
     * first file while the list has not scrolled.
     */
    public String row(ActionSendActivity_send activity, int position, int id) {
        RecyclerView list = activity.findViewById(R.id.rv_files);
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void sharedFilesAreListedAndSent() throws Exception {
        // SEND_MULTIPLE carries the URIs as a parcelable ArrayList under EXTRA_STREAM. The order
        // one, two is kept in the rows and in the ClipData that is sent on.
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(Arrays.asList(one, two)));
        ActionSendActivity_send activity = share(intent);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, activity.bottomSheetBehavior.getState());
        assertEquals("holiday.png", row(activity, 0, R.id.tv_file_name));
        assertEquals("notes-2024.txt", row(activity, 1, R.id.tv_file_name));
        // The size comes from the provider: "holiday.png" has 11 characters, so it reports 11
        // bytes, shown as "11 B".
        assertEquals("11 B", row(activity, 0, R.id.tv_file_size));

        // Send must start SendActivity with both URIs in its ClipData, put the first URI's string
        // into FileList as item 0's path, and finish this screen.
        activity.sendButton.performClick();
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(SendActivity.class.getName(), send.getComponent().getClassName());
        assertEquals(2, send.getClipData().getItemCount());
        assertEquals(two, send.getClipData().getItemAt(1).getUri());
        assertEquals(one.toString(), FileList.getInstance().getItem(0).getPath());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void oneSharedFileCancelAndHiddenSheetFinish() throws Exception {
        // ACTION_SEND carries a single URI under EXTRA_STREAM instead of a list; it still yields
        // exactly one FileList entry.
        ActionSendActivity_send cancelled = share(new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, one));
        assertEquals(1, FileList.getInstance().getCount());
        cancelled.cancelButton.performClick();
        assertTrue(cancelled.isFinishing());

        // A second, separate activity covers the other way out: hiding the bottom sheet instead of
        // pressing cancel.
        ActionSendActivity_send hidden = share(new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, one));
        hidden.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        // The extra second of looper time lets the work posted for the state change run before
        // isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(hidden.isFinishing());
    }

    @Test
    public void anotherActionLeavesTheScreenEmpty() {
        // Built without share, since ACTION_VIEW gives the activity no files to read and share
        // would wait its full 5 s for rows.
        ActionSendActivity_send activity = Robolectric.buildActivity(ActionSendActivity_send.class,
                new Intent(Intent.ACTION_VIEW, one)).setup().get();
        assertNull(activity.findViewById(R.id.bs_send_action));
        assertFalse(activity.isFinishing());
    }
}

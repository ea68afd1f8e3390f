/*
 * Runs the receive screen end to end under Robolectric. A WifiManager shadow keeps the
 * local-only-hotspot callback so each test can report the hotspot as started, failed or stopped. A
 * second TransferManager in the test process sends real files over loopback to the activity. Tests
 * open Receive_Activity the way MainActivity's Receive button does, then read its status texts,
 * file rows and dialogs, and compare received files with their sources byte for byte through
 * FilePaths. @Before grants location and storage permissions; @After stops any sender and destroys
 * the activity unless the test already did.
 */
package com.ixbevik.fastshare.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.SoftApConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbevik.fastshare.AppTestCase;
import com.ixbevik.fastshare.R;
import com.ixbevik.fastshare.models.ImageInfo_modal;
import com.ixbevik.fastshare.models.ProgressMetaFile_modal;
import com.ixbevik.fastshare.models.SimpleFileInfo_modal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.share.core.transfer.TransferManager;
import app.share.eventbus.storage.FilePaths;
import app.share.files.SharedFile;

@Config(shadows = ReceiveTest.HotspotShadow.class)
public class ReceiveTest extends AppTestCase {

    /** Plays the device's local-only hotspot: keeps the callback for the test to answer. */
    @Implements(WifiManager.class)
    public static class HotspotShadow extends ShadowWifiManager {
        /**
         * Null until the activity asks for a hotspot. Tests then call onStarted, onFailed or
         * onStopped on it from the test thread.
         */
        public WifiManager.LocalOnlyHotspotCallback callback;
        /**
         * Set once stopLocalOnlyHotspot runs; receivesWhatTheSenderSends expects destroying the
         * activity to set it.
         */
        public boolean stopped;

        @Implementation
        protected void startLocalOnlyHotspot(WifiManager.LocalOnlyHotspotCallback callback, Handler handler) {
            this.callback = callback;
        }

        @Implementation
        protected void stopLocalOnlyHotspot() {
            stopped = true;
        }
    }

    public Application app = RuntimeEnvironment.getApplication();
    public File src = new File(app.getCacheDir(), "src");
    public WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    public HotspotShadow hotspot = Shadow.extract(wifi);
    /**
     * Set only by open; leave reads it, so every test must call open first.
     */
    public ActivityController<Receive_Activity> controller;
    /**
     * Set only by tests that send; leave stops it when present.
     */
    public TransferManager sender;

    @Before
    public void grant() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void leave() {
        if (sender != null) sender.stop(true);
        // receivesWhatTheSenderSends destroys the activity itself, so the isDestroyed check keeps
        // it from being destroyed twice.
        if (!controller.get().isDestroyed()) controller.destroy();
    }

    @Test
    public void receivesWhatTheSenderSends() throws Exception {
        Receive_Activity activity = open();
        startHotspot();
        // The shown network name and password are those of the SoftApConfiguration built in
        // startHotspot.
        assertEquals("Network: AndroidShare_1234", text(activity, R.id.tv_hotspot_name));
        assertEquals("Password: k3y-of-the-day", text(activity, R.id.tv_hotspot_password));

        // The sources are notes (300000 bytes), photo.png (5000), and an Album folder holding
        // a.txt (10) and sub/b.txt (70), so the folder has files at two depths.
        File notes = write(src, "notes", 300000), photo = write(src, "photo.png", 5000), deep = write(src, "Album/sub/b.txt", 70);
        write(src, "Album/a.txt", 10);
        sender = new TransferManager(app);
        sender.startSending(InetAddress.getLoopbackAddress(), new ArrayList<SharedFile>(Arrays.asList(new SimpleFileInfo_modal(notes, null),
                new SimpleFileInfo_modal(photo, null), new SimpleFileInfo_modal(notes.getParentFile().toPath().resolve("Album").toFile(), null, 2))));
        // The rating dialog appears only after a complete transfer (compare
        // marksWhatDidNotArriveFailed), so its appearance marks the end. await runs main-looper
        // tasks while the sender works on its own threads.
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("All files received", text(activity, R.id.tv_receive_status));

        RecyclerView list = activity.findViewById(R.id.rv_meta_files);
        // Measuring and laying the list out at 1000 by 2000 makes it create a child view for each
        // of the three rows, which getChildAt then reads.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(3, list.getChildCount());
        // Rows keep the send order, and the folder is a single row named Album rather than one row
        // per file.
        String[] names = {"notes", "photo.png", "Album"};
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            assertEquals(names[i], text(row, R.id.tv_file_name));
            assertEquals("Received", text(row, R.id.tv_file_status));
            assertEquals("100%", text(row, R.id.tv_file_percent));
        }
        // FilePaths maps sent names to stored paths: plain files through getFilePath, images
        // through getImagePath, and folder files through their path relative to the sent folder.
        assertSame(notes, FilePaths.getFilePath("notes"));
        assertSame(photo, FilePaths.getImagePath("photo.png"));
        assertSame(deep, FilePaths.getFilePath("Album/sub/b.txt"));

        list.getChildAt(1).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        assertTrue(view.getData().getPath().endsWith("/photo.png"));
        // A file of no known type opens with any app.
        list.getChildAt(0).performClick();
        chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("*/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        // Submitting the rating closes the dialog, counts one rating on the activity and stores 1
        // under "rating" in its sharedPreferences.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_rating_submit).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, activity.ratingCount);
        assertEquals(1, activity.sharedPreferences.getInt("rating", 0));

        controller.destroy();
        // Destroying the receive screen must stop the hotspot.
        assertTrue(hotspot.stopped);
    }

    @Test
    public void reportsAFailedOrTurnedOffHotspot() throws Exception {
        Receive_Activity activity = open();
        // If the hotspot fails before starting, the status text changes and transferManager stays
        // null.
        hotspot.callback.onFailed(WifiManager.LocalOnlyHotspotCallback.ERROR_GENERIC);
        assertEquals("Could not start the hotspot", text(activity, R.id.tv_receive_status));
        assertNull(activity.transferManager);

        // The same kept callback can still report a start afterwards, which moves the status on to
        // waiting for the sender.
        startHotspot();
        assertEquals("Waiting for the sender", text(activity, R.id.tv_receive_status));
        hotspot.callback.onStopped();
        assertEquals("The hotspot was turned off", text(activity, R.id.tv_receive_status));
    }

    @Test
    public void reportsAProtocolMismatch() throws Exception {
        Receive_Activity activity = open();
        startHotspot();
        // Connects straight to TransferManager.PORT and sends a handshake line claiming version 2.
        // The receiver speaks version 1 and must fail with a dialog naming both versions.
        try (Socket peer = new Socket(InetAddress.getLoopbackAddress(), TransferManager.PORT)) {
            OutputStream out = peer.getOutputStream();
            out.write("HANDSHAKE#2\n".getBytes("UTF-8"));
            // The await sits inside the try, so the socket is still open while the receiver reacts
            // to the handshake line.
            await(() -> "The transfer failed".equals(text(activity, R.id.tv_receive_status)));
        }
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().startsWith("The sender speaks protocol version 2, this app version 1"));
    }

    @Test
    public void marksWhatDidNotArriveFailed() throws Exception {
        Receive_Activity activity = open();
        startHotspot();
        // The media store gives 1000 of the 100000 bytes it announced: the sender fails mid-file
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The resolver serves 1000 zero bytes for this URI, while ImageInfo_modal below announces
        // 100000.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[1000]));
        sender = new TransferManager(app);
        // The short image is sent first, so notes.txt after it never arrives either, and both rows
        // must end FAILED.
        sender.startSending(InetAddress.getLoopbackAddress(), new ArrayList<SharedFile>(Arrays.asList(
                new ImageInfo_modal(7, "cut.jpg", 100000, uri), new SimpleFileInfo_modal(write(src, "notes.txt", 10), null))));
        await(() -> "The transfer failed".equals(text(activity, R.id.tv_receive_status)));
        for (ProgressMetaFile_modal file : activity.adapter.metaFiles.values()) {
            assertEquals(ProgressMetaFile_modal.MetaFileState.FAILED, file.getState());
        }
        assertEquals(2, activity.adapter.metaFiles.size());
        // A failed transfer shows no rating dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void goesOnOnlyWithThePermissionsGranted() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Receive_Activity activity = open();
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(Permission_Activity.class.getName(), ask.getComponent().getClassName());
        assertEquals(0x11, ask.getIntExtra("permissions_extra", 0));
        // No hotspot is requested while the permissions are missing.
        assertNull(hotspot.callback);
        // RESULT_OK from the permission screen lets the activity go on; the second of looper time
        // runs its follow-up, after which the hotspot callback is set.
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(hotspot.callback);

        // Built directly rather than through open, so controller still refers to the first
        // activity, which is the one leave destroys.
        Receive_Activity second = Robolectric.buildActivity(Receive_Activity.class).setup().get();
        Intent again = shadowOf(second).getNextStartedActivity();
        // Cancelling the permission screen must finish the activity.
        shadowOf(second).receiveResult(again, Activity.RESULT_CANCELED, null);
        assertTrue(second.isFinishing());
    }

    // Opens the receive screen as the home screen's Receive button does
    private Receive_Activity open() {
        // The Receive button's click is recorded as a started intent, and that intent then builds
        // Receive_Activity through controller.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_receive).performClick();
        controller = Robolectric.buildActivity(Receive_Activity.class, shadowOf(main).getNextStartedActivity()).setup();
        // With permissions granted, the hotspot callback is set by the time open returns, since
        // tests use it at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return controller.get();
    }

    private void startHotspot() {
        // Answers the kept callback as if the system had started a hotspot with SSID
        // AndroidShare_1234 and a WPA2 passphrase. wifi.new creates the reservation as an inner
        // instance of that WifiManager. open must have run first so that callback is set.
        SoftApConfiguration config = new SoftApConfiguration.Builder().setSsid("AndroidShare_1234")
                .setPassphrase("k3y-of-the-day", SoftApConfiguration.SECURITY_TYPE_WPA2_PSK).build();
        hotspot.callback.onStarted(wifi.new LocalOnlyHotspotReservation(config));
    }

    /**
     * Polls every 10 ms, running main-looper tasks each round so work posted from transfer threads
     * reaches the views, and fails the test after 60 s. done is evaluated on the test thread.
     */
    private void await(BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Accepts an Activity or a View, so one helper reads both screen texts and texts inside a list
     * row. Any other object throws ClassCastException.
     */
    private static String text(Object root, int id) {
        View view = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
        return ((TextView) view).getText().toString();
    }


    /**
     * Being declared in this class, it shadows the statically imported Assert.assertSame. Calls
     * here therefore compare the whole contents of both files, read into memory, not references.
     */
    private static void assertSame(File expected, String path) throws Exception {
        assertArrayEquals(Files.readAllBytes(expected.toPath()), Files.readAllBytes(Paths.get(path)));
    }
}

/*
 * Runs SendActivity through real sending sessions over loopback. start selects two files and a
 * folder in FileList and builds the activity. Each test then reaches a receiver in one way: Wi-Fi
 * scan results followed by ConnectivityManager's network callback, a PeerInfo posted on the bus,
 * or a legacy Wi-Fi connection. On the other side, either a real TransferManager receives the
 * files or a raw ServerSocket on TransferManager.PORT answers the handshake by hand. controller
 * keeps the activity's lifecycle so a test can drive it to destroy, and idle advances the main
 * looper so posted UI updates run before rows and views are checked.
 */
package com.ixbevik.fastshare;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.*;
import android.net.wifi.*;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbevik.fastshare.activities.Permission_Activity;
import com.ixbevik.fastshare.activities.SendActivity;
import com.ixbevik.fastshare.models.*;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import app.adapters.ProgressFileAdapter;
import app.share.core.transfer.TransferManager;
import app.share.eventbus.storage.FilePaths;
import app.share.files.FileList;
import app.share.hotspot.LegacyWifiScanner;
import app.transfer.model.PeerInfo;

import java.io.*;
import java.net.*;
import java.nio.*;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;

public class SendTest extends AppTestCase {

    Application app = RuntimeEnvironment.getApplication();
    WifiManager wifi = (WifiManager) app.getSystemService(android.content.Context.WIFI_SERVICE);
    /**
     * Sender and receiver both use the loopback address, so a whole session runs inside this
     * process.
     */
    InetAddress loopback = InetAddress.getLoopbackAddress();
    /**
     * Source files are written under the cache folder "send"; the received copies are compared
     * against them.
     */
    File dir = new File(app.getCacheDir(), "send");
    /**
     * Set by start each time, so it always holds the most recently built activity.
     */
    ActivityController<SendActivity> controller;

    @Test
    public void sendsSelectionToReceiver() throws Exception {
        SendActivity a = start();
        // HomeNet is left out, and the quoted SSID is shown without its quotes, so two receiver
        // rows appear.
        shadowOf(wifi).setScanResults(Arrays.asList(scan("HomeNet"), scan("\"AndroidShare_1234\""), scan("AndroidShare_5678")));
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        idle();
        RecyclerView receivers = a.findViewById(R.id.rv_receivers);
        assertEquals(2, receivers.getChildCount());
        assertEquals("AndroidShare_5678", ((TextView) receivers.getChildAt(1)).getText().toString());

        // Tapping a receiver opens a password dialog that shows the receiver's name.
        receivers.getChildAt(0).performClick();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("AndroidShare_1234", ((TextView) prompt.findViewById(R.id.receiver_name)).getText().toString());
        ((EditText) prompt.findViewById(R.id.dialog_input_pass)).setText("secret");
        // Confirming requests a network; the callback registered with ConnectivityManager is taken
        // from the shadow below.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        ConnectivityManager.NetworkCallback callback = shadowOf(cm).getNetworkCallbacks().iterator().next();
        // The link properties, with a route through the loopback address, are set before
        // onAvailable so the activity can read them when the network arrives.
        Network network = ShadowNetwork.newInstance(7);
        LinkProperties properties = new LinkProperties();
        properties.addRoute(new RouteInfo(loopback));
        shadowOf(cm).setLinkProperties(network, properties);
        // A real TransferManager receives in the same process; it is listening before onAvailable
        // starts the sender.
        TransferManager receiver = new TransferManager(app);
        receiver.startReceiving();
        ProgressFileAdapter rows = a.filesFragment.adapter;
        String[] log = {"", "", ""};
        // Logs every change to a row as its state plus any percent, one log per file, e.g. "
        // SENDING43" while a.bin is partly sent.
        rows.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int i, int count) {
                ProgressFile_modal f = rows.files.get(i);
                log[i] += " " + f.getState() + (f.getProgressUpdate() == null ? "" : f.getProgressUpdate().percent);
            }
        });
        // onAvailable switches from the scan layout to the send layout and lists all three entries
        // as WAITING before any byte moves.
        callback.onAvailable(network);
        assertEquals(View.GONE, a.scanLayout.getVisibility());
        assertEquals(View.VISIBLE, a.sendLayout.getVisibility());
        assertEquals("[WAITING, WAITING, WAITING]", states(rows));

        // Both transfer threads are joined with a limit of 60 s each, then idle runs the posted
        // row updates.
        a.transferManager.thread.join(60000);
        receiver.thread.join(60000);
        idle();
        // The 150000-byte a.bin passes through two intermediate percents, the 10-byte b.txt jumps
        // straight to 100, and the folder row shows one intermediate step; every row ends SENT100.
        assertEquals(" SENDING SENDING43 SENDING87 SENDING100 SENT100", log[0]);
        assertEquals(" SENDING SENDING100 SENT100", log[1]);
        assertEquals(" SENDING SENDING50 SENDING100 SENT100", log[2]);
        RecyclerView list = a.findViewById(R.id.rv_progress_files);
        for (int i = 0; i < 3; i++) {
            assertEquals("Sent", ((TextView) list.getChildAt(i).findViewById(R.id.tv_file_status)).getText().toString());
            assertEquals("100%", ((TextView) list.getChildAt(i).findViewById(R.id.tv_file_percent)).getText().toString());
        }
        // d.txt sits two levels inside the selected folder; its received copy must match byte for
        // byte at the same relative path under FilePaths.
        assertArrayEquals(Files.readAllBytes(new File(dir, "Album/sub/d.txt").toPath()),
                Files.readAllBytes(new File(FilePaths.getFilePath("Album/sub/d.txt")).toPath()));
        // After the session the dim is lifted, both animations are hidden and the ad placeholder
        // shows.
        assertEquals(1f, a.filesFragment.dimmedView.getAlpha(), 0f);
        assertEquals(View.GONE, a.filesFragment.animationView.getVisibility());
        assertEquals(View.GONE, a.filesFragment.overlayAnimationView.getVisibility());
        assertEquals(View.VISIBLE, a.filesFragment.adPlaceholder.getVisibility());

        // A finished send shows a rating dialog; "later" dismisses it.
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        rating.findViewById(R.id.btn_rating_later).performClick();
        assertFalse(rating.isShowing());

        // Losing the network after the session shows the connection-lost toast.
        callback.onLost(network);
        assertEquals(app.getString(R.string.receiver_connection_lost), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backDuringSessionAsksToConfirm() throws Exception {
        SendActivity a = start();
        // A plain server socket on the transfer port plays the receiver so the test controls each
        // answer; try-with-resources closes it even if an assert fails.
        try (ServerSocket fake = new ServerSocket(TransferManager.PORT)) {
            // Posting a PeerInfo on the default bus starts the connection directly, without
            // scanning.
            EventBus.getDefault().post(new PeerInfo(loopback, "AndroidShare_1234"));
            Socket peer = fake.accept();
            reply(peer, "HANDSHAKE#1");
            // Polls up to 600 times at 100 ms, about a minute, for the handshake to be accepted.
            for (int i = 0; i < 600 && !a.transferManager.isSessionEstablished(); i++) Thread.sleep(100);

            // While a session is up, back asks first; the negative button closes the dialog and
            // keeps the activity.
            a.onBackPressed();
            AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(app.getString(R.string.dialog_exit_confirm_description), ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
            confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
            assertFalse(confirm.isShowing() || a.isFinishing());
            a.onBackPressed();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertTrue(a.isFinishing());
            // Destroying the activity through its lifecycle ends the session.
            controller.pause().stop().destroy();
            assertFalse(a.transferManager.isSessionEstablished());
        }
    }

    @Test
    public void legacyConnectThenMismatchAndLostNetwork() throws Exception {
        SendActivity a = start();
        // Swaps in the legacy scanner; onResult with name and password enables that network,
        // checked through the flag on the shadow's last enabled network.
        a.scanFragment.wifiScanner = new LegacyWifiScanner();
        a.scanFragment.wifiScanner.onResult("AndroidShare_1234", "secret");
        assertTrue(shadowOf(wifi).getLastEnabledNetwork().second);
        try (ServerSocket fake = new ServerSocket(TransferManager.PORT)) {
            shadowOf(wifi).setConnectionInfo(new WifiInfo.Builder().setSsid("AndroidShare_1234".getBytes()).build());
            DhcpInfo dhcp = new DhcpInfo();
            dhcp.gateway = ByteBuffer.wrap(loopback.getAddress()).order(ByteOrder.LITTLE_ENDIAN).getInt();
            shadowOf(wifi).setDhcpInfo(dhcp);
            // A connected NETWORK_STATE_CHANGED broadcast makes the activity connect and show the
            // send layout.
            app.sendBroadcast(networkState(true));
            idle();
            assertEquals(View.VISIBLE, a.sendLayout.getVisibility());
            // Answers with protocol version 2, so the session fails: a mismatch toast formatted
            // with 2 and 1, all rows FAILED, and no rating dialog.
            reply(fake.accept(), "HANDSHAKE#2");
            a.transferManager.thread.join(60000);
        }
        idle();
        assertTrue(ShadowToast.showedToast(app.getString(R.string.protocol_mismatch, 2, 1)));
        assertEquals("[FAILED, FAILED, FAILED]", states(a.filesFragment.adapter));
        assertNull(ShadowDialog.getLatestDialog());

        // A disconnected broadcast then reports the lost connection, and with no session up, back
        // finishes at once without asking.
        app.sendBroadcast(networkState(false));
        idle();
        assertEquals(app.getString(R.string.receiver_connection_lost), ShadowToast.getTextOfLatestToast());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void asksForMissingPermissionsFirst() throws Exception {
        // Both results are tried in turn, each on a fresh activity built without the location
        // grant.
        for (int result : new int[]{Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            SendActivity a = start(false);
            ShadowActivity.IntentForResult ask = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(Permission_Activity.class.getName(), ask.intent.getComponent().getClassName());
            // Without the location permission the activity asks Permission_Activity for mask
            // 0x1010, the Location and Wi-Fi rows, and creates no scanner yet.
            assertEquals(0x1010, ask.intent.getIntExtra("permissions_extra", 0));
            assertNull(a.scanFragment.wifiScanner);
            // RESULT_OK creates the scanner; RESULT_CANCELED finishes the activity instead.
            shadowOf(a).receiveResult(ask.intent, result, null);
            assertEquals(result == Activity.RESULT_OK, a.scanFragment.wifiScanner != null);
            assertEquals(result == Activity.RESULT_CANCELED, a.isFinishing());
        }
    }

    private SendActivity start() throws Exception {
        return start(true);
    }

    // SendActivity as Selection_Activity starts it, two files and a folder selected
    private SendActivity start(boolean granted) throws Exception {
        // start(false) leaves the grant out, so the activity has to ask for the permission screen.
        if (granted) shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Replaces FileList's shared items on every start, so selections from earlier tests or
        // loop rounds don't carry over.
        FileList.getInstance().items = new ArrayList<>(Arrays.asList(new SimpleFileInfo_modal(write(dir, "a.bin", 150000), null),
                new SimpleFileInfo_modal(write(dir, "b.txt", 10), null), new SimpleFileInfo_modal(new File(dir, "Album"), null, 2)));
        // The folder's contents are written after it is listed but before setup, so they exist
        // when sending begins.
        write(dir, "Album/c.bin", 70000);
        write(dir, "Album/sub/d.txt", 5);
        controller = Robolectric.buildActivity(SendActivity.class, new Intent(app, SendActivity.class)).setup();
        return controller.get();
    }


    private static ScanResult scan(String ssid) {
        // Only SSID is set; every other field keeps its default.
        ScanResult r = new ScanResult();
        r.SSID = ssid;
        return r;
    }

    // Reads the sender's first line and answers it
    private static void reply(Socket peer, String line) throws Exception {
        // Reads and discards the sender's first line; the reply ends with a newline so the
        // sender's line reader gets it.
        new BufferedReader(new InputStreamReader(peer.getInputStream())).readLine();
        peer.getOutputStream().write((line + "\n").getBytes());
    }

    /**
     * Builds the broadcast Wi-Fi sends on a change of connection, with a Wi-Fi NetworkInfo in
     * either the connected or the disconnected state.
     */
    private static Intent networkState(boolean connected) {
        return new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /**
     * Lists each row's state in order, e.g. "[FAILED, FAILED, FAILED]".
     */
    private static String states(ProgressFileAdapter rows) {
        ArrayList<Object> s = new ArrayList<>();
        for (ProgressFile_modal f : rows.files) s.add(f.getState());
        return s.toString();
    }

    private static void idle() {
        // Advances the clock by one second instead of only draining tasks that are due now, so
        // posts delayed within that second also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}

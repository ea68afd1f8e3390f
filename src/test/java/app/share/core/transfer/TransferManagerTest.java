/*
 * Runs real TransferManager ends over loopback, or one real end against a scripted socket, and
 * checks them through the events they post to the default EventBus. Events records every event,
 * and its latch counts down on each end's final flag, BoolState or SelectionFlag, so await returns
 * once every expected end has finished. expect must run before an end starts, because it clears
 * the record and sets how many ends to wait for. order then reduces the record to a string that
 * the tests compare.
 */
package app.share.core.transfer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;

import com.ixbevik.fastshare.models.*;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.*;
import org.robolectric.RuntimeEnvironment;

import com.ixbevik.fastshare.AppTestCase;

import app.share.eventbus.storage.FilePaths;
import app.share.files.SharedFile;
import transfer.files.*;
import transfer.progress.*;
import transfer.state.IntPair;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;

public class TransferManagerTest extends AppTestCase {

    // Collects every event; counts down on each end's final flag
    public static class Events {
        public final ArrayList<Object> got = new ArrayList<>();
        public CountDownLatch ends;
        public TransferManager stopOnProgress;

        /**
         * Subscribing to Object receives every posted event. The method is synchronized because
         * the ends post from their own threads.
         */
        @Subscribe
        public synchronized void on(Object e) {
            got.add(e);
            // When set, the first progress event stops that manager in the middle of the transfer
            // with stop(false).
            if (e instanceof TransferProgress && stopOnProgress != null) stopOnProgress.stop(false);
            if (e instanceof BoolState || e instanceof SelectionFlag) ends.countDown();
        }

        // Names of the events from package pkg ("" for all), repeats folded, flags shown
        public synchronized String order(String pkg) {
            StringBuilder s = new StringBuilder();
            String last = null;
            for (Object e : got) {
                String n = e.getClass().getSimpleName();
                // Skipped events never update last, so they cannot split a run of repeats.
                if (!e.getClass().getName().startsWith(pkg)) continue;
                if (e instanceof BoolState) n += "=" + ((BoolState) e).enabled;
                if (e instanceof SelectionFlag) n += "=" + ((SelectionFlag) e).selected;
                if (e instanceof IntPair) n += "=" + ((IntPair) e).first + "," + ((IntPair) e).second;
                // Example: ItemRef, TransferProgress, TransferProgress, QueuedItem gives "ItemRef
                // TransferProgress QueuedItem".
                if (!n.equals(last)) s.append(last == null ? "" : " ").append(n);
                last = n;
            }
            return s.toString();
        }
    }

    public Context context = RuntimeEnvironment.getApplication();
    public Events events = new Events();
    public ArrayList<TransferManager> managers = new ArrayList<>();
    public File src = new File(context.getCacheDir(), "src");

    @Before
    public void setUp() throws Exception {
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() throws Exception {
        // stop(true) ends every manager the test made, whichever role it played.
        for (TransferManager m : managers) m.stop(true);
    }

    @Test
    public void movesEveryKindOfItem() throws Exception {
        // Names hold '#', the field separator seen in the scripted lines below, as well as spaces,
        // '+' and '%'. One file is empty.
        File plain = write(src, "Invoice #12 +%.bin", 200000), apk = write(src, "calc.apk", 70000), empty = write(src, "empty.txt", 0);
        File a = write(src, "Set #2/a.txt", 10), b = write(src, "Set #2/sub/pic#1.png", 100000), c = write(src, "Set #2/sub/deep #3/c.txt", 5);
        File image = write(src, "photo", 150000);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The image is sent from a content uri, whose stream the shadow resolver serves from the
        // photo file.
        shadowOf(context.getContentResolver()).registerInputStream(uri, new FileInputStream(image));

        transfer(new SimpleFileInfo_modal(plain, null), new ImageInfo_modal(7, "photo.jpg", image.length(), uri),
                new AppInfo_modal("Calc", "com.calc", apk), new SimpleFileInfo_modal(empty, null),
                new SimpleFileInfo_modal(new File(src, "Set #2"), null, 2));

        // On the sending side each item gives ItemRef, TransferProgress, QueuedItem, except
        // empty.txt, which has no progress event.
        assertEquals("IdleState ItemRef TransferProgress QueuedItem ItemRef TransferProgress QueuedItem ItemRef TransferProgress"
                + " QueuedItem ItemRef QueuedItem ItemRef TransferProgress QueuedItem BoolState=true", events.order("transfer.progress"));
        String item = " FileWithSize FileProgress FileItemHolder";
        assertEquals("EmptyFileList FileListHolder" + item + item + item + " FileWithSize FileItemHolder" + item + " SelectionFlag=true",
                events.order("transfer.files"));
        String apkName = null;
        // The app's saved name is taken from the last FileListHolder's third entry, which is the
        // app item in sending order.
        for (Object e : events.got) if (e instanceof FileListHolder) apkName = ((FileListHolder) e).files.get(2).fileName;
        assertCopied(plain, FilePaths.getFilePath("Invoice #12 +%.bin"));
        assertCopied(image, FilePaths.getImagePath("photo.jpg"));
        assertCopied(apk, FilePaths.getAppPath(apkName));
        assertCopied(empty, FilePaths.getFilePath("empty.txt"));
        assertCopied(a, FilePaths.getFilePath("Set #2/a.txt"));
        assertCopied(b, FilePaths.getFilePath("Set #2/sub/pic#1.png"));
        assertCopied(c, FilePaths.getFilePath("Set #2/sub/deep #3/c.txt"));
    }

    @Test
    public void versionMismatchFailsEachEnd() throws Exception {
        // A handshake carrying version 2 makes each real end post IntPair=2,1 and fail.
        assertEquals("EmptyFileList IntPair=2,1 SelectionFlag=false", fakeSender("HANDSHAKE#2"));
        assertEquals("IntPair=2,1 BoolState=false", fakeReceiver("HANDSHAKE#2"));
    }

    @Test
    public void wrongReplyFailsEachEnd() throws Exception {
        // After a good handshake, an unexpected line makes the receiver fail, and a wrong reply
        // makes the sender fail.
        assertEquals("EmptyFileList SelectionFlag=false", fakeSender("HANDSHAKE#1", "FILE#notes.bin#1"));
        assertEquals("IdleState BoolState=false", fakeReceiver("HANDSHAKE#1", "READYMETA#1"));
    }

    @Test
    public void stopMidFileFailsBothEnds() throws Exception {
        events.stopOnProgress = manager();
        // 4 << 20 is 4194304 bytes, enough for a progress event to come before the end. transfer
        // also uses stopOnProgress as its sender.
        transfer(new SimpleFileInfo_modal(write(src, "big.bin", 4 << 20), null));
        assertEquals("IdleState ItemRef TransferProgress BoolState=false", events.order("transfer.progress"));
        assertTrue(events.order("transfer.files").endsWith(" SelectionFlag=false"));
    }

    // Moves the items from a sending to a receiving end on loopback
    private void transfer(SharedFile... items) throws Exception {
        // Uses the manager that Events stops, when one is set, so that the stop hits the sending
        // end.
        TransferManager sender = events.stopOnProgress != null ? events.stopOnProgress : manager();
        // Expects both ends' flags. It is set before either end starts, because events can come at
        // once.
        expect(2);
        // The receiver starts first, so it is already listening when the sender connects.
        manager().startReceiving();
        sender.startSending(InetAddress.getLoopbackAddress(), new ArrayList<>(Arrays.asList(items)));
        await();
    }

    // Plays the sending end: writes each line, reading a reply between lines
    private String fakeSender(String... lines) throws Exception {
        expect(1);
        manager().startReceiving();
        try (Socket peer = new Socket(InetAddress.getLoopbackAddress(), TransferManager.PORT)) {
            return talk(peer, true, lines);
        }
    }

    // Plays the receiving end: answers each line read with a reply
    private String fakeReceiver(String... replies) throws Exception {
        expect(1);
        // Bound before the sender starts, so the sender's connection finds a listener.
        try (ServerSocket server = new ServerSocket(TransferManager.PORT)) {
            manager().startSending(InetAddress.getLoopbackAddress(), new ArrayList<SharedFile>(Arrays.asList(new SimpleFileInfo_modal(write(src, "x", 3), null))));
            return talk(server.accept(), false, replies);
        }
    }

    private String talk(Socket peer, boolean writeFirst, String... lines) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(peer.getInputStream(), "UTF-8"));
        for (int i = 0; i < lines.length; i++) {
            // The sending script writes its first line unprompted, then reads a reply before each
            // later line. The receiving script reads before every reply.
            if (!writeFirst || i > 0) in.readLine();
            peer.getOutputStream().write((lines[i] + "\n").getBytes("UTF-8"));
        }
        // Waits for the real end's final flag before closing, so that closing the socket is not
        // what ends the run.
        await();
        peer.close();
        return events.order("");
    }

    private void expect(int ends) {
        events.got.clear();
        // One count for each end that must post its final flag.
        events.ends = new CountDownLatch(ends);
    }

    private void await() throws Exception {
        // Fails the test if the ends have not finished within 60 s.
        assertTrue(events.ends.await(60, TimeUnit.SECONDS));
    }

    private TransferManager manager() {
        TransferManager m = new TransferManager(context);
        managers.add(m);
        return m;
    }


    private static void assertCopied(File expected, String path) throws Exception {
        assertArrayEquals(Files.readAllBytes(expected.toPath()), Files.readAllBytes(Paths.get(path)));
    }
}

/*
 * Runs one transfer session over a TCP socket on a worker thread, either as the sender that
 * connects or as the receiver that accepts one connection. Both ends exchange newline-terminated
 * command lines through send and readLine, with raw bytes (the metadata payload, then each file's
 * content) between a command and its OK. The order is fixed: handshake, metadata, then per item a
 * command, the peer's echoing ready line, the bytes and an OK. Progress and the end result go out
 * as EventBus events, and stop closes the sockets so blocking calls on the worker thread throw and
 * the session ends.
 */
package app.share.core.transfer;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.ixbevik.fastshare.models.FileMeta_modal;
import com.ixbevik.fastshare.models.SimpleFileInfo_modal;

import org.greenrobot.eventbus.EventBus;

import app.share.eventbus.storage.FilePaths;
import app.share.files.SharedFile;
import app.transfer.error.ProtocolException;
import app.transfer.error.ProtocolVersionException;
import protocol.command.DirCommand;
import protocol.command.DirFileCommand;
import protocol.command.FileCommand;
import protocol.command.HandshakeCommand;
import protocol.command.MetaCommand;
import protocol.command.OkCommand;
import protocol.command.ReadyDirCommand;
import protocol.command.ReadyDirFileCommand;
import protocol.command.ReadyFileCommand;
import protocol.command.ReadyMetaCommand;
import transfer.files.EmptyFileList;
import transfer.files.FileItemHolder;
import transfer.files.FileListHolder;
import transfer.files.FileProgress;
import transfer.files.FileWithSize;
import transfer.files.SelectionFlag;
import transfer.progress.BoolState;
import transfer.progress.IdleState;
import transfer.progress.ItemRef;
import transfer.progress.QueuedItem;
import transfer.progress.TransferProgress;
import transfer.state.IntPair;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * One end of a transfer over TCP, on its own thread: the sending end (client) or the receiving end
 * (server). Each end posts its progress on the default EventBus.
 */
public class TransferManager {

    public static final int PORT = 50500;
    private static final int VERSION = 1; // The version HandshakeCommand sends
    private static final int CHUNK = 64 * 1024; // Copy buffer, and the step between progress events
    private static final String TAG = "TransferManager";

    public Context context;
    /**
     * Written by the worker thread and read by other threads through isSessionEstablished, hence
     * volatile; true from a matching handshake until the session ends.
     */
    public volatile boolean session;
    /**
     * Set only by stop, and checked right after each socket is assigned.
     */
    public volatile boolean stopped;
    /**
     * The sockets are closed from stop on another thread, which breaks a blocked accept, connect
     * or read on the worker thread.
     */
    public volatile ServerSocket server;
    public volatile Socket socket;
    public Thread thread;
    public InputStream in;
    public OutputStream out;

    public TransferManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void startSending(final InetAddress receiver, final ArrayList<SharedFile> files) {
        start(true, receiver, files);
    }

    public void startReceiving() {
        try {
            // Bound before the thread starts, so a sender may connect as soon as this returns
            server = new ServerSocket();
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(PORT));
        } catch (IOException e) {
            // On failure the receiver posts the same SelectionFlag(false) that ends a failed
            // session, and no thread is started.
            Log.e(TAG, "Cannot listen on " + PORT, e);
            shut(server);
            post(new SelectionFlag(false));
            return;
        }
        start(false, null, null);
    }

    public boolean isSessionEstablished() {
        return session && !stopped;
    }

    // wait: also block until this end's thread has ended (false on the UI thread)
    public void stop(boolean wait) {
        // Closing the sockets makes the worker's blocked accept, connect or read throw, so its
        // finally block runs and posts the end event.
        stopped = true;
        shut(server);
        shut(socket);
        Thread t = thread;
        // No join when stop runs on the worker thread itself, which would wait on its own end
        // forever.
        if (wait && t != null && t != Thread.currentThread()) {
            try {
                t.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void start(final boolean sending, final InetAddress receiver, final ArrayList<SharedFile> files) {
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    if (sending) {
                        sendAll(receiver, files);
                    } else {
                        receiveAll();
                    }
                    ok = true;
                } catch (ProtocolVersionException e) {
                    // A version mismatch posts the remote and local versions first; finally still
                    // posts the failure event because ok stays false.
                    post(new IntPair(e.remoteVersion, e.localVersion));
                } catch (Exception e) {
                    Log.e(TAG, "Session failed", e);
                } finally {
                    // Runs on every outcome: the session flag clears, both sockets close, and the
                    // sender posts BoolState while the receiver posts SelectionFlag, each carrying
                    // ok.
                    session = false;
                    shut(server);
                    shut(socket);
                    post(sending ? new BoolState(ok) : new SelectionFlag(ok));
                }
            }
        }, TAG);
        thread.start();
    }

    // Sending end
    private void sendAll(InetAddress receiver, ArrayList<SharedFile> files) throws Exception {
        socket = new Socket();
        // If stop ran before socket was assigned it had nothing to close, so the new socket is
        // closed here and connect throws.
        if (stopped) socket.close();
        socket.connect(new InetSocketAddress(receiver, PORT));
        in = socket.getInputStream();
        out = socket.getOutputStream();

        // The sender writes its handshake first and then reads, while the receiver reads first and
        // then answers, so neither waits on the other.
        send(new HandshakeCommand().toString());
        handshake(HandshakeCommand.parse(readLine()).version);
        post(new IdleState());

        ArrayList<FileMeta_modal> metas = new ArrayList<>();
        for (SharedFile f : files) metas.add(f.getFileMeta());
        // The metadata goes as a length line, the receiver's ReadyMeta echo of that length, the
        // raw payload, then an OK.
        byte[] payload = encode(metas);
        send(MetaCommand.format(payload.length));
        match(ReadyMetaCommand.parse(readLine()), ReadyMetaCommand.format(payload.length));
        out.write(payload);
        OkCommand.parse(readLine());

        for (int i = 0; i < files.size(); i++) {
            SharedFile item = files.get(i);
            // metas.get(i) is the meta of files.get(i), as both lists are filled in the same
            // order; the name is URL-encoded for the command line.
            String name = wire(metas.get(i).fileName);
            post(new ItemRef(item));
            if (item instanceof SimpleFileInfo_modal && ((SimpleFileInfo_modal) item).isDirectory()) {
                sendDir(item, name);
            } else {
                boolean uri = item.getPathType() == SharedFile.PathType.MEDIA_STORE_URI;
                // A MEDIA_STORE_URI item takes its size from the item, a path item from the file
                // on disk; exactly that many bytes are copied, and the receiver reads exactly the
                // size named in the command.
                long size = uri ? item.getFileSizeBytes() : new File(item.getPath()).length();
                // The stream is opened before FileCommand is sent, so an item that cannot be
                // opened fails the session before the receiver hears of it.
                try (InputStream from = uri ? context.getContentResolver().openInputStream(Uri.parse(item.getPath())) : new FileInputStream(item.getPath())) {
                    send(FileCommand.format(name, size));
                    match(ReadyFileCommand.parse(readLine()), ReadyFileCommand.format(name, size));
                    copy(from, out, size, item, null);
                }
                // The receiver sends OK only after storing all bytes, so the next command never
                // overlaps the previous file's content.
                OkCommand.parse(readLine());
            }
            post(new QueuedItem(item));
        }
    }

    // Sends every file of the folder's tree; progress counts files
    private void sendDir(SharedFile item, String name) throws Exception {
        File root = new File(item.getPath());
        ArrayList<String> paths = new ArrayList<>();
        // Only files are listed, so empty subfolders add no paths and are not recreated on the
        // receiving end.
        list(root, "", paths);
        int count = paths.size();
        send(DirCommand.format(name, count));
        match(ReadyDirCommand.parse(readLine()), ReadyDirCommand.format(name));
        for (int i = 0; i < count; i++) {
            String path = paths.get(i);
            // Splits at the last slash: "a/b/c.txt" gives dir "a/b" (sent encoded) and file
            // "c.txt"; a top-level "x.txt" has cut -1, so dir is empty and file is the whole path.
            int cut = path.lastIndexOf('/');
            String dir = wire(cut < 0 ? "" : path.substring(0, cut));
            String file = wire(path.substring(cut + 1));
            File f = new File(root, path);
            long size = f.length();
            try (InputStream from = new FileInputStream(f)) {
                send(DirFileCommand.format(dir, file, size));
                match(ReadyDirFileCommand.parse(readLine()), ReadyDirFileCommand.format(dir, file, size));
                copy(from, out, size, null, null);
            }
            OkCommand.parse(readLine());
            // Folder progress counts files: after the 2nd of 5 files it posts total 5, done 2,
            // left 3.
            post(new TransferProgress(item, count, i + 1, count - i - 1));
        }
    }

    // Adds the path, relative to the sent folder, of every file in dir's tree
    private static void list(File dir, String rel, ArrayList<String> paths) {
        File[] files = dir.listFiles();
        // listFiles returns null for a path that is not a readable folder, which then contributes
        // no files.
        if (files == null) return;
        // Sorting fixes the order in which files are listed and sent.
        Arrays.sort(files);
        for (File f : files) {
            if (f.isDirectory()) {
                list(f, rel + f.getName() + "/", paths);
            } else {
                paths.add(rel + f.getName());
            }
        }
    }

    // Receiving end
    private void receiveAll() throws Exception {
        socket = server.accept();
        shut(server); // One sender only
        // Same check as on the sending end, for a stop that came between accept returning and
        // socket being assigned.
        if (stopped) socket.close();
        in = socket.getInputStream();
        out = socket.getOutputStream();
        // EmptyFileList is posted once a sender is connected, before any metadata arrives.
        post(new EmptyFileList());

        int remote = HandshakeCommand.parse(readLine()).version;
        send(new HandshakeCommand().toString());
        handshake(remote);

        long size = MetaCommand.parse(readLine()).size;
        send(ReadyMetaCommand.format(size));
        // The payload length comes from the peer's MetaCommand; readFully waits until all of it
        // has arrived or throws EOFException.
        byte[] payload = new byte[(int) size];
        new DataInputStream(in).readFully(payload);
        ArrayList<FileMeta_modal> metas = decode(payload);
        post(new FileListHolder(metas));
        send(new OkCommand().toString());

        for (FileMeta_modal meta : metas) {
            if (meta.isDirectory) {
                DirCommand dc = DirCommand.parse(readLine());
                // The folder name in the command must decode to the name announced in the
                // metadata, or the session fails with a ProtocolException.
                match(unwire(dc.dirName), meta.fileName);
                post(new FileWithSize(meta, dc.size));
                // Received folders always go under the Files category folder, which is created
                // even when the folder holds no files.
                File root = new File(FilePaths.getFilePath(meta.fileName));
                root.mkdirs();
                send(ReadyDirCommand.format(dc.dirName));
                for (long i = 0; i < dc.size; i++) {
                    DirFileCommand fc = DirFileCommand.parse(readLine());
                    // Ready is echoed before the bytes are read, as the sender waits for it before
                    // writing them.
                    send(ReadyDirFileCommand.format(fc.dirName, fc.fileName, fc.size));
                    // The relative directory and name are decoded and joined under the folder's
                    // root; store creates any missing parent folders.
                    store(new File(root, unwire(fc.dirName) + "/" + unwire(fc.fileName)), fc.size, null);
                    // Per-file copies pass no meta, so folder progress comes only from this count
                    // of files done.
                    post(new FileProgress(meta, i + 1, dc.size, dc.size - i - 1));
                }
            } else {
                FileCommand fc = FileCommand.parse(readLine());
                match(unwire(fc.fileName), meta.fileName);
                post(new FileWithSize(meta, fc.size));
                send(ReadyFileCommand.format(fc.fileName, fc.size));
                store(new File(path(meta)), fc.size, meta);
            }
            post(new FileItemHolder(meta));
        }
    }

    // Where a received file goes, by its category
    private static String path(FileMeta_modal meta) {
        String name = meta.fileName;
        switch (meta.category) {
            case APP: return FilePaths.getAppPath(name);
            case IMAGE: return FilePaths.getImagePath(name);
            case MUSIC: return FilePaths.getMusicPath(name);
            case VIDEO: return FilePaths.getVideoPath(name);
            default: return FilePaths.getFilePath(name);
        }
    }

    // Writes size bytes from the peer to file, then confirms with OK
    private void store(File file, long size, FileMeta_modal meta) throws IOException {
        // Parent folders are created first because FileOutputStream fails on a missing directory.
        file.getParentFile().mkdirs();
        try (OutputStream to = new FileOutputStream(file)) {
            copy(in, to, size, null, meta);
        }
        // OK goes out only after the file is closed, and the sender waits for it before its next
        // command.
        send(new OkCommand().toString());
    }

    private void handshake(int remote) throws ProtocolVersionException {
        // Only an exact version match starts the session; any other value ends it through
        // ProtocolVersionException.
        if (remote != VERSION) throw new ProtocolVersionException(remote, VERSION);
        session = true;
    }

    // Copies size bytes, posting progress for item (sending end) or meta (receiving end) per chunk
    private static void copy(InputStream from, OutputStream to, long size, SharedFile item, FileMeta_modal meta) throws IOException {
        byte[] buf = new byte[CHUNK];
        long done = 0;
        long posted = 0;
        while (done < size) {
            // Never reads past size, so the next command line stays in the stream; a size of 0
            // copies nothing and posts no progress.
            int n = from.read(buf, 0, (int) Math.min(CHUNK, size - done));
            if (n < 0) throw new EOFException("Stream ended at " + done + " of " + size);
            to.write(buf, 0, n);
            done += n;
            // Posts once at least CHUNK bytes have passed since the last post, and once at the
            // end: with size 150000 and full reads, at 65536, 131072 and 150000.
            if (done - posted >= CHUNK || done == size) {
                posted = done;
                if (item != null) post(new TransferProgress(item, size, done, size - done));
                if (meta != null) post(new FileProgress(meta, done, size, size - done));
            }
        }
    }

    // Reads one command line byte by byte, so the raw bytes after it stay in the stream
    private String readLine() throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        // Reading one byte at a time is what leaves the payload bytes after the newline unread;
        // the newline itself is dropped.
        for (int b = in.read(); b != '\n'; b = in.read()) {
            if (b < 0) throw new EOFException("Connection closed");
            line.write(b);
        }
        return line.toString("UTF-8");
    }

    private void send(String command) throws IOException {
        out.write((command + "\n").getBytes("UTF-8"));
    }

    // Names travel URL-encoded in command lines, which the commands split on '#'
    private static String wire(String name) throws UnsupportedEncodingException {
        return URLEncoder.encode(name, "UTF-8");
    }

    private static String unwire(String name) throws UnsupportedEncodingException {
        return URLDecoder.decode(name, "UTF-8");
    }

    // A parsed reply (or a name) must read exactly as expected
    private static void match(Object got, String expected) throws ProtocolException {
        // Parsed replies are compared through toString, so a reply matches when it formats to
        // exactly the expected line.
        if (!got.toString().equals(expected)) throw new ProtocolException("Mismatch! Expected " + expected + " but got " + got);
    }

    // Metadata payload: item count, then per item uuid, directory flag, category, name, icon length
    // (-1 for none), icon bytes, size or item count
    private static byte[] encode(ArrayList<FileMeta_modal> metas) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeInt(metas.size());
        for (FileMeta_modal m : metas) {
            d.writeUTF(m.fileUUID);
            d.writeBoolean(m.isDirectory);
            d.writeUTF(m.category.name());
            d.writeUTF(m.fileName);
            // -1 marks a missing icon, so decode can tell null from an empty array; writeUTF
            // throws for a string over 65535 encoded bytes.
            d.writeInt(m.fileIcon == null ? -1 : m.fileIcon.length);
            if (m.fileIcon != null) d.write(m.fileIcon);
            d.writeLong(m.fileItemsOrSizeInBytes);
        }
        return bytes.toByteArray();
    }

    private static ArrayList<FileMeta_modal> decode(byte[] payload) throws IOException {
        DataInputStream d = new DataInputStream(new ByteArrayInputStream(payload));
        ArrayList<FileMeta_modal> metas = new ArrayList<>();
        // Fields are read in the exact order encode writes them; an unknown category name makes
        // valueOf throw, which ends the session.
        for (int n = d.readInt(); n > 0; n--) {
            FileMeta_modal m = new FileMeta_modal();
            m.fileUUID = d.readUTF();
            m.isDirectory = d.readBoolean();
            m.category = FileMeta_modal.Category.valueOf(d.readUTF());
            m.fileName = d.readUTF();
            int icon = d.readInt();
            if (icon >= 0) {
                m.fileIcon = new byte[icon];
                d.readFully(m.fileIcon);
            }
            m.fileItemsOrSizeInBytes = d.readLong();
            metas.add(m);
        }
        return metas;
    }

    private static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    private static void shut(Closeable c) {
        try {
            // Close errors are dropped and null is allowed, as this runs in cleanup paths where a
            // socket may never have been made.
            if (c != null) c.close();
        } catch (IOException ignored) {
        }
    }
}

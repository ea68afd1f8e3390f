/*
 * Builds a table, once when the class loads, that maps each of three subscriber classes to the
 * handler methods EventBus should call on it, so the bus can find handlers through this index.
 * Each entry pairs a method name with the event type that method takes, and asks for delivery on
 * the main thread. The static block fills the map before any instance is used. getSubscriberInfo
 * then only reads it, keyed by the exact subscriber class.
 */
package d.f.eventbus;

import com.ixbevik.fastshare.activities.Receive_Activity;
import com.ixbevik.fastshare.fragments.FilesFragment;
import com.ixbevik.fastshare.fragments.Scan_ReceiverFragment;

import transfer.state.IntPair;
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
import app.transfer.model.Marker;
import app.transfer.model.PathList;
import app.transfer.model.PeerInfo;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.AbstractSubscriberInfo;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/** Subscriber index for the app's EventBus subscribers. */
public class EventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the subscriber's own Class object, so a lookup matches that exact class and never a
     * subclass.
     */
    public static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true flag lets EventBus also check superclasses for handlers. Each name and event
        // type here must match a handler declared in Receive_Activity, so renaming a handler or
        // changing its parameter type on one side only leaves the two out of step.
        AbstractSubscriberInfo receiveInfo = new SimpleSubscriberInfo(Receive_Activity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onClientConnected", EmptyFileList.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMetaDataReceived", FileListHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onServerFinished", SelectionFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTUnitReceptionStarted", FileWithSize.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTUnitReceptionCompleted", FileItemHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onProgressUpdate", FileProgress.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onProtocolMismatch", IntPair.class, ThreadMode.MAIN),
        });
        // Using getSubscriberClass() keeps the key identical to the class passed to the
        // constructor above.
        SUBSCRIBER_INDEX.put(receiveInfo.getSubscriberClass(), receiveInfo);

        // This onProgressUpdate takes TransferProgress, while Receive_Activity's takes
        // FileProgress, so a posted event reaches only the handler whose type matches. IntPair is
        // listed for both classes, so a registered instance of either one receives it.
        AbstractSubscriberInfo filesInfo = new SimpleSubscriberInfo(FilesFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onTransmissionStarted", IdleState.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTransmissionEnded", BoolState.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTUnitStarted", ItemRef.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTUnitCompleted", QueuedItem.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onProgressUpdate", TransferProgress.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onProtocolMismatch", IntPair.class, ThreadMode.MAIN),
        });
        SUBSCRIBER_INDEX.put(filesInfo.getSubscriberClass(), filesInfo);

        // OnWiFiScanComplete keeps its leading capital, since the entry must match the handler's
        // declared name exactly.
        AbstractSubscriberInfo scanInfo = new SimpleSubscriberInfo(Scan_ReceiverFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("OnWiFiScanComplete", PathList.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onWiFiReceiverConnected", PeerInfo.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onWiFiReceiverDisconnected", Marker.class, ThreadMode.MAIN),
        });
        SUBSCRIBER_INDEX.put(scanInfo.getSubscriberClass(), scanInfo);

    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // HashMap.get returns null for any class not put into the map above.
        return SUBSCRIBER_INDEX.get(subscriberClass);
    }
}

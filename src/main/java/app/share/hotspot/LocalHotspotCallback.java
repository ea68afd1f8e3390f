/*
 * Receives the outcome of a local-only hotspot request and writes it back into the owning
 * LocalOnlyHotspotController. It stores or releases the reservation, clears the starting flag, and
 * forwards each event to the listener, which it casts to Receive_Activity.
 */
package app.share.hotspot;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.ixbevik.fastshare.activities.Receive_Activity;

public class LocalHotspotCallback extends WifiManager.LocalOnlyHotspotCallback {

    public final LocalOnlyHotspotController controller;

    public LocalHotspotCallback(LocalOnlyHotspotController controller) {
        this.controller = controller;
    }//LocalHotspotCallback

    @Override
    public void onStarted(WifiManager.LocalOnlyHotspotReservation r) {
        controller.reservation = r;
        WifiConfiguration wifiConfig = r.getWifiConfiguration();
        if (controller.listener != null) {
            ((Receive_Activity) controller.listener).onHotspotStarted(wifiConfig);
        }
        // From here on, start() returns early because reservation is set, not because a request is
        // pending.
        controller.starting = false;
    }//onStarted

    @Override
    public void onStopped() {
        // Closing and nulling the reservation lets a later start() request a new hotspot, since
        // start returns early while reservation is non-null.
        if (controller.reservation != null) {
            controller.reservation.close();
            controller.reservation = null;
        }
        if (controller.listener != null) {
            ((Receive_Activity) controller.listener).onHotspotStateChanged(HotspotController.HotspotState.HOTSPOT_STATE_TURNED_OFF);
        }
    }//onStopped

    @Override
    public void onFailed(int reason) {

        if (controller.listener != null) {
            ((Receive_Activity) controller.listener).onHotspotFailed();
        }
        // Cleared so a later start() call can try again.
        controller.starting = false;

        Log.e(LocalOnlyHotspotController.TAG, "Failed to start LocalOnlyHotspot. Reason Code = " + reason);
    }//onFailed

}//LocalHotspotCallback

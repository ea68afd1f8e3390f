/*
 * Starts a local-only hotspot through WifiManager on the main looper and closes it on stop.
 * start() is ignored while a reservation is held or a request is pending. The starting flag is set
 * here and cleared either by LocalHotspotCallback or by the catch below, and the callback stores
 * the reservation that stop() later closes.
 */
package app.share.hotspot;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.ixbevik.fastshare.activities.Receive_Activity;

public class LocalOnlyHotspotController extends HotspotController {

    public static final String TAG = "g";
    public WifiManager wifiManager;
    public boolean firstAttempt = true;
    public Handler handler = new Handler(Looper.getMainLooper());
    public boolean starting = false;
    public WifiManager.LocalOnlyHotspotReservation reservation = null;

    public LocalOnlyHotspotController(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }//LocalOnlyHotspotController

    @Override
    public void start() {
        if (reservation != null || starting) {
            return;
        }
        // Only the first call waits 500 ms before requesting; every later request is posted with
        // no delay.
        int delay = firstAttempt ? 500 : 0;
        if (firstAttempt) {
            firstAttempt = false;
        }
        starting = true;
        handler.postDelayed(() -> {
            try {
                wifiManager.startLocalOnlyHotspot(new LocalHotspotCallback(LocalOnlyHotspotController.this), null);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                if (listener != null) {
                    ((Receive_Activity) listener).onHotspotFailed();
                }
                // Reset here because the request threw before LocalHotspotCallback could clear the
                // flag.
                starting = false;
            }
        }, delay);
    }//start

    @Override
    public void stop() {
        if (reservation != null) {
            reservation.close();
            reservation = null;
        }
    }// stop

}//LocalOnlyHotspotController

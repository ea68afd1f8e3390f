/*
 * Base for Wi-Fi scanners. The constructor takes the application context, the WifiManager and a
 * high-performance Wi-Fi lock that is not reference counted, and create() picks Api29WifiScanner
 * from Android Q on and LegacyWifiScanner before it. ScanReceiver calls handleScanResults on a
 * scan-results broadcast; that method unregisters the receiver, keeps the networks whose SSID
 * contains a fixed substring, decodes each one and posts them as a PathList on the default
 * EventBus. Subclasses supply onResult.
 */
package app.share.hotspot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.ixbevik.fastshare.App;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import app.transfer.model.PathList;

import app.share.core.util.FileSizeFormatter;

public abstract class WifiScanner {

    public Context appContext;
    public WifiManager.WifiLock wifiLock;
    public ScanReceiver scanReceiver;
    public WifiManager wifiManager;

    public class ScanReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // matches() needs the whole action to fit the pattern, in which each dot matches any
            // character.
            if (intent.getAction() != null && intent.getAction().matches("android.net.wifi.SCAN_RESULTS")) {
                handleScanResults();
            }
        }

    }

    public WifiScanner() {
        appContext = App.instance.getApplicationContext();
        scanReceiver = new ScanReceiver();
        wifiManager = (WifiManager) appContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, WifiScanner.class.getSimpleName());
        // Without reference counting, one release() frees the lock however many times it was
        // acquired.
        wifiLock.setReferenceCounted(false);
    }

    public static WifiScanner create() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new Api29WifiScanner();
        }
        return new LegacyWifiScanner();
    }

    public void releaseLock() {
        // Checking isHeld first makes this do nothing when the lock is not held.
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
    }

    public void handleScanResults() {
        // The receiver must be registered at this point; unregistering first means each
        // registration handles a single results broadcast.
        appContext.unregisterReceiver(scanReceiver);
        List<ScanResult> scanResults = wifiManager.getScanResults();
        ArrayList<String> ssids = new ArrayList<>();
        for (ScanResult netInfo : scanResults) {
            // Lowercasing both sides makes the match case-insensitive, so any SSID containing the
            // substring in any letter case is kept.
            if (netInfo.SSID.toLowerCase().contains("AndroidShare".toLowerCase())) {
                ssids.add(FileSizeFormatter.decodeSsid(netInfo.SSID));
            }
        }
        EventBus eventBus = EventBus.getDefault();
        // Results are posted only when something subscribes to PathList and are dropped otherwise.
        if (eventBus.hasSubscriberForEvent(PathList.class)) {
            eventBus.post(new PathList(ssids));
        }
    }//handleScanResults

    public abstract void onResult(String ssid, String password);

}//WifiScanner

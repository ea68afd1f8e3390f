/*
 * Turns on a classic Wi-Fi access point through hidden WifiManager methods called by reflection,
 * and restores the earlier setup on stop. start() turns Wi-Fi off, saves the current AP
 * configuration, builds a new one with a generated SSID and a random WPA-PSK passphrase, enables
 * the AP and registers ApStateReceiver. The receiver turns the first enabled broadcast into
 * onHotspotStarted and reports later ones as state changes. stop() disables the AP if it is on,
 * reapplies the saved configuration and unregisters the receiver. Each listener call casts
 * listener to Receive_Activity.
 */
package app.share.hotspot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.ixbevik.fastshare.activities.Receive_Activity;

import app.share.core.util.FileSizeFormatter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.SecureRandom;

public class WifiApController extends HotspotController {

    public WifiManager wifiManager;
    /**
     * Configuration handed to setWifiApEnabled and reported to the listener; null until start()
     * builds it.
     */
    public WifiConfiguration apConfig = null; //WifiConfiguration
    /**
     * AP configuration read before start() replaces it; stop() writes it back, and skips the whole
     * restore when it is null.
     */
    public WifiConfiguration savedConfig = null;
    /**
     * False until the first enabled broadcast after start(); decides whether a broadcast means a
     * fresh start or a later state change.
     */
    public boolean apStarted = false;
    public ApStateReceiver apReceiver;

    public class ApStateReceiver extends BroadcastReceiver {

        /**
         * True only while the receiver is registered, so stop() unregisters it at most once per
         * successful start.
         */
        public boolean hotspotOn = false;

        public Context context;
        public IntentFilter filter;

        public ApStateReceiver(Context context) {
            // Registration in start() and unregistration in stop() both go through this stored
            // application context.
            this.context = context.getApplicationContext();
            filter = new IntentFilter();
            filter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
        }//ApStateReceiver

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null || !action.equals("android.net.wifi.WIFI_AP_STATE_CHANGED")) {
                return;
            }
            // A missing extra reads as 0, and 0 % 10 matches neither WIFI_STATE_ENABLED nor
            // WIFI_STATE_DISABLED, so such a broadcast is ignored.
            int state = intent.getIntExtra("wifi_state", 0);
            // Only the last decimal digit of the state is compared, e.g. 13 % 10 = 3, which equals
            // WIFI_STATE_ENABLED; the first such match sets apStarted and reports the start with
            // apConfig.
            if (!apStarted && WifiManager.WIFI_STATE_ENABLED == state % 10) {
                apStarted = true;
                if (listener != null) {
                    ((Receive_Activity) listener).onHotspotStarted(apConfig);
                }
            } else if (apStarted) {
                // Once started, enabled and disabled digits become state-change events and any
                // other digit is ignored.
                if (WifiManager.WIFI_STATE_ENABLED == state % 10) {
                    if (listener != null) {
                        ((Receive_Activity) listener).onHotspotStateChanged(HotspotState.HOTSPOT_STATE_TURNED_ON);
                    }
                } else if (WifiManager.WIFI_STATE_DISABLED == state % 10) {
                    if (listener != null) {
                        ((Receive_Activity) listener).onHotspotStateChanged(HotspotState.HOTSPOT_STATE_TURNED_OFF);
                    }
                }
            }
        }//onReceive
    }//ApStateReceiver

    public WifiApController(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        apReceiver = new ApStateReceiver(context);
    }//WifiApController

    @Override
    public void start() {
        // Reset so the next enabled broadcast is reported as a fresh start.
        apStarted = false;
        int state = wifiManager.getWifiState();
        // Enabling counts as on too, so Wi-Fi is switched off even while it is still coming up.
        boolean wifiOn = (WifiManager.WIFI_STATE_ENABLED == state) || (WifiManager.WIFI_STATE_ENABLING == state);
        if (wifiOn) {
            wifiManager.setWifiEnabled(false);
        }
        try {
            Method method = wifiManager.getClass().getMethod("getWifiApConfiguration");
            method.setAccessible(true);
            // Read before apConfig is built so stop() can restore it.
            savedConfig = (WifiConfiguration) method.invoke(wifiManager);
            apConfig = new WifiConfiguration();
            apConfig.SSID = FileSizeFormatter.generateSsid();
            apConfig.status = WifiConfiguration.Status.ENABLED;
            apConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            apConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            // random 12-character hex passphrase
            StringBuilder sb = new StringBuilder();
            String hexChars = "0123456789abcdef";
            int hexCharsLength = hexChars.length();
            SecureRandom random = new SecureRandom();
            // Twelve draws from 16 hex digits give 16^12, about 2.8 × 10^14, possible passphrases.
            for (int c = 0; c < 12; ++c) {
                sb.append(hexChars.charAt(random.nextInt(hexCharsLength)));
            }
            apConfig.preSharedKey = sb.toString();
        } catch (Exception e) {
            // A failure here leaves apConfig only partly built, or null if it was never created,
            // and enabling is still attempted below.
            e.printStackTrace();
        }
        try {
            // The hidden setter's Boolean decides the path: on true the receiver is registered and
            // marked on, otherwise the listener hears a failure and no receiver is registered.
            boolean ok = (Boolean) wifiManager.getClass().getMethod("setWifiApEnabled", new Class[]{WifiConfiguration.class, boolean.class}).invoke(wifiManager, apConfig, true);
            if (ok) {
                apReceiver.context.registerReceiver(apReceiver, apReceiver.filter);
                apReceiver.hotspotOn = true;
            } else if (listener != null) {
                ((Receive_Activity) listener).onHotspotFailed();
            }
        } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            e.printStackTrace();
            if (listener != null) {
                ((Receive_Activity) listener).onHotspotFailed();
            }
        }
    }//start

    @Override
    public void stop() {
        if (savedConfig != null) {
            try {
                // Stays false if the reflective check fails, so the AP is then not switched off,
                // but the saved configuration is still restored.
                boolean apEnabled = false;
                try {
                    Method method = wifiManager.getClass().getDeclaredMethod("isWifiApEnabled");
                    method.setAccessible(true);
                    apEnabled = (Boolean) method.invoke(wifiManager);
                } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
                    e.printStackTrace();
                }
                if (apEnabled) {
                    Method method = wifiManager.getClass().getMethod("setWifiApEnabled", new Class[]{WifiConfiguration.class, boolean.class});
                    method.invoke(wifiManager, apConfig, false);
                }
                // Runs whether or not the AP was on, putting savedConfig back as the device's AP
                // configuration.
                Method method = wifiManager.getClass().getMethod("setWifiApConfiguration", WifiConfiguration.class);
                method.invoke(wifiManager, savedConfig);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (apReceiver.hotspotOn) {
            apReceiver.context.unregisterReceiver(apReceiver);
            apReceiver.hotspotOn = false;
        }
    }//stop

}//WifiApController

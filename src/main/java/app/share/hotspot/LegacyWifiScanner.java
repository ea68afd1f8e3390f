/*
 * Joins a receiver's hotspot from a scanned name and password by adding a network configuration,
 * then watches network-state broadcasts. When the device reports itself connected to that name,
 * the hotspot's DHCP gateway becomes the receiver's address and is posted on EventBus as PeerInfo.
 * Losing the connection posts a Marker.
 */
package app.share.hotspot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import org.greenrobot.eventbus.EventBus;

import java.net.InetAddress;
import java.net.UnknownHostException;

import app.transfer.model.Marker;
import app.transfer.model.PeerInfo;

/**
 * Connects to a receiver's hotspot by adding and enabling a WifiConfiguration (before Android 10).
 */
public class LegacyWifiScanner extends WifiScanner {

    public String ssid;
    /**
     * Stops repeated broadcasts from posting PeerInfo more than once per connection, and lets a
     * Marker go out only after a connection was seen.
     */
    public boolean connected;

    public BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (info == null) {
                return;
            }
            if (info.isConnected() && !connected
                    && ("\"" + ssid + "\"").equals(wifiManager.getConnectionInfo().getSSID())) {
                connected = true;
                // The DHCP gateway is stored little-endian in an int.
                int gateway = wifiManager.getDhcpInfo().gateway;
                try {
                    // Example: gateway 0x0101A8C0 gives the bytes C0, A8, 01, 01, that is
                    // 192.168.1.1. Each cast keeps the low 8 bits.
                    InetAddress address = InetAddress.getByAddress(new byte[]{(byte) gateway,
                            (byte) (gateway >> 8), (byte) (gateway >> 16), (byte) (gateway >> 24)});
                    EventBus.getDefault().post(new PeerInfo(address, ssid));
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
            } else if (!info.isConnected() && connected) {
                connected = false;
                EventBus.getDefault().post(new Marker());
            }
        }
    };

    @Override
    public void onResult(String ssid, String password) {
        this.ssid = ssid;
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        config.preSharedKey = "\"" + password + "\"";
        int networkId = wifiManager.addNetwork(config);
        // The receiver is registered before the disconnect, so the broadcasts for leaving the old
        // network and joining this one are not missed.
        appContext.registerReceiver(stateReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        wifiManager.disconnect();
        // true asks Android to disable the other saved networks, so the device does not rejoin one
        // of them.
        wifiManager.enableNetwork(networkId, true);
        wifiManager.reconnect();
    }
}

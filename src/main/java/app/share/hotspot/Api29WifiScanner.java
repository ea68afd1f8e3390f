/*
 * Joins a receiver's hotspot on Android 10 and later through a network request, instead of saving
 * a Wi-Fi configuration. onResult builds the request from the scanned name and passphrase. Once
 * the network is up, the callback binds the process to it and posts a PeerInfo with the hotspot's
 * IPv4 gateway and name. When the network is lost, it unbinds and posts a Marker.
 */
package app.share.hotspot;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.RouteInfo;
import android.net.wifi.WifiNetworkSpecifier;

import org.greenrobot.eventbus.EventBus;

import java.net.Inet4Address;
import java.net.InetAddress;

import app.transfer.model.Marker;
import app.transfer.model.PeerInfo;

/**
 * Connects to a receiver's hotspot with a WifiNetworkSpecifier network request (Android 10 on).
 */
public class Api29WifiScanner extends WifiScanner {

    public ConnectivityManager connectivityManager;
    public ConnectivityManager.NetworkCallback networkCallback;

    public Api29WifiScanner() {
        // appContext is inherited from WifiScanner.
        connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public void onResult(final String ssid, String password) {
        WifiNetworkSpecifier specifier = new WifiNetworkSpecifier.Builder()
                .setSsid(ssid)
                .setWpa2Passphrase(password)
                .build();
        // A network request asks for internet access by default, so removing that capability lets
        // a hotspot without internet satisfy it.
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .setNetworkSpecifier(specifier)
                .build();
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // Sockets of this process go over the receiver's network, which has no internet.
                connectivityManager.bindProcessToNetwork(network);
                // The gateway stays null when there are no link properties or no IPv4 route, and
                // PeerInfo then carries a null address.
                InetAddress gateway = null;
                LinkProperties properties = connectivityManager.getLinkProperties(network);
                if (properties != null) {
                    // The hotspot's IPv4 gateway; an IPv6 route's gateway is link-local, unusable alone
                    for (RouteInfo route : properties.getRoutes()) {
                        // Later IPv4 gateways overwrite earlier ones, so the last one listed is
                        // used.
                        if (route.hasGateway() && route.getGateway() instanceof Inet4Address) {
                            gateway = route.getGateway();
                        }
                    }
                }
                EventBus.getDefault().post(new PeerInfo(gateway, ssid));
            }

            @Override
            public void onLost(Network network) {
                // Unbinding returns the process's sockets to the default network.
                connectivityManager.bindProcessToNetwork(null);
                EventBus.getDefault().post(new Marker());
            }
        };
        // The callback is kept in networkCallback, and each onResult call replaces it with a new
        // one.
        connectivityManager.requestNetwork(request, networkCallback);
    }
}

package com.ixbevik.fastshare.fragments;

import androidx.fragment.app.Fragment;

import app.adapters.ReceiverAdapter;
import app.share.hotspot.WifiScanner;
import app.transfer.model.Marker;
import app.transfer.model.PathList;
import app.transfer.model.PeerInfo;

/**
 * SKELETON: scans for receivers' hotspots and lists them.
 */
public class Scan_ReceiverFragment extends Fragment implements ReceiverAdapter.ReceiverCallback {
    public ReceiverAdapter receiverAdapter;
    public WifiScanner wifiScanner;

    public void startScan() {
    }

    public void OnWiFiScanComplete(PathList event) {
    }

    public void onWiFiReceiverConnected(PeerInfo event) {
    }

    public void onWiFiReceiverDisconnected(Marker event) {
    }
}

/*
 * First step of sending. startScan builds a WifiScanner, registers its scan receiver, holds its
 * Wi-Fi lock and starts one scan. The result arrives as a PathList and replaces the receivers
 * list. When the phone joins a receiver's hotspot, a PeerInfo arrives; the fragment then switches
 * SendActivity to its send layout and hands the address to FilesFragment. A Marker means the link
 * dropped, and onDestroy releases the lock.
 */
package com.ixbevik.fastshare.fragments;

import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbevik.fastshare.R;
import com.ixbevik.fastshare.activities.SendActivity;

import org.greenrobot.eventbus.EventBus;

import app.adapters.ReceiverAdapter;
import app.share.hotspot.WifiScanner;
import app.transfer.model.Marker;
import app.transfer.model.PathList;
import app.transfer.model.PeerInfo;

/**
 * 1st step of sending: scans for receivers' hotspots, lists them and connects to the one tapped.
 */
public class Scan_ReceiverFragment extends Fragment implements ReceiverAdapter.ReceiverCallback {
    public ReceiverAdapter receiverAdapter;
    /**
     * Null until the first startScan; each scan replaces it with a new scanner.
     */
    public WifiScanner wifiScanner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_scan_receiver, container, false);
        RecyclerView recyclerView = root.findViewById(R.id.rv_receivers);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        receiverAdapter = new ReceiverAdapter(getContext());
        receiverAdapter.listener = this;
        recyclerView.setAdapter(receiverAdapter);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Skipped when no scan was ever started.
        if (wifiScanner != null) {
            wifiScanner.releaseLock();
        }
    }

    /**
     * Starts one Wi-Fi scan; its results come back as a PathList of receivers' names.
     */
    public void startScan() {
        wifiScanner = WifiScanner.create();
        // The receiver is registered before the scan starts, so the results broadcast can't arrive
        // unheard.
        wifiScanner.appContext.registerReceiver(wifiScanner.scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // Held from here until onDestroy releases it.
        wifiScanner.wifiLock.acquire();
        wifiScanner.wifiManager.startScan();
    }

    public void OnWiFiScanComplete(PathList event) {
        // clear followed by addAll replaces the list outright, so names from a later scan don't
        // merge with older ones.
        receiverAdapter.receivers.clear();
        receiverAdapter.receivers.addAll(event.paths);
        receiverAdapter.notifyDataSetChanged();
    }

    /**
     * Connected to the receiver's hotspot: the send step takes over, toward the receiver's address.
     */
    public void onWiFiReceiverConnected(PeerInfo event) {
        SendActivity activity = (SendActivity) getActivity();
        // The layouts switch before sending starts, so the progress list is on screen when the
        // first rows appear.
        activity.scanLayout.setVisibility(View.GONE);
        activity.sendLayout.setVisibility(View.VISIBLE);
        // event.address is the address the scanner posted with PeerInfo; in LegacyWifiScanner it
        // is the hotspot's DHCP gateway.
        activity.filesFragment.startSending(event.address);
    }

    public void onWiFiReceiverDisconnected(Marker event) {
        // A long toast; the send layout stays as it is.
        Toast.makeText(getContext(), R.string.receiver_connection_lost, Toast.LENGTH_LONG).show();
    }
}

/*
 * Turns the device into a receiver. onCreate sets up the list, registers on EventBus and picks a
 * hotspot controller for the Android version. It then either starts the hotspot or first sends the
 * user to Permission_Activity, starting the hotspot only if that returns RESULT_OK. Once the
 * controller reports the hotspot up, its name and key are shown and a TransferManager starts
 * receiving. The event methods then fill the adapter, keyed by file UUID, and move each row
 * through RECEIVING, RECEIVED or FAILED; onDestroy stops the transfer before the hotspot.
 */
package com.ixbevik.fastshare.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiConfiguration;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.ixbevik.fastshare.R;
import com.ixbevik.fastshare.models.FileMeta_modal;
import com.ixbevik.fastshare.models.ProgressMetaFile_modal;

import org.greenrobot.eventbus.EventBus;

import app.adapters.MetaFileAdapter;
import app.share.core.transfer.TransferManager;
import app.share.core.ui.BaseActivity;
import app.share.core.util.FileSizeFormatter;
import app.share.hotspot.HotspotController;
import app.share.hotspot.LocalOnlyHotspotController;
import app.share.hotspot.WifiApController;
import app.ui.listeners.RatingClickListener;
import app.ui.listeners.ReceiveDismissListener;
import transfer.files.EmptyFileList;
import transfer.files.FileItemHolder;
import transfer.files.FileListHolder;
import transfer.files.FileProgress;
import transfer.files.FileWithSize;
import transfer.files.SelectionFlag;
import transfer.state.IntPair;

/**
 * Runs a hotspot for the sender to join, shows its name and password, and receives the sender's
 * files, listing each with its state and progress.
 */
public class Receive_Activity extends BaseActivity implements HotspotController.HotspotListener {
    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;
    public int ratingCount;

    public TextView hotspotName;
    public TextView hotspotPassword;
    public TextView status;
    public MetaFileAdapter adapter;

    public HotspotController hotspot;
    public TransferManager transferManager; // Receiving end, started once the hotspot is up

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive);
        sharedPreferences = getSharedPreferences("rating", MODE_PRIVATE); // The send screen counts in the same store
        hotspotName = findViewById(R.id.tv_hotspot_name);
        hotspotPassword = findViewById(R.id.tv_hotspot_password);
        status = findViewById(R.id.tv_receive_status);
        RecyclerView files = findViewById(R.id.rv_meta_files);
        files.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MetaFileAdapter(this);
        files.setAdapter(adapter);
        // Registered here and unregistered in onDestroy, so events reach this screen for its whole
        // life, including while Permission_Activity is on top.
        EventBus.getDefault().register(this);

        // The local-only hotspot needs location from Android 8 on; the older one writes settings
        hotspot = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new LocalOnlyHotspotController(this) : new WifiApController(this);
        // The listener is set before start is called anywhere, so no callback from the controller
        // is missed.
        hotspot.listener = this;
        // Missing conditions are collected as bit flags for Permission_Activity. Example: Android
        // 9 without storage permission and with location off gives 0x1 | 0x10 = 0x11. Before
        // Android 8, only the settings flag 0x100 can join 0x1.
        int permissions = FileSizeFormatter.hasStoragePermission() ? 0 : 0x1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!FileSizeFormatter.isLocationEnabled()) {
                permissions |= 0x10;
            }
        } else if (!FileSizeFormatter.canWriteSettings()) {
            permissions |= 0x100;
        }
        if (permissions != 0) {
            Intent i = new Intent(this, Permission_Activity.class);
            i.putExtra("permissions_extra", permissions);
            // Request code 100 is matched in onActivityResult.
            startActivityForResult(i, 100);
        } else {
            hotspot.start();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                hotspot.start();
            } else {
                // Any other result, such as the user backing out, closes the screen without a
                // hotspot.
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Null when the hotspot never came up, in which case there is no transfer to stop.
        if (transferManager != null) {
            transferManager.stop(false);
        }
        hotspot.stop();
    }

    public void onHotspotStarted(WifiConfiguration config) {
        // config.SSID and preSharedKey are shown exactly as the controller supplied them.
        hotspotName.setText(getString(R.string.receive_hotspot_name, config.SSID));
        hotspotPassword.setText(getString(R.string.receive_hotspot_password, config.preSharedKey));
        status.setText(R.string.receive_waiting);
        // Each call makes a new TransferManager and replaces the field.
        transferManager = new TransferManager(this);
        transferManager.startReceiving();
    }

    public void onHotspotStateChanged(HotspotController.HotspotState state) {
        // Every state other than turned off shows the waiting text.
        status.setText(state == HotspotController.HotspotState.HOTSPOT_STATE_TURNED_OFF ? R.string.receive_hotspot_off : R.string.receive_waiting);
    }

    public void onHotspotFailed() {
        status.setText(R.string.receive_hotspot_failed);
    }

    public void onClientConnected(EmptyFileList event) {
        status.setText(R.string.receive_connected);
    }

    public void onMetaDataReceived(FileListHolder event) {
        for (FileMeta_modal meta : event.files) {
            // fileUuids keeps the arrival order for the list, and metaFiles holds each file's
            // state. A UUID sent twice appears twice in the order but shares one map entry.
            adapter.fileUuids.add(meta.getFileUUID());
            adapter.metaFiles.put(meta.getFileUUID(), new ProgressMetaFile_modal(meta));
        }
        adapter.notifyDataSetChanged();
    }

    public void onServerFinished(SelectionFlag event) {
        // selected true is read as a finished transfer; false is read as a failed one.
        if (event.selected) {
            status.setText(R.string.receive_done);
            showRatingDialog();
        } else {
            status.setText(R.string.receive_failed);
            // Whatever did not arrive has failed
            for (ProgressMetaFile_modal file : adapter.metaFiles.values()) {
                // Received files keep their state; files still waiting or part-way through are
                // shown as failed.
                if (file.getState() != ProgressMetaFile_modal.MetaFileState.RECEIVED) {
                    adapter.updateState(file.getMetaFile(), ProgressMetaFile_modal.MetaFileState.FAILED);
                }
            }
        }
    }

    public void onTUnitReceptionStarted(FileWithSize event) {
        adapter.updateState(event.file, ProgressMetaFile_modal.MetaFileState.RECEIVING);
    }

    public void onTUnitReceptionCompleted(FileItemHolder event) {
        adapter.updateState(event.file, ProgressMetaFile_modal.MetaFileState.RECEIVED);
    }

    public void onProgressUpdate(FileProgress event) {
        // The map entry is looked up directly, so a file's metadata must have arrived before its
        // progress.
        adapter.metaFiles.get(event.file.getFileUUID()).setProgressUpdate(event);
        // Set after the progress is stored, so the row redraws with the new figures.
        adapter.updateState(event.file, ProgressMetaFile_modal.MetaFileState.RECEIVING);
    }

    public void onProtocolMismatch(IntPair event) {
        new MaterialAlertDialogBuilder(this)
                .setMessage(getString(R.string.receive_mismatch, event.first, event.second))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public void showRatingDialog() {
        // Views are looked up after show, because the dialog's layout is inflated only when it is
        // shown.
        AlertDialog dialog = new MaterialAlertDialogBuilder(this).setView(R.layout.dialog_rating).show();
        dialog.findViewById(R.id.btn_rating_submit).setOnClickListener(new RatingClickListener(this, dialog));
        dialog.findViewById(R.id.btn_rating_later).setOnClickListener(new ReceiveDismissListener(this, dialog));
    }
}

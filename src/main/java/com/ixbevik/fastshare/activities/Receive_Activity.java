package com.ixbevik.fastshare.activities;

import android.content.SharedPreferences;
import android.net.wifi.WifiConfiguration;

import app.share.core.ui.BaseActivity;
import app.share.hotspot.HotspotController;
import transfer.files.EmptyFileList;
import transfer.files.FileItemHolder;
import transfer.files.FileListHolder;
import transfer.files.FileProgress;
import transfer.files.FileWithSize;
import transfer.files.SelectionFlag;
import transfer.state.IntPair;

/**
 * SKELETON: runs the hotspot and receives files.
 */
public class Receive_Activity extends BaseActivity implements HotspotController.HotspotListener {
    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;
    public int ratingCount;

    public void onHotspotStarted(WifiConfiguration config) {
    }

    public void onHotspotStateChanged(HotspotController.HotspotState state) {
    }

    public void onHotspotFailed() {
    }

    public void onClientConnected(EmptyFileList event) {
    }

    public void onMetaDataReceived(FileListHolder event) {
    }

    public void onServerFinished(SelectionFlag event) {
    }

    public void onTUnitReceptionStarted(FileWithSize event) {
    }

    public void onTUnitReceptionCompleted(FileItemHolder event) {
    }

    public void onProgressUpdate(FileProgress event) {
    }

    public void onProtocolMismatch(IntPair event) {
    }
}

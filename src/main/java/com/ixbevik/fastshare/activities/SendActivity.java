package com.ixbevik.fastshare.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.ixbevik.fastshare.R;
import com.ixbevik.fastshare.fragments.FilesFragment;
import com.ixbevik.fastshare.fragments.Scan_ReceiverFragment;
import com.ixbevik.fastshare.models.ProgressFile_modal;

import d.d.b.b.e.d.w9;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.share.files.FileList;
import app.share.files.SharedFile;
import app.share.core.transfer.TransferManager;
import app.share.core.ui.BaseActivity;
import app.ui.listeners.DismissListener;
import app.share.core.util.FileSizeFormatter;

import java.util.ArrayList;

/**
 * Activity for sharing files.
 */
public class SendActivity extends BaseActivity {

    // Views
    public View scanLayout;
    public View sendLayout;

    public Scan_ReceiverFragment scanFragment; // 1st step: Scan for receiver available
    public FilesFragment filesFragment; // 2nd step: Send files

    // Files to send
    public ArrayList<ProgressFile_modal> filesToSend;

    public TransferManager transferManager; // Manages the file sending process

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send);
        this.filesToSend = new ArrayList<>();

        w9.m(SendActivity.this);
        Log.e("bbbbbbbbb", "mFilesToSend   ..." + filesToSend);
        // Get the files selected for sharing from singleton instance
        FileList mfilesList = FileList.getInstance();
        // Iterates over a copy, so changes to the shared list during the loop cannot disturb it.
        // An empty selection gives an empty filesToSend, and the screen still proceeds.
        for (SharedFile s : new ArrayList<>(mfilesList.items)) {
            // Wrap each file for the progress view and add to a new list
            filesToSend.add(new ProgressFile_modal(s));
        }

        // Init layouts and views
        scanLayout = findViewById(R.id.fragment_scan);
        sendLayout = findViewById(R.id.fragment_send);
        scanLayout.setVisibility(View.VISIBLE);
        sendLayout.setVisibility(View.GONE);

        // Get the fragments
        scanFragment = (Scan_ReceiverFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_scan);
        filesFragment = (FilesFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_send);

        // Check if we can start file sharing, request permissions if needed
        if (!FileSizeFormatter.isLocationEnabled() || !FileSizeFormatter.isWifiEnabled()) {
            Intent i = new Intent(this, Permission_Activity.class);
            i.putExtra("permissions_extra", 4112);
            startActivityForResult(i, 100);
        } else {
            // Start scanning for any receiver available
            scanFragment.startScan();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check results
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Any result other than canceled or OK leaves the screen without scanning and without
            // finishing.
            case 100:
                if (resultCode == RESULT_CANCELED) {
                    // Required permissions not granted or they were denied, exit
                    // activity
                    finish();
                } else if (resultCode == RESULT_OK) {
                    // Required permissions were granted, proceed to next
                    // discovery step
                    scanFragment.startScan();
                }
                break;
            default:
                // Don't handle request codes we didn't ask for
                break;
        }
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stop the transfer
        if (transferManager != null) {
            transferManager.stop(false);
        }
    }

    // Confirm exiting/canceling activity if the transfer progress/session has been
    // established
    public void confirmExit() {
        // Check if transfer session has been established
        if (transferManager != null && transferManager.isSessionEstablished()) {
            // Progress started, show confirmation dialog
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
            builder.setTitle(R.string.dialog_exit_confirm_title);
            builder.setMessage(R.string.dialog_exit_confirm_description);
            builder.setPositiveButton(R.string.dialog_exit_confirm_yes,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Progress has been canceled, finish the activity
                            exitAfterConfirm(dialog);
                        }
                    });
            builder.setNegativeButton(R.string.dialog_exit_confirm_no,
                    DismissListener.INSTANCE);
            builder.show();
        } else {
            // Progress not started, finish activity
            finish();
        }
    }

    public void exitAfterConfirm(DialogInterface dialog) {
        dialog.dismiss();
        finish();
    }
}

/*
 * Receives single or multiple share intents from other apps, shows them in a bottom sheet list and
 * passes them on to SendActivity. onCreate clears the shared FileList singleton and runs a
 * FileNavigator on a background task runner, which fills that list and reports through a
 * SendSelectionCallback. onSendClick later reads the same singleton, so the list must be cleared
 * and filled before a send. The click, sheet and collapse helpers are given this activity and work
 * through its public fields.
 */
package com.ixbevik.fastshare.activities;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButton;
import com.ixbevik.fastshare.R;

import app.adapters.ActionSendFileAdapter;
import app.share.files.FileList;
import app.share.files.SharedFile;
import app.loader.FileNavigator;
import app.ui.listeners.ActionSendFirstClickListener;
import app.ui.listeners.ActionSendSecondClickListener;
import app.ui.listeners.BottomSheetCollapseTask;
import app.ui.listeners.SendSelectionCallback;
import app.ui.listeners.SheetStateListener;

import d.d.b.b.e.d.w9;

import tasks.TaskRunners;

@SuppressWarnings("Convert2Lambda")
public class ActionSendActivity_send extends AppCompatActivity {

    /**
     * Set to false in onCreate before the send and cancel listeners are attached.
     */
    public boolean sending;
    public boolean sheetShown;
    public ActionSendFileAdapter adapter;
    public MaterialButton cancelButton;
    public RecyclerView filesList;
    public BottomSheetBehavior<View> bottomSheetBehavior;
    public MaterialButton sendButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        w9.m(this);

        Intent intent = getIntent();
        // A launch without a share action returns here, before any layout is set or any field is
        // assigned.
        if (intent == null) return;

        String action = intent.getAction();
        if (action == null) return;

        if (!action.equals(Intent.ACTION_SEND) && !action.equals(Intent.ACTION_SEND_MULTIPLE))
            return;

        setContentView(R.layout.activity_action_send);

        sendButton = findViewById(R.id.btn_send);
        cancelButton = findViewById(R.id.btn_cancel);
        filesList = findViewById(R.id.rv_files);
        View bottomSheet = findViewById(R.id.bs_send_action);

        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // The sheet starts hidden; a task that receives this activity runs on the sheet view 200
        // ms later.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        bottomSheet.postDelayed(new BottomSheetCollapseTask(this), 200);

        // Register the state listener
        SheetStateListener sheetStateListener = new SheetStateListener(this);
        bottomSheetBehavior.addBottomSheetCallback(sheetStateListener);

        sending = false;
        filesList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        filesList.setHasFixedSize(true);
        adapter = new ActionSendFileAdapter(this);
        filesList.setAdapter(adapter);

        cancelButton.setOnClickListener(new ActionSendFirstClickListener(this));

        sendButton.setOnClickListener(new ActionSendSecondClickListener(this));

        FileList fileList = FileList.getInstance();

        ContentResolver contentResolver = getContentResolver();

        // Cleared before the loader starts because FileNavigator adds to this same instance;
        // otherwise items from an earlier share would remain.
        fileList.items.clear();

        // Reading the intent's items runs off the main thread; the callback receives the same
        // FileList the loader fills.
        TaskRunners.get().execute(new FileNavigator(contentResolver, intent, action, fileList, new SendSelectionCallback(this, fileList)));
    }

    @SuppressWarnings("unused")
    public void onCancelClick(View view) {
        finish();
    }

    @SuppressWarnings("UnusedParameters")
    public void onSendClick(View view) {
        FileList fileList = FileList.getInstance();
        Intent intent = new Intent(this, SendActivity.class);
        // The read grant covers the URIs carried in the ClipData, so SendActivity can open them;
        // setFlags replaces any flags set before.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        ClipData uriClip = null;

        // Only MEDIA_STORE_URI items go into the clip. For example, three items of which two are
        // media-store URIs produce a clip with two entries; with none, the clip stays null.
        for (int i = 0; i < fileList.getCount(); i++) {
            SharedFile sharedFile = fileList.getItem(i);
            if (sharedFile.getPathType() == SharedFile.PathType.MEDIA_STORE_URI) {
                Uri uri = Uri.parse(sharedFile.getPath());
                if (uriClip == null) {
                    // The first URI creates the clip through the content resolver, and later URIs
                    // are appended as plain items.
                    uriClip = ClipData.newUri(getContentResolver(), null, uri);
                } else {
                    uriClip.addItem(new ClipData.Item(uri));
                }
            }
        }

        intent.setClipData(uriClip);
        startActivity(intent);
        finish();
    }
}

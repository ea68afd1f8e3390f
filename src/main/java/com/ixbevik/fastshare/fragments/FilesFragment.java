/*
 * Second step of sending. EventBus registration runs from onCreate to onDestroy, longer than the
 * view lives, and onCreateView builds the progress list and starts one native ad load.
 * Scan_ReceiverFragment calls startSending after joining the receiver's hotspot: the adapter takes
 * the activity's selection, and a new TransferManager sends it. Transfer events then move rows
 * through SENDING, SENT and FAILED and lift the dimming when sending starts. At the end they stop
 * the animation and may offer the rating dialog.
 */
package com.ixbevik.fastshare.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.ixbevik.fastshare.R;
import com.ixbevik.fastshare.activities.SendActivity;
import com.ixbevik.fastshare.models.ProgressFile_modal;

import org.greenrobot.eventbus.EventBus;

import java.net.InetAddress;
import java.util.ArrayList;

import app.adapters.ProgressFileAdapter;
import app.select.ui.DismissDialogListener;
import app.select.ui.FadeInRunnable;
import app.select.ui.HideViewRunnable;
import app.select.ui.NativeAdFailedListener;
import app.select.ui.NativeAdLoadedListener;
import app.select.ui.RatingClickListener;
import app.select.ui.ResetViewRunnable;
import app.share.core.transfer.TransferManager;
import app.share.files.SharedFile;
import transfer.progress.BoolState;
import transfer.progress.IdleState;
import transfer.progress.ItemRef;
import transfer.progress.QueuedItem;
import transfer.progress.TransferProgress;
import transfer.state.IntPair;

/**
 * 2nd step of sending: sends the selection to the receiver and shows each file's state and
 * progress. The list stays dimmed, under a connecting animation, until the transmission starts.
 */
public class FilesFragment extends Fragment {
    public View dimmedView;
    public View animationView;
    public View overlayAnimationView;
    public View adPlaceholder;
    public FrameLayout nativeAdContainer;
    public UnifiedNativeAd nativeAd;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    public int ratingCount;
    public ProgressFileAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_files, container, false);
        animationView = root.findViewById(R.id.animation_view);
        overlayAnimationView = root.findViewById(R.id.overlay_animation_view);
        adPlaceholder = root.findViewById(R.id.ad_placeholder);
        nativeAdContainer = root.findViewById(R.id.native_ad_container);
        RecyclerView recyclerView = root.findViewById(R.id.rv_progress_files);
        // The list itself is the view that onTransmissionStarted hands to FadeInRunnable.
        dimmedView = recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ProgressFileAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // The same rating store Receive_Activity opens, so both screens share its values.
        preferences = getContext().getSharedPreferences("rating", Context.MODE_PRIVATE);

        AdLoader.Builder builder = new AdLoader.Builder(getContext(), getString(R.string.google_native));
        builder.forUnifiedNativeAd(new NativeAdLoadedListener(this));
        // One load per view creation; its outcome goes to the two listeners, which both receive
        // this fragment.
        builder.withAdListener(new NativeAdFailedListener(this)).build().loadAd(new AdRequest.Builder().build());
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Lists SendActivity.filesToSend and sends them to the receiver; SendActivity holds the
     * TransferManager.
     */
    public void startSending(InetAddress receiver) {
        // The host must be SendActivity, or the cast fails.
        SendActivity activity = (SendActivity) getActivity();
        // The adapter gets the activity's list itself, not a copy, so a state change made through
        // either is seen by both.
        adapter.files = activity.filesToSend;
        adapter.notifyDataSetChanged();
        // Built in the same order as the rows.
        ArrayList<SharedFile> files = new ArrayList<>();
        for (ProgressFile_modal file : activity.filesToSend) {
            files.add(file.getFile());
        }
        // A new TransferManager replaces any earlier one on the activity, which keeps it after
        // this method returns.
        activity.transferManager = new TransferManager(activity);
        activity.transferManager.startSending(receiver, files);
    }

    public void onTransmissionStarted(IdleState event) {
        // post queues each change on the UI thread, whatever thread delivered the event.
        overlayAnimationView.post(new ResetViewRunnable(this));
        dimmedView.post(new FadeInRunnable(this));
    }

    /**
     * Files not sent turn failed; a transfer that went through ends with the rating dialog.
     */
    public void onTransmissionEnded(BoolState event) {
        animationView.post(new HideViewRunnable(this));
        overlayAnimationView.post(new ResetViewRunnable(this));
        for (ProgressFile_modal file : adapter.files) {
            // Runs on every end, successful or not: anything short of SENT, including a file still
            // SENDING, becomes FAILED.
            if (file.getState() != ProgressFile_modal.ProgressFileState.SENT) {
                adapter.updateFileState(file.getFileUid(), ProgressFile_modal.ProgressFileState.FAILED);
            }
        }
        // The rating dialog appears only when the event's flag is set.
        if (event.enabled) {
            // In a plain Dialog the views exist right after setContentView, so listeners can be
            // set before show.
            Dialog dialog = new Dialog(getContext());
            dialog.setContentView(R.layout.dialog_rating);
            dialog.findViewById(R.id.btn_rating_later).setOnClickListener(new DismissDialogListener(this, dialog));
            dialog.findViewById(R.id.btn_rating_submit).setOnClickListener(new RatingClickListener(this, dialog));
            dialog.show();
        }
    }

    public void onTUnitStarted(ItemRef event) {
        adapter.updateFileState(event.item.getUid(), ProgressFile_modal.ProgressFileState.SENDING);
    }

    public void onTUnitCompleted(QueuedItem event) {
        adapter.updateFileState(event.item.getUid(), ProgressFile_modal.ProgressFileState.SENT);
    }

    public void onProgressUpdate(TransferProgress event) {
        for (ProgressFile_modal file : adapter.files) {
            // Every row with a matching uid gets the progress; one state update then redraws it as
            // SENDING.
            if (file.getFileUid().equals(event.item.getUid())) {
                file.setProgressUpdate(event);
            }
        }
        adapter.updateFileState(event.item.getUid(), ProgressFile_modal.ProgressFileState.SENDING);
    }

    public void onProtocolMismatch(IntPair event) {
        // event.first and event.second fill the message's two placeholders.
        Toast.makeText(getContext(), getString(R.string.protocol_mismatch, event.first, event.second), Toast.LENGTH_LONG).show();
    }
}

package com.ixbevik.fastshare.fragments;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import transfer.progress.BoolState;
import transfer.progress.IdleState;
import transfer.progress.ItemRef;
import transfer.progress.QueuedItem;
import transfer.progress.TransferProgress;
import transfer.state.IntPair;

/**
 * SKELETON: sends the selection and shows each file's progress.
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

    public void onTransmissionStarted(IdleState event) {
    }

    public void onTransmissionEnded(BoolState event) {
    }

    public void onTUnitStarted(ItemRef event) {
    }

    public void onTUnitCompleted(QueuedItem event) {
    }

    public void onProgressUpdate(TransferProgress event) {
    }

    public void onProtocolMismatch(IntPair event) {
    }
}

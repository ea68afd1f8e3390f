/*
 * Handles a failed native ad load for a FilesFragment by showing its adPlaceholder and hiding its
 * nativeAdContainer. The fragment's fields are changed directly, and the error code is not read.
 */
package app.select.ui;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.ixbevik.fastshare.fragments.FilesFragment;

public class NativeAdFailedListener extends AdListener {
    public final FilesFragment fragment;

    public NativeAdFailedListener(FilesFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.google.android.gms.ads.AdListener
    public void onAdFailedToLoad(int errorCode) {
        // The placeholder is shown before the container is hidden; the end state is the same in
        // either order.
        this.fragment.adPlaceholder.setVisibility(View.VISIBLE);
        this.fragment.nativeAdContainer.setVisibility(View.GONE);
    }
}

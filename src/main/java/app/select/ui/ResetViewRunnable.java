package app.select.ui;

import android.view.View;

import com.ixbevik.fastshare.fragments.FilesFragment;

public class ResetViewRunnable implements Runnable {
    public final FilesFragment fragment;

    public ResetViewRunnable(FilesFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Stops overlayAnimationView's animation, then hides it with GONE, which frees its layout space.
     */
    @Override
    public final void run() {
        this.fragment.overlayAnimationView.clearAnimation();
        this.fragment.overlayAnimationView.setVisibility(View.GONE);
    }
}

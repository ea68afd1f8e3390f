package app.select.ui;

import android.view.View;

import com.ixbevik.fastshare.fragments.FilesFragment;

public class HideViewRunnable implements Runnable {
    public final FilesFragment fragment;

    public HideViewRunnable(FilesFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Stops animationView's animation, then hides it with GONE, which frees its layout space.
     */
    @Override
    public final void run() {
        this.fragment.animationView.clearAnimation();
        this.fragment.animationView.setVisibility(View.GONE);
    }
}

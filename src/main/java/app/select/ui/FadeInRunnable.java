/*
 * Sets the FilesFragment's dimmedView to full opacity (alpha 1.0) when the runnable runs.
 */
package app.select.ui;

import com.ixbevik.fastshare.fragments.FilesFragment;

public class FadeInRunnable implements Runnable {
    public final FilesFragment fragment;

    public FadeInRunnable(FilesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.dimmedView.setAlpha(1.0f);
    }
}

package app.ui.listeners;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.ixbevik.fastshare.activities.MainActivity;

/**
 * The exit dialog's ad listener. Only load failure is handled; a successful load leaves the views
 * unchanged.
 */
public class MainAdListener extends AdListener {
    public final MainActivity activity;

    public MainAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Hides the dialog's ad views, as offline, so no empty ad space remains.
        this.activity.exitAdLayout.setVisibility(View.GONE);
        this.activity.exitBigTempLayout.setVisibility(View.GONE);
    }
}

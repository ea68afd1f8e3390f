package app.ui.listeners;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.ixbevik.fastshare.activities.MainActivity;

/**
 * Only load failure is handled; a successful load leaves the views unchanged.
 */
public class MainAdListener extends AdListener {
    public final MainActivity activity;

    public MainAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Hides both ad views and shows the placeholder so no empty ad space remains.
        this.activity.adLayout.setVisibility(View.GONE);
        this.activity.bigTempLayout.setVisibility(View.GONE);
        this.activity.firstLayout.setVisibility(View.VISIBLE);
    }
}

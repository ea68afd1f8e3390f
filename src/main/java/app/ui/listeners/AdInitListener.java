package app.ui.listeners;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.ixbevik.fastshare.activities.Permission_Activity;

/**
 * Receives the ads SDK's callback when initialization completes. It ignores the status, and
 * nothing here runs when initialization finishes.
 */
public class AdInitListener implements OnInitializationCompleteListener {
    public final Permission_Activity activity;

    public AdInitListener(Permission_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
        // Ads SDK initialized
    }
}

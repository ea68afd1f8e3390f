/*
 * Shows each newly loaded native ad in a frame on the permission screen. The callback destroys the
 * ad the activity held before and stores the new one on the activity. It then inflates the ad
 * layout, binds headline, body, icon and call to action to their views, and swaps the result into
 * the frame.
 */
package app.share.core.ui;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.ixbevik.fastshare.R;
import com.ixbevik.fastshare.activities.Permission_Activity;

/**
 * Puts a loaded native ad into the given frame, replacing the previous one.
 */
public class PermissionNativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final Permission_Activity activity;
    public final FrameLayout adFrame;

    public PermissionNativeAdListener(Permission_Activity activity, FrameLayout adFrame) {
        this.activity = activity;
        this.adFrame = adFrame;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // The previous ad is destroyed before the activity field, the only reference this code
        // keeps, is overwritten.
        if (activity.nativeAd != null) {
            activity.nativeAd.destroy();
        }
        activity.nativeAd = unifiedNativeAd;
        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.ads_native_top_gl, null);
        // Asset views are registered before setNativeAd so the ad view knows which child shows
        // which asset.
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
        if (unifiedNativeAd.getBody() == null) {
            // A missing body or call to action turns INVISIBLE and keeps its space, while a
            // missing icon is GONE and collapses.
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
        }
        if (unifiedNativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
        }
        if (unifiedNativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
        }
        adView.setNativeAd(unifiedNativeAd);
        // Clearing the frame first leaves only the newest ad shown.
        adFrame.removeAllViews();
        adFrame.addView(adView);
        adFrame.setVisibility(View.VISIBLE);
    }
}

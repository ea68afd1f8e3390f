/*
 * Shows a freshly loaded native ad from the Google Mobile Ads library inside a FilesFragment. Each
 * load destroys the ad the fragment held before, stores the new one and swaps the placeholder for
 * the ad container. It then inflates the ad layout, registers its headline, body, icon and
 * call-to-action views, fills them from the ad, and binds the ad last. The container's children
 * are replaced, so it holds at most one ad view at a time.
 */
package app.select.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.ixbevik.fastshare.R;
import com.ixbevik.fastshare.fragments.FilesFragment;

public class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final FilesFragment fragment;

    public NativeAdLoadedListener(FilesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // The previous ad is destroyed before the reference is overwritten, so the fragment keeps
        // only one live ad. This check is skipped on the first load, when nativeAd is null.
        if (fragment.nativeAd != null) {
            fragment.nativeAd.destroy();
        }
        fragment.nativeAd = unifiedNativeAd;
        fragment.adPlaceholder.setVisibility(View.GONE);
        fragment.nativeAdContainer.setVisibility(View.VISIBLE);
        // The layout is inflated with a null parent, because it is added to nativeAdContainer only
        // after it is filled.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) fragment.getLayoutInflater().inflate(R.layout.ads_native_top_gl, null);
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
        // A missing body becomes INVISIBLE, so its space is kept in the layout, whereas a missing
        // icon below uses GONE and collapses.
        if (unifiedNativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
        }
        if (unifiedNativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // A missing call to action is also made INVISIBLE, which keeps the row height steady.
        if (unifiedNativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
        }
        // The ad is bound only after every asset view is registered and filled, so it attaches to
        // the finished view.
        adView.setNativeAd(unifiedNativeAd);
        // Old children are removed first, so repeated loads replace the ad view instead of
        // stacking more of them.
        fragment.nativeAdContainer.removeAllViews();
        fragment.nativeAdContainer.addView(adView);
    }
}

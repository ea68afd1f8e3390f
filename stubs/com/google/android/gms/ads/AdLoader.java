// Stand-in for the ads SDK's AdLoader: it never delivers an ad. A load reports "no fill" to its
// AdListener on the main thread, as the real SDK does when no ad is available.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    public AdListener adListener;

    public void loadAd(AdRequest request) {
        final AdListener listener = adListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL));
        }
    }

    public static class Builder {
        public final AdLoader loader = new AdLoader();

        /**
         * The context and ad unit id are ignored here; the ads SDK's builder uses them to choose
         * which ad unit to request.
         */
        public Builder(Context context, String adUnitId) {
        }

        /** The listener is kept by no one: no ad is ever loaded. */
        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            loader.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return loader;
        }
    }
}

/*
 * Ad event listener that logs when an ad loads, fails with its error code, or closes, all under
 * one tag. When an ad closes it also passes its stored context to w9.l. Each override calls the
 * base AdListener method first.
 */
package app.ui.listeners;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;

import d.d.b.b.e.d.w9;

public final class AdLogListener extends AdListener {
    public final Context context;

    public AdLogListener(Context context) {
        this.context = context;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        Log.d("i----", "close");
        w9.l(this.context);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        Log.d("i----", "faild---" + errorCode);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        Log.d("i----", "loaded");
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
    }
}

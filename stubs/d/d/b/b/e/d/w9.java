// Stand-in for the ads SDK's interstitial helper: l(Context) would load an interstitial and
// m(Activity) show it. No interstitial is ever loaded, so none shows.
package d.d.b.b.e.d;

import android.app.Activity;
import android.content.Context;

public class w9 {
    /** The interstitial; it is never loaded. */
    public static final Interstitial b = new Interstitial();

    public static void l(Context context) {
    }

    public static void m(Activity activity) {
        b.show();
    }

    public static class Interstitial {
        /** Shows the interstitial if one was loaded; the stand-in never loads one. */
        public void show() {
        }
    }
}

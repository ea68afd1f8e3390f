// Stand-in for the ads SDK's AdRequest: carries nothing, since no ad is ever requested from a server.
package com.google.android.gms.ads;

public class AdRequest {
    /** The SDK's code for a request that found no ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

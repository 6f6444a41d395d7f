// Stand-in for the Google Mobile Ads SDK (AdMob) class of the same name: only the members this app calls.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /** Error code 3, as the SDK reports a request that got no ad. */
    public static LoadAdError noFill() {
        return new LoadAdError(3, "No fill.");
    }

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}

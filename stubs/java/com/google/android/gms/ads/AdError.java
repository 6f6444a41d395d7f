// Stand-in for the Google Mobile Ads SDK (AdMob) class of the same name: only the members this app calls.
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(int code, String message) {
        // The code is dropped, while AdMob's AdError keeps it.
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

// Stand-in for Facebook Audience Network: the stand-ins' shared helper (not part of the SDK). Every load answers
// through the listener's onError with NO_FILL, posted on the main thread, as the SDK does offline.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

final class NoFill {
    private NoFill() {
    }

    static void post(Ad ad, AdListener adListener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) adListener.onError(ad, AdError.NO_FILL);
        });
    }
}

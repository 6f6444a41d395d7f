// Stand-in for AppLovin MAX: the stand-ins' shared helper (not part of the SDK). Every load answers through
// the listener's onAdLoadFailed, posted on the main thread, as the SDK does offline.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAdListener;

final class NoFill {
    private NoFill() {
    }

    static void post(String adUnitId, MaxAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdLoadFailed(adUnitId, () -> "No fill");
        });
    }
}

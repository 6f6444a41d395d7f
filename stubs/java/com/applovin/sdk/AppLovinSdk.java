// Stand-in for AppLovin MAX: SDK start-up (does nothing).
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    public static void initializeSdk(Context context) {
    }
}

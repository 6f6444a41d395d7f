// Stand-in for the Google Mobile Ads SDK (AdMob) interface of the same name (no member is called).
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}

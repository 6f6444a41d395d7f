// Stand-in for Facebook Audience Network: the interface of the same name.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}

// Stand-in for Facebook Audience Network: the interface every ad implements (no member is called).
package com.facebook.ads;

public interface Ad {
}

// Stand-in for AppLovin MAX: the interface of a loaded ad (no member is called).
package com.applovin.mediation;

public interface MaxAd {
}

// Stand-in for AppLovin MAX: the interface of an earned reward (no member is called).
package com.applovin.mediation;

public interface MaxReward {
}

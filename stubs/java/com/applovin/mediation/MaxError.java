// Stand-in for AppLovin MAX: the interface of a load or display error.
package com.applovin.mediation;

public interface MaxError {
    String getMessage();
}

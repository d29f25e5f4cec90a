// Plain stand-in for the AppLovin MAX ad SDK (not served; an ad service is not rebuilt): a load or display error.
package com.applovin.mediation;

public interface MaxError {
    int getCode();

    String getMessage();
}

// Stand-in for Facebook Audience Network: the error an ad listener gets.
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError(1001, "No fill");
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        // The code is dropped here, while Facebook's AdError keeps it.
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}

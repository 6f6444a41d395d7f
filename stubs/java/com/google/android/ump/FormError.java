// Stand-in for the User Messaging Platform (consent SDK) class of the same name: only the members this app calls.
package com.google.android.ump;

public class FormError {
    private final String message;

    public FormError(int errorCode, String message) {
        // errorCode is dropped here.
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

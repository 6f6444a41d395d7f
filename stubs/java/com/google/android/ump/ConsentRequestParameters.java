// Stand-in for the User Messaging Platform (consent SDK) class of the same name: only the members this app calls.
package com.google.android.ump;

public class ConsentRequestParameters {
    public static class Builder {
        public Builder setTagForUnderAgeOfConsent(boolean tagForUnderAgeOfConsent) {
            return this;
        }

        public Builder setConsentDebugSettings(ConsentDebugSettings consentDebugSettings) {
            return this;
        }

        /**
         * Settings above are dropped; the SDK's parameters keep them.
         */
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}

// Stand-in for the User Messaging Platform (consent SDK) class of the same name: only the members this app calls.
package com.google.android.ump;

import android.content.Context;

public class ConsentDebugSettings {
    public interface DebugGeography {
        int DEBUG_GEOGRAPHY_EEA = 1;
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder setDebugGeography(int debugGeography) {
            return this;
        }

        public Builder addTestDeviceHashedId(String hashedId) {
            return this;
        }

        /**
         * Drops the settings given above, which the SDK would apply.
         */
        public ConsentDebugSettings build() {
            return new ConsentDebugSettings();
        }
    }
}

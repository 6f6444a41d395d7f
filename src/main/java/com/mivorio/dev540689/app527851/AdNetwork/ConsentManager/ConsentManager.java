/*
 * Gets the user's ad consent through the User Messaging Platform and starts the Mobile Ads SDK
 * once ads may be requested. The constructor calls init(), which sends a consent-info update. When
 * the update returns, REQUIRED leads to loadForm(), and other statuses are reported to the
 * optional ConsentStatus listener. The SDK can be started from three places: the update callback,
 * the check right after the request starts, and the form's dismissal. All three go through
 * initializeMobileAdsSdk(), which lets MobileAds.initialize run at most once.
 */
package com.mivorio.dev540689.app527851.AdNetwork.ConsentManager;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.util.concurrent.atomic.AtomicBoolean;

public class ConsentManager {
    private final Activity activity;
    private ConsentInformation consentInformation;
    private ConsentStatus consentStatus;
    /**
     * Shared by every caller of initializeMobileAdsSdk() so that the SDK initialize call is made
     * at most once per instance.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    /**
     * Stays null with the one-argument constructor, and then params() builds requests without
     * debug settings.
     */
    private String deviceID;

    public ConsentManager(Activity context) {
        this.activity = context;
        init();
    }

    public ConsentManager(Activity context, String deviceID) {
        this.activity = context;
        this.deviceID = deviceID;
        init();
    }

    private void init() {
        consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        consentInformation.requestConsentInfoUpdate(
                activity, params(),
                () -> {
                    // The SDK is started before the switch, so it can start even when the status
                    // is REQUIRED and the form is still to come.
                    if (consentInformation.canRequestAds())
                        initializeMobileAdsSdk();
                    switch (consentInformation.getConsentStatus()) {
                        case ConsentInformation.ConsentStatus.REQUIRED:
                            loadForm();
                            break;
                        case ConsentInformation.ConsentStatus.OBTAINED:
                            if (consentStatus != null)
                                consentStatus.ConsentSuccessfully("OBTAINED");
                            break;
                        case ConsentInformation.ConsentStatus.NOT_REQUIRED:
                            if (consentStatus != null)
                                consentStatus.ConsentSuccessfully("NOT REQUIRED");
                            break;
                        case ConsentInformation.ConsentStatus.UNKNOWN:
                            if (consentStatus != null)
                                consentStatus.ConsentSuccessfully("UNKNOWN");
                            break;
                    }
                },
                consentFormError -> {
                    // A failed update only reports the error, but the synchronous check after the
                    // request may already have started the SDK from stored consent.
                    if (consentStatus != null)
                        consentStatus.ConsentError("Request consent failed <" + consentFormError.getMessage() + ">");
                });

        // This runs right after the request starts, so it reflects consent already stored. The
        // update and the form's dismissal check again, for consent that arrives later.
        if (consentInformation.canRequestAds())
            initializeMobileAdsSdk();

    }

    public void loadForm() {
        UserMessagingPlatform.loadConsentForm(
                activity,
                consentForm -> {
                    // The status is read again after the form loads. While it stays REQUIRED, the
                    // form is shown, and its dismissal rechecks ads and calls loadForm() again.
                    // The form keeps coming back until the status changes, and then "FORM
                    // ACCEPTED" is reported.
                    if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                        consentForm.show(activity, formError -> {
                            if (consentInformation.canRequestAds())
                                initializeMobileAdsSdk();
                            loadForm();
                        });
                    } else {
                        if (consentStatus != null)
                            consentStatus.ConsentSuccessfully("FORM ACCEPTED");
                    }
                },

                consentFormError -> {
                    if (consentStatus != null)
                        consentStatus.ConsentError("Consent form failed to load <" + consentFormError.getMessage() + ">");
                });
    }

    private ConsentRequestParameters params() {
        // Both branches tag the user as not under the age of consent, and only the debug branch
        // adds consentDebug().
        if (deviceID != null) {
            return new ConsentRequestParameters.Builder()
                    .setTagForUnderAgeOfConsent(false)
                    .setConsentDebugSettings(consentDebug())
                    .build();
        } else {
            return new ConsentRequestParameters.Builder()
                    .setTagForUnderAgeOfConsent(false)
                    .build();
        }
    }

    private ConsentDebugSettings consentDebug() {
        // The EEA debug geography applies only to the device whose hashed id is registered here.
        return new ConsentDebugSettings.Builder(activity)
                .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                .addTestDeviceHashedId(deviceID)
                .build();
    }

    private void initializeMobileAdsSdk() {
        // getAndSet returns the previous value, so the first caller sees false and goes on, while
        // every later caller sees true and returns.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }
        MobileAds.initialize(activity.getApplicationContext());
    }

    /**
     * Callbacks read this field when they fire, so a listener set after construction can still
     * receive results that arrive later, and a null one drops them.
     */
    public void setConsentStatus(ConsentStatus consentStatus) {
        this.consentStatus = consentStatus;
    }
}

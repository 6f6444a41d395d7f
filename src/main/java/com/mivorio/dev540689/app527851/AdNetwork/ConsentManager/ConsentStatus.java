/*
 * Callback for consent outcomes: a status name or an error message.
 */
package com.mivorio.dev540689.app527851.AdNetwork.ConsentManager;

public interface ConsentStatus {
    void ConsentSuccessfully(String status);

    void ConsentError(String consentFormError);
}

/*
 * Reuses the whole ActivityWebsite screen and overrides only its two hooks, the toolbar title and
 * the URL read from ApplicationPrefs.
 */
package com.mivorio.dev540689.app527851.Activities;

import com.mivorio.dev540689.app527851.Helper.ApplicationPrefs;
import com.mivorio.dev540689.app527851.R;

/**
 * Shows the privacy policy page of the remote config (PrivacyUrl) inside the app.
 */
public class ActivityPrivacy extends ActivityWebsite {

    @Override
    protected int pageTitle() {
        return R.string.title_privacy_policy;
    }

    @Override
    protected String pageUrl(ApplicationPrefs prefs) {
        return prefs.getPrivacyUrl();
    }
}

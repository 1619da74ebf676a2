// Stand-in for FirebaseUI Auth's IdpResponse: the provider and e-mail of a finished sign-in.
package com.firebase.ui.auth;

import android.content.Intent;

public class IdpResponse {
    private final String providerType, email;

    IdpResponse(String providerType, String email) {
        this.providerType = providerType;
        this.email = email;
    }

    public static IdpResponse fromResultIntent(Intent resultIntent) {
        if (resultIntent == null || !resultIntent.hasExtra(KickoffActivity.EXTRA_PROVIDER)) return null;
        return new IdpResponse(resultIntent.getStringExtra(KickoffActivity.EXTRA_PROVIDER),
                resultIntent.getStringExtra(KickoffActivity.EXTRA_EMAIL));
    }

    public String getProviderType() {
        return providerType;
    }

    public String getEmail() {
        return email;
    }
}

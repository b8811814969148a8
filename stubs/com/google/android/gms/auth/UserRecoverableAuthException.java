/* Stand-in for the class of the same name in play-services-auth-base (the token call that the real
 * GoogleAccountCredential of google-api-client-android makes; the real one asks the Play services app). */
package com.google.android.gms.auth;

import android.content.Intent;

public class UserRecoverableAuthException extends GoogleAuthException {
    private final Intent intent;

    public UserRecoverableAuthException(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent == null ? null : new Intent(intent);
    }
}

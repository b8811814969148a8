/* Stand-in for the Google Play services sign-in class of the same name (play-services-auth / -base talk to
 * the Play services app, which a run here does not have). getSignInIntent() gives an intent that a run
 * answers with RESULT_OK and the account e-mail in AccountManager.KEY_ACCOUNT_NAME;
 * getSignedInAccountFromIntent turns that into the signed-in account. */
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

public class GoogleSignInAccount {
    static final String ACCOUNT_TYPE = "com.google";

    private final String email;

    GoogleSignInAccount(String email) {
        this.email = email;
    }

    public Account getAccount() {
        return email == null ? null : new Account(email, ACCOUNT_TYPE);
    }
}

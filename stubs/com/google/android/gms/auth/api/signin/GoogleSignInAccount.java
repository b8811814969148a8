/* Stand-in for the Google Play services sign-in class of the same name (play-services-auth / -base talk to
 * the Play services app, which a run here does not have). Signed out at first; getSignInIntent() gives an
 * intent that a run answers with RESULT_OK and the account e-mail in AccountManager.KEY_ACCOUNT_NAME;
 * getSignedInAccountFromIntent turns that into the signed-in account, kept until signOut/revokeAccess. */
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

import com.google.android.gms.common.api.Scope;

import java.util.HashSet;
import java.util.Set;

public class GoogleSignInAccount {
    static final String ACCOUNT_TYPE = "com.google";

    private final String email;
    private final Set<Scope> grantedScopes;

    GoogleSignInAccount(String email, Set<Scope> grantedScopes) {
        this.email = email;
        this.grantedScopes = grantedScopes;
    }

    public String getEmail() {
        return email;
    }

    public Account getAccount() {
        return email == null ? null : new Account(email, ACCOUNT_TYPE);
    }

    public Set<Scope> getGrantedScopes() {
        return new HashSet<>(grantedScopes);
    }
}

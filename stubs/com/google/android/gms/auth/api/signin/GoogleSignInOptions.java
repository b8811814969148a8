/* Stand-in for the Google Play services sign-in class of the same name (play-services-auth / -base talk to
 * the Play services app, which a run here does not have). getSignInIntent() gives an intent that a run
 * answers with RESULT_OK and the account e-mail in AccountManager.KEY_ACCOUNT_NAME;
 * getSignedInAccountFromIntent turns that into the signed-in account. */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(
            Collections.singletonList(new Scope("profile")), false);

    private final List<Scope> scopes;
    private final boolean emailRequested;

    private GoogleSignInOptions(List<Scope> scopes, boolean emailRequested) {
        this.scopes = scopes;
        this.emailRequested = emailRequested;
    }

    public List<Scope> getScopes() {
        return new ArrayList<>(scopes);
    }

    boolean isEmailRequested() {
        return emailRequested;
    }

    public static final class Builder {
        private final List<Scope> scopes;
        private boolean emailRequested;

        public Builder(GoogleSignInOptions options) {
            this.scopes = new ArrayList<>(options.scopes);
            this.emailRequested = options.emailRequested;
        }

        public Builder requestEmail() {
            emailRequested = true;
            return this;
        }

        /**
         * A scope asked for again is added again, so getScopes and the sign-in intent list it
         * twice; the real builder keeps scopes in a set.
         */
        public Builder requestScopes(Scope scope, Scope... scopes) {
            this.scopes.add(scope);
            this.scopes.addAll(Arrays.asList(scopes));
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(scopes, emailRequested);
        }
    }
}

/* Stand-in for the class of the same name in play-services-auth-base (the token call that the real
 * GoogleAccountCredential of google-api-client-android makes; the real one asks the Play services app). */
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
    public GoogleAuthException() {
    }

    public GoogleAuthException(String message) {
        super(message);
    }
}

/* Stand-in for the class of the same name in play-services-auth-base (the token call that the real
 * GoogleAccountCredential of google-api-client-android makes; the real one asks the Play services app). */
package com.google.android.gms.auth;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class GoogleAuthUtil {
    private GoogleAuthUtil() {
    }

    /** An OAuth2 access token for accountName and scope ("oauth2:<scope urls>"), made from both. */
    public static String getToken(Context context, String accountName, String scope) throws GoogleAuthException {
        // Runs on any thread and never throws UserRecoverableAuthException; the real call must not
        // run on the main thread.
        if (accountName == null || accountName.isEmpty()) {
            throw new GoogleAuthException("BadUsername");
        }
        if (scope == null || scope.isEmpty()) {
            throw new GoogleAuthException("BadScope");
        }
        return "ya29.standin." + Base64.encodeToString((accountName + "\n" + scope).getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    /** Tokens are made afresh on each call, so nothing is cached to clear. */
    public static void clearToken(Context context, String token) {
    }
}

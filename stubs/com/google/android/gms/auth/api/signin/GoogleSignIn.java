/* Stand-in for the Google Play services sign-in class of the same name (play-services-auth / -base talk to
 * the Play services app, which a run here does not have). Signed out at first; getSignInIntent() gives an
 * intent that a run answers with RESULT_OK and the account e-mail in AccountManager.KEY_ACCOUNT_NAME;
 * getSignedInAccountFromIntent turns that into the signed-in account, kept until signOut/revokeAccess. */
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class GoogleSignIn {
    /** GoogleSignInStatusCodes.SIGN_IN_CANCELLED. */
    static final int SIGN_IN_CANCELLED = 12501;
    private static final String PREFS = "google_sign_in_standin";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_SCOPES = "scopes";
    private static final String KEY_REQUESTED_SCOPES = "requested_scopes";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences prefs = prefs(context);
        String email = prefs.getString(KEY_EMAIL, null);
        if (email == null) {
            return null;
        }
        return new GoogleSignInAccount(email, toScopes(prefs.getString(KEY_SCOPES, "")));
    }

    /**
     * The result of the sign-in screen: the account whose e-mail the result holds in
     * AccountManager.KEY_ACCOUNT_NAME; without one the task fails as a cancelled sign-in.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        Context appContext = ActivityThread.currentApplication();
        if (TextUtils.isEmpty(email) || appContext == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        SharedPreferences prefs = prefs(appContext);
        String scopes = prefs.getString(KEY_REQUESTED_SCOPES, "");
        prefs.edit().putString(KEY_EMAIL, email).putString(KEY_SCOPES, scopes).apply();
        return Tasks.forResult(new GoogleSignInAccount(email, toScopes(scopes)));
    }

    static void storeRequestedScopes(Context context, List<String> scopes) {
        prefs(context).edit().putString(KEY_REQUESTED_SCOPES, TextUtils.join(" ", scopes)).apply();
    }

    static void clearAccount(Context context) {
        prefs(context).edit().remove(KEY_EMAIL).remove(KEY_SCOPES).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static Set<Scope> toScopes(String joined) {
        Set<Scope> scopes = new HashSet<>();
        for (String uri : joined.split(" ")) {
            if (!uri.isEmpty()) {
                scopes.add(new Scope(uri));
            }
        }
        return scopes;
    }
}

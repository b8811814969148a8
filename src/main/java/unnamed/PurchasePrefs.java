/*
 * Keeps the paid state as an int in its own preferences file. getPaidState returns 0 until
 * setPaidState stores a value, and apply() writes asynchronously while later reads see the new
 * value at once.
 */
package unnamed;

import android.content.Context;

/** Stores the "remove ads" purchase state: 1 paid, 0 not paid (the default). */
public class PurchasePrefs {
    private static final String PREFS_NAME = "purchase_prefs";
    private static final String KEY_PAID_STATE = "paid_state";

    public static void setPaidState(Context context, int state) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(KEY_PAID_STATE, state).apply();
    }

    public static int getPaidState(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(KEY_PAID_STATE, 0);
    }
}

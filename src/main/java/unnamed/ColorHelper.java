/*
 * Wraps ContextCompat.getColor; an id that is not a colour resource throws
 * Resources.NotFoundException.
 */
package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** Resolves a colour resource for the context's theme. */
public final class ColorHelper {
    private ColorHelper() {
    }

    public static int resolveColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}

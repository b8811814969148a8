/*
 * isAtLeastApi27 is fixed when the interface is initialized and is true on API 27 or newer.
 */
package unnamed;

import android.os.Build;

public interface SdkVersionFlags {
    boolean isAtLeastApi27 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1;
}

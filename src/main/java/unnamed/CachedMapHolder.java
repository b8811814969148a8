/*
 * Hands out a read-only copy of mutableMap, made on the first call and reused afterward, so later
 * changes to mutableMap do not show in it.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class CachedMapHolder {
    public final Map mutableMap = new HashMap<>();
    public Map unmodifiableCache;

    public final synchronized Map getUnmodifiableMap() {
        if (unmodifiableCache == null) {
            unmodifiableCache = Collections.unmodifiableMap(new HashMap<>(mutableMap));
        }
        return unmodifiableCache;
    }
}

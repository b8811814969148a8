/*
 * Base for read-only maps: subclasses supply get, size and factories for the entry, key and value
 * views. This class builds the other Map queries on top of those. containsKey and getOrDefault go
 * through get, and containsValue searches values(). hashCode, equals and toString all work over
 * entrySet(). The cached views sit in transient fields, so a deserialised copy builds them again
 * on first use.
 */
package unnamed;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

/**
 * Read-only {@link Map}: every mutator throws {@link UnsupportedOperationException}.
 * The entry, key and value views are created lazily and cached.
 */
public abstract class
        AbstractImmutableMap implements Map, Serializable {

    @Override
    @Deprecated
            public final void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean containsKey(Object key) {
        // A key mapped to a null value counts as absent, because only a non-null result from get
        // is taken as a hit.
        return get(key) != null;
    }

    @Override
    public final boolean containsValue(Object value) {
        return values().contains(value);
    }

    public abstract ReadOnlySet createEntrySet();

    public abstract ReadOnlyCollection createValues();

    @Override
    public final ReadOnlySet entrySet() {
        ReadOnlySet result = entrySetCache;
        // The field is read once into a local, so the method returns either the cached view or the
        // one it has just created and stored.
        return (result == null) ? entrySetCache = createEntrySet() : result;
    }

    @Override
    public abstract Object get(Object key);

    // Cached views, created on first access.
    public transient ReadOnlySet entrySetCache;

    @Override
    public final Object getOrDefault(Object key, Object defaultValue) {
        Object result = get(key);
        // A null from get falls back to defaultValue, so a key stored with a null value also
        // yields the default.
        return (result != null) ? result : defaultValue;
    }

    @Override
    public final int hashCode() {
        // hashCode and equals are both defined over entrySet(), so two maps with the same entries
        // give the same input to SetHashing.hashOf.
        return SetHashing.hashOf(entrySet());
    }

    @Override
    public final boolean isEmpty() {
        return size() == 0;
    }

    public abstract ReadOnlySet createKeySet();

    @Override
    public final Set keySet() {
        ReadOnlySet result = keySetCache;
        return (result == null) ? keySetCache = createKeySet() : result;
    }

    @Override
    @Deprecated
            public final Object put(Object k, Object v) {
        throw new UnsupportedOperationException();
    }

    public transient ReadOnlySet keySetCache;

    @Override
    @Deprecated
            public final void putAll(Map m) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
            public final Object remove(Object o) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ReadOnlyCollection values() {
        ReadOnlyCollection result = valuesCache;
        return (result == null) ? valuesCache = createValues() : result;
    }

    public transient ReadOnlyCollection valuesCache;

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (object instanceof Map) {
            Map that = (Map) object;
            // Any Map with the same key-value pairs is equal, whatever its class.
            return entrySet().equals(that.entrySet());
        }
        return false;
    }

    /**
     * Returns the entries as {@code {key=value, key=value}}.
     */
    @Override
    public final String toString() {
        int size = size();
        if (size < 0) {
            throw new IllegalArgumentException("size cannot be negative but was: " + size);
        }
        // Initial capacity of eight characters per entry, capped at 2^30.
        int maxBytes = (int) Math.min(size * 8L, 1L << 30);

        StringBuilder sb = new StringBuilder(maxBytes);

        sb.append('{');
        boolean first = true;
        for (Object item : entrySet()) {
            Map.Entry entry = (Map.Entry) item;
            // The separator goes before every entry except the first, so an empty map prints {}.
            if (!first) {
                sb.append(", ");
            }
            first = false;
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        sb.append('}');

        return sb.toString();
    }
}

/*
 * Defines a named option with a default value; equality and hashing use only its key string.
 * updateDigest passes the key's encoded bytes, a value and a MessageDigest to the option's
 * DigestUpdater, so each option decides how it feeds a digest. The factories that take no updater
 * use a shared one that writes nothing. Key bytes are encoded with CacheKey.CHARSET on first use
 * and then reused.
 */
package unnamed;

import java.security.MessageDigest;

/**
 * Type safe key with a default value; its updater adds the key bytes and a value to a digest.
 *
 * @param <T> The type of the value associated with the key.
 */
public final class CacheOption<T> {
    public final T defaultValue;
    public final String key;
    public final DigestUpdater<T> updater;

    /**
     * Filled lazily by getKeyBytes. Two threads racing here may each encode the key, but they
     * store arrays with equal content.
     */
    public volatile byte[] keyBytes;

    /**
     * Ignores all arguments, so options built by createWithoutDefault or createWithDefault add
     * nothing to a digest.
     */
    public static final DigestUpdater<Object> NO_OP_UPDATER = new DigestUpdater<Object>() {
        @Override
        public void update(byte[] keyBytes, Object value, MessageDigest digest) {
        }
    };

    public static <T> CacheOption<T> create(String key, T defaultValue, DigestUpdater<T> updater) {
        return new CacheOption<>(key, defaultValue, updater);
    }

    /**
     * The unchecked cast cannot fail at use, because the shared updater never reads its value
     * argument.
     */
    @SuppressWarnings("unchecked")
    public static <T> DigestUpdater<T> getNoOpUpdater() {
        return (DigestUpdater<T>) NO_OP_UPDATER;
    }

    public static <T> CacheOption<T> createWithoutDefault(String parameter) {
        return new CacheOption<>(parameter, null, CacheOption.<T>getNoOpUpdater());
    }

    public static <T> CacheOption<T> createWithDefault(String parameter, T defaultValue) {
        return new CacheOption<>(parameter, defaultValue, CacheOption.<T>getNoOpUpdater());
    }

    /**
     * The key is passed through ArgChecks.checkNotEmpty and the updater through
     * ArgChecks.checkNotNull; the default value may be null.
     */
    public CacheOption(String key, T defaultValue, DigestUpdater<T> updater) {
        this.key = ArgChecks.checkNotEmpty(key);
        this.defaultValue = defaultValue;
        this.updater = ArgChecks.checkNotNull(updater);
    }

    public T getDefaultValue() {
        return this.defaultValue;
    }

    public void updateDigest(T value, MessageDigest digest) {
        this.updater.update(this.getKeyBytes(), value, digest);
    }

    public final byte[] getKeyBytes() {
        if (this.keyBytes == null) {
            this.keyBytes = this.key.getBytes(CacheKey.CHARSET);
        }
        return keyBytes;
    }

    /**
     * Two options with the same key but different defaults or updaters compare equal, matching
     * hashCode below.
     */
    public boolean equals(Object o) {
        if (o instanceof CacheOption) {
            CacheOption other = (CacheOption)o;
            return this.key.equals(other.key);
        } else {
            return false;
        }
    }

    public int hashCode() {
        return this.key.hashCode();
    }

    public String toString() {
        String keyText = this.key;
        return "Option{key='" + keyText + "'}";
    }

    public interface DigestUpdater<T> {
        void update(byte[] keyBytes, T value, MessageDigest digest);
    }
}

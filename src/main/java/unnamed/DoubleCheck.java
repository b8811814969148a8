/*
 * Wraps a provider so that, after one successful get, the result is cached and returned from then
 * on; lazy and provider avoid wrapping an object twice.
 */
package unnamed;

import java.util.Objects;

public final class DoubleCheck implements Provider, Lazy {
    public static final Object UNINITIALIZED = new Object();
    public volatile Provider provider;
    public volatile Object instance = UNINITIALIZED;

    public static Lazy lazy(Provider provider) {
        if (provider instanceof Lazy) {
            return (Lazy) provider;
        }
        return new DoubleCheck(Objects.requireNonNull(provider));
    }

    @Override
    public final Object get() {
        // The fast path reads the volatile field once without locking; only the first callers take
        // the lock and check again.
        Object t = this.instance;
        if (t == UNINITIALIZED) {
            synchronized (this) {
                t = this.instance;
                if (t == UNINITIALIZED) {
                    Object t2 = this.provider.get();
                    // provider.get can call back into this get. If that inner call already stored
                    // a different value, the clash is reported instead of being silently
                    // overwritten.
                    Object obj = this.instance;
                    if (obj != UNINITIALIZED && obj != t2) {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + obj + " & " + t2 + ". This is likely due to a circular dependency.");
                    }

                    this.instance = t2;
                    this.provider = null;
                    return t2;
                }
            }
        }
        return t;
    }

    public DoubleCheck(Provider provider) {
        this.provider = provider;
    }

    public static Provider provider(Provider provider) {
        if (provider instanceof DoubleCheck) {
            return provider;
        }
        return new DoubleCheck(provider);
    }

}

/*
 * Gives each thread its own object, made by ThreadBufferFactory.create on that thread's first get.
 */
package unnamed;

public final class ThreadLocalCache extends ThreadLocal {
    @Override
    public final Object initialValue() {
        return ThreadBufferFactory.create();
    }
}

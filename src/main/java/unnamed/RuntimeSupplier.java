package unnamed;

import java.util.List;

/**
 * Supplier that returns RuntimeInfo.currentValue() cast to int and boxed.
 */
public final class RuntimeSupplier implements Supplier {
    public static final RuntimeSupplier INSTANCE = new RuntimeSupplier();

    @Override
    public final Object get() {
        // reading the field makes sure SharedLists is initialised
        List list = SharedLists.LIST;
        return (int) RuntimeInfo.currentValue();
    }
}

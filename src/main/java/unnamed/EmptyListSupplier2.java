/*
 * Shared singleton supplier whose get returns the result of CollectionsUtil.emptyList().
 */
package unnamed;

import java.util.List;

public final class EmptyListSupplier2 implements Supplier {
    public static final EmptyListSupplier2 INSTANCE = new EmptyListSupplier2();

    @Override
    public final Object get() {
        List list = EmptyListHolder.LIST;
        return CollectionsUtil.emptyList();
    }
}

/*
 * Factory that ignores its constructor argument and returns a new empty ArrayList, initial
 * capacity two, on each create call.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

public final class ArrayListSupplier implements Serializable, InstanceFactory {
    public ArrayListSupplier(int ignored) {
    }

    @Override
    public final Object create() {
        return new ArrayList<>(2);
    }
}

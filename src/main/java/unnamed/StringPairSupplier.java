/*
 * Provider that on each get reads both lazy providers, casts each value to String and returns a
 * new StringPair, left value first; a non-String value throws ClassCastException.
 */
package unnamed;

public final class StringPairSupplier implements Provider {
    public final LazyProvider leftSupplier;
    public final LazyProvider rightSupplier;

    public StringPairSupplier(LazyProvider leftSupplier, LazyProvider rightSupplier) {
        this.leftSupplier = leftSupplier;
        this.rightSupplier = rightSupplier;
    }

    @Override
    public final Object get() {
        String leftValue = (String) this.leftSupplier.get();
        String rightValue = (String)this.rightSupplier.get();
        return new StringPair(leftValue, rightValue);
    }
}

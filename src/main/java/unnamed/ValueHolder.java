/*
 * Holds one int, fixed at construction and read through getValue.
 */
package unnamed;

public final class ValueHolder {
    public final int value;

    public ValueHolder(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}

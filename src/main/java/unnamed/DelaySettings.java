/*
 * Holds the delayed-start choice in two public fields; clone() copies field by field, and both
 * fields are primitives, so the copy shares no state with the original.
 */
package unnamed;

/** The delayed-start setting: whether recording waits, and for how many seconds. */
public class DelaySettings implements Cloneable {
    public boolean enabled;
    /** Countdown length in seconds. */
    public int delay = 3;

    @Override
    public DelaySettings clone() {
        try {
            return (DelaySettings) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen because the class implements Cloneable; AssertionError makes it
            // unchecked, so clone() need not declare the exception.
            throw new AssertionError(e);
        }
    }
}

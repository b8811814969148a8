package unnamed;

/**
 * Holds a {@code b12} together with a {@code br0}.
 */
@Deprecated
public class DualHandle {

    /**
     * Both fields are final, so the pair is fixed at construction.
     */
    public final b12 first;

    public final br0 second;

    public DualHandle(b12 first, br0 second) {
        this.first = first;
        this.second = second;
    }

    public final b12 getFirst() {
        return first;
    }

    public final br0 getSecond() {
        return second;
    }


}

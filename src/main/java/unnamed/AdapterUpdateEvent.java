package unnamed;

/** A change for the rows of the files page; payload is handed to its adapter. */
public class AdapterUpdateEvent {
    public final Object payload;

    public AdapterUpdateEvent(Object payload) {
        this.payload = payload;
    }
}

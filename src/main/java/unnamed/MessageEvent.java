package unnamed;

/** A change for the rows of the add-files page; payload is handed to its adapter. */
public class MessageEvent {
    public final Object payload;

    public MessageEvent(Object payload) {
        this.payload = payload;
    }
}

/*
 * Shared consumer whose accept casts each argument to ProtoEvent, so any other type throws
 * ClassCastException.
 */
package unnamed;

public final class EventConsumer implements Consumer {
    public static final EventConsumer INSTANCE = new EventConsumer();

    @Override
    public final void accept(Object obj) {
        ProtoEvent protoEvent = (ProtoEvent) obj;
    }
}

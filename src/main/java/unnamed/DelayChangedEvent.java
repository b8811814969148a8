/*
 * An event holding the new delay settings and a start flag, both fixed once it is constructed.
 */
package unnamed;

/** The delayed-start setting was changed on the record page. */
public class DelayChangedEvent {
    public final DelaySettings settings;
    public final boolean start;

    public DelayChangedEvent(DelaySettings settings, boolean start) {
        this.settings = settings;
        this.start = start;
    }
}

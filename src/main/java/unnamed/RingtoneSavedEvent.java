package unnamed;

/** A recording was saved or cut into a new file: lists reload. */
public class RingtoneSavedEvent {
}

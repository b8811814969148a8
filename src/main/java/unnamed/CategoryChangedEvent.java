package unnamed;

/** The list of groups changed: one was created, renamed or removed. */
public class CategoryChangedEvent {
}

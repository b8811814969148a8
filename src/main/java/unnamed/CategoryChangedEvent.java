package unnamed;

/** The list of groups changed: one was created, renamed or removed (also called CategoryCreatedEvent, ClassifyChangedEvent). */
public class CategoryChangedEvent {
}

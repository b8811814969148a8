package unnamed;

/** A tab of the main pager was selected. */
public class TabSelectedEvent {
}

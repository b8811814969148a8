package unnamed;

/** The files page refreshes the state of its rows. */
public class StateRefreshEvent {
}

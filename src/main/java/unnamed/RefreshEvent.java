package unnamed;

/** The player changed a recording (renamed, removed): lists refresh. */
public class RefreshEvent {
}

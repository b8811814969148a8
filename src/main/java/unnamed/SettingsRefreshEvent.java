package unnamed;

/** Settings changed elsewhere: the settings page refreshes its rows. */
public class SettingsRefreshEvent {
}

package unnamed;

/** Build flags of the app. */
public class AppConfig {
    /** Ask AdMob for its test units instead of the app's own (release builds: false). */
    public static boolean useTestAds = false;
    /** The cloud backup feature; one switch with CloudConfig.enabled. */
    public static boolean cloudEnabled = CloudConfig.enabled;
    /** Listen for connectivity changes to resume pending uploads. */
    public static boolean networkMonitorEnabled = true;
}

/*
 * Holds one static debug flag, written by setDebugMode and read directly.
 */
package unnamed;

/** Process-wide settings set once at start-up. */
public class AppSettings {
    public static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }
}

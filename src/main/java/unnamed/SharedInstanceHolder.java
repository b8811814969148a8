/*
 * Holds one SharedInstance, created when the class initializes, and returns it from getInstance.
 */
package unnamed;

public final class SharedInstanceHolder {

    public static final SharedInstance INSTANCE = new SharedInstance(); // Initializes on first access

    public static SharedInstance getInstance() {
        return INSTANCE;
    }

}

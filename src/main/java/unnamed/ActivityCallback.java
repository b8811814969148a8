/*
 * A one-method callback; the implementer reacts once the ad is on screen.
 */
package unnamed;

/**
 * Told by the activity base when its bottom native ad has been shown.
 */
public interface ActivityCallback {
    void notifyAdLoaded();
}

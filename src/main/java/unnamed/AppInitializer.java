/*
 * Holds the activity only to check that it is still open when start is called.
 */
package unnamed;

import android.app.Activity;

/**
 * Start-up work the main screen starts once it is shown. Nothing is left to do at start here
 * (the ad SDK starts from NavigationActivity.initAdsInBackground); the callback, when given, is
 * told at once.
 */
public class AppInitializer {
    public interface Callback {
        void onInitialized();
    }

    private final Activity activity;

    public AppInitializer(Activity activity) {
        this.activity = activity;
    }

    public void start(Callback callback) {
        // A null callback or a finishing activity makes start do nothing.
        if (callback != null && !activity.isFinishing()) {
            callback.onInitialized();
        }
    }
}

/*
 * Passes a stored activity's stop event to whatever lifecycle callbacks it is given; the
 * controller argument is not kept.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

public final class ActivityStopCallback implements e34 {
  public final Activity activity;

  public ActivityStopCallback(f34 controller, Activity activity) {
    this.activity = activity;
  }

  @Override
  public final void a(Application.ActivityLifecycleCallbacks callbacks) {
    callbacks.onActivityStopped(activity);
  }
}

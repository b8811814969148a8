/*
 * Asks t3.c whether the advertising ID is a fake one for debug logging, passes that flag to c55.j
 * and logs the value it used.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;

public final class AdDebugLoggingTask extends o84 {
  public final Context context;

  public AdDebugLoggingTask(Context context) {
    this.context = context;
  }

  @Override
  public final void a() {
    boolean isAdIdFakeForDebugLogging;
    try {
      isAdIdFakeForDebugLogging = t3.c(context);
    } catch (IOException | IllegalStateException | gm0 | hm0 e) {
      d55.e("Fail to get isAdIdFakeForDebugLogging", e);
      // Any failed lookup is logged and counts as false, so c55.j is still called.
      isAdIdFakeForDebugLogging = false;
    }
    c55.j(isAdIdFakeForDebugLogging);
    d55.g("Update ad debug logging enablement as " + isAdIdFakeForDebugLogging);
  }
}

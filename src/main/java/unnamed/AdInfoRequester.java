/*
 * Returns a new c65 at once; a v35 is queued on x55.a only when w45.v accepts the context.
 */
package unnamed;

import android.content.Context;

public final class AdInfoRequester {
  public final i21 requestAdInfoTags(Context context, int type) {
    c65 callback = new c65();
    m54.b();
    if (w45.v(context)) {
      x55.a.execute(new v35(this, context, callback));
    }
    return callback;
  }
}

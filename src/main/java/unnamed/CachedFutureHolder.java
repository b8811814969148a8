/*
 * Wraps one request sent through conn.b so that a later request with the same key can take over
 * its future. On a response the holder is marked done and conn.a gets the response. If the future
 * was not taken, impl.c receives the response under the request key and the future yields null;
 * otherwise it yields an i28 of the response and the request. Errors also mark it done and are
 * rethrown.
 */
package unnamed;

public final class CachedFutureHolder {
  public final k28 request;
  public final i21 future;
  public boolean cancelled = false;
  public boolean done = false;

  public CachedFutureHolder(q18 impl, j28 conn, k28 request) {
    this.request = request;
    this.future =
        wq8.f(
            wq8.n(
                conn.b(request),
                obj -> {
                  y18 response = (y18) obj;
                  synchronized (CachedFutureHolder.this) {
                    done = true;
                    conn.a(response);
                    if (!cancelled) {
                      impl.c(request.a(), response);
                      return wq8.h(null);
                    }
                    return wq8.h(new i28(response, request));
                  }
                },
                request.b()),
            Exception.class,
            obj -> {
              synchronized (CachedFutureHolder.this) {
                done = true;
                throw ((Exception) obj);
              }
            },
            request.b());
  }

  public final synchronized i21 takeIfMatching(k28 request) {
    i21 result = null;
    // Only a future that is unfinished and not yet taken, with equal non-null keys, is handed
    // over, and only once.
    if (!done && !cancelled && this.request.a() != null && request.a() != null) {
      if (this.request.a().equals(request.a())) {
        cancelled = true;
        result = future;
      }
    }
    return result;
  }

  public final synchronized void addListener(nq8 runnable) {
    k28 cachedRequest = request;
    wq8.r(
        wq8.n(future, t28.a, cachedRequest.b()),
        runnable,
        request.b());
  }
}

/*
 * Records loader timings into k27 only while the tb4.i6 flag from w84.c() is true. K stores the
 * sma.b().b() time through g for RENDERER. For the preloaded and server transaction loaders it
 * stores the time through h, then passes an n27 holding metrics.d() to tracker.b.a. For RENDERER
 * with a non-zero c(), s and z store sma.b().b() minus metrics.c() through f; h does nothing.
 */
package unnamed;

public final class RendererEventListener implements r48 {
  public final k27 metrics;
  public final o27 tracker;

  public RendererEventListener(k27 metrics, o27 tracker) {
    this.metrics = metrics;
    this.tracker = tracker;
  }

  @Override
  public final void h(k48 loader, String error) {}

  @Override
  public final void s(k48 loader, String depName, Throwable e) {
    if (((Boolean) w84.c().a(tb4.i6)).booleanValue()) {
      if (k48.RENDERER == loader && metrics.c() != 0) {
        metrics.f(sma.b().b() - metrics.c());
      }
    }
  }

  @Override
  public final void z(k48 loader, String depName) {
    if (((Boolean) w84.c().a(tb4.i6)).booleanValue()) {
      if (k48.RENDERER == loader && metrics.c() != 0) {
        metrics.f(sma.b().b() - metrics.c());
      }
    }
  }

  @Override
  public final void K(k48 loader, String buildUrl) {
    if (((Boolean) w84.c().a(tb4.i6)).booleanValue()) {
      if (k48.RENDERER == loader) {
        metrics.g(sma.b().b());
      } else if (k48.PRELOADED_LOADER == loader || k48.SERVER_TRANSACTION == loader) {
        metrics.h(sma.b().b());
        o27 tracker = this.tracker;
        long measured = metrics.d();
        tracker.b.a(new n27(tracker, measured));
      }
    }
  }
}

/*
 * Sends app-open full-screen content callbacks across Binder: each method takes a parcel from C0
 * and passes it to T0 with its own transaction code from 1 to 5, and only t0 writes an argument,
 * its zze, before sending.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.ads.internal.client.zze;

public final class AppOpenFullScreenCallbackProxy extends d24 implements y44 {
  public AppOpenFullScreenCallbackProxy(IBinder remote) {
    super(remote, "com.google.android.gms.ads.internal.appopen.client.IAppOpenFullScreenContentCallback");
  }

  @Override
  public final void b() {
    Parcel data = C0();
    T0(5, data);
  }

  @Override
  public final void c() {
    Parcel data = C0();
    T0(2, data);
  }

  @Override
  public final void d() {
    Parcel data = C0();
    T0(4, data);
  }

  @Override
  public final void e() {
    Parcel data = C0();
    T0(1, data);
  }

  @Override
  public final void t0(zze zze) {
    Parcel data = C0();
    f24.d(data, zze);
    T0(3, data);
  }
}

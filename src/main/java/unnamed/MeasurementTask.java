/*
 * Runnable that calls d() on the object w79.z4 returns for the stored service, then hands the
 * event and config to one of two methods on that same object.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzlc;
import com.google.android.gms.measurement.internal.zzq;

public final class MeasurementTask implements Runnable {
  public final w79 service;
  public final zzlc event;
  public final zzq serviceConfig;

  public MeasurementTask(w79 service, zzlc event, zzq serviceConfig) {
    this.service = service;
    this.event = event;
    this.serviceConfig = serviceConfig;
  }

  @Override
  public final void run() {
    w79.z4(service).d();

    // A null B() sends the event to s; any other value sends it to A, with the same arguments.
    if (event.B() == null) {
      w79.z4(service).s(event, serviceConfig);
    } else {
      w79.z4(service).A(event, serviceConfig);
    }
  }
}

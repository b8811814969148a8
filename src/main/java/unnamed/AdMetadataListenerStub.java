package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public abstract class AdMetadataListenerStub extends e24 implements c56 {

  protected AdMetadataListenerStub() {
    super(null);
  }

  /**
   * Casts an IBinder object into a c56 interface, creating a proxy if needed.
   */
  public static c56 asInterface(IBinder obj) {
    if (obj == null) {
      return null;
    }
    // A binder in this process yields its own c56; any other is wrapped in a q26 proxy.
    IInterface iin = obj.queryLocalInterface("com.google.android.gms.ads.internal.client.IOnAdMetadataChangedListener");
    if (iin instanceof c56) {
      return (c56) iin;
    }
    return new q26(obj);
  }
}

package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class AbstractBinderStub extends Binder implements IInterface {

  /**
   * Construct the stub at attach it to the interface.
   */
  public AbstractBinderStub(String descriptor) {
    attachInterface(this, descriptor);
  }

  @Override
  public final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException {
    if (code > 0xffffff) {
      // Codes above the last user transaction go to Binder first.
      if (super.onTransact(code, data, reply, flags)) {
        return true;
      }
    } else {
      // User codes must carry this interface's token; enforceInterface throws SecurityException if
      // not.
      data.enforceInterface(getInterfaceDescriptor());
    }
    // System codes Binder did not handle also reach dispatchTransaction.
    return dispatchTransaction(code, data, reply, flags);
  }

  public boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
    // Subclasses must override this; the base throws NullPointerException.
    throw null;
  }

  @Override
  public final IBinder asBinder() {
    return this;
  }
}

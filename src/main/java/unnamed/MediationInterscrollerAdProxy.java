/*
 * Binder client proxy for the IMediationInterscrollerAd interface. Each method obtains a request
 * parcel, sends it with a fixed transaction code, reads the reply and recycles the reply parcel
 * before returning.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

public final class MediationInterscrollerAdProxy extends ProxyBase implements MediationInterscrollerAd {
    public MediationInterscrollerAdProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.mediation.client.IMediationInterscrollerAd");
    }
    @Override
    public final MediationAdHandle getAdHandle() {
        Parcel request = obtainParcel();
        Parcel response = transact(1, request);
        // The reply carries a strong binder, which Stub.asInterface wraps as a MediationAdHandle.
        MediationAdHandle handle = MediationAdHandle.Stub.asInterface(response.readStrongBinder());
        response.recycle();
        return handle;
    }
    @Override
    public final boolean isEnabled() {
        Parcel request = obtainParcel();
        Parcel response = transact(2, request);
        boolean result = ParcelHelper.readBoolean(response);
        response.recycle();
        return result;
    }
}

/*
 * Binder stub for the ISignalGenerator interface. m8 turns an IBinder into an o35: it uses a
 * same-process implementation when one is registered and otherwise wraps the binder in an m35
 * proxy. l8 decodes each transaction code, reads that code's arguments from the Parcel, calls the
 * matching abstract method and writes a no-exception reply. Codes 1 to 10 are handled; any other
 * code is reported as unhandled.
 */
package unnamed;

import android.net.Uri;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.internal.ads.zzbun;
import com.google.android.gms.internal.ads.zzcai;

import java.util.ArrayList;

public abstract class SignalGeneratorStub extends e24 implements o35 {
   public SignalGeneratorStub() {
      super("com.google.android.gms.ads.internal.signals.ISignalGenerator");
   }

   public static o35 m8(IBinder binder) {
      // A null binder gives null rather than a proxy around nothing.
      if (binder == null) {
         return null;
      }
      IInterface local = binder.queryLocalInterface("com.google.android.gms.ads.internal.signals.ISignalGenerator");
      // queryLocalInterface returns an object only when the implementation lives in this process;
      // otherwise calls go through the m35 proxy.
      if (local instanceof o35) {
         return (o35) local;
      }
      return new m35(binder);
   }

   @Override
   public final boolean l8(int code, Parcel data, Parcel reply, int flags) {

	      ArrayList uris;
	      yr0 wrapper;
	      rv4 callback;
	      // Each case reads its arguments in the same order the caller wrote them. Reordering the
	      // reads would misparse the Parcel.
	      switch (code) {
	         case 1:
	            wrapper = yr0.a.O0(data.readStrongBinder());
	            zzcai requestParcel = (zzcai)f24.a(data, zzcai.CREATOR);
	            l35 signalCallback = null;
	            IBinder callbackBinder = data.readStrongBinder();
	            // A null callback binder leaves signalCallback null. A local l35 is used directly;
	            // anything else is wrapped in d25.
	            if (callbackBinder != null) {
	               IInterface local = callbackBinder.queryLocalInterface("com.google.android.gms.ads.internal.signals.ISignalCallback");
	               signalCallback = local instanceof l35 ? (l35) local : new d25(callbackBinder);
	            }
	            f24.c(data);
	            this.I6(wrapper, requestParcel, signalCallback);
	            reply.writeNoException();
	            break;
	         case 2:
	            wrapper = yr0.a.O0(data.readStrongBinder());
	            f24.c(data);
	            this.g0(wrapper);
	            reply.writeNoException();
	            break;
	         case 3:
	            // Codes 3 and 4 read and discard their binders, call no method, and write null
	            // through f24.f after the no-exception marker.
	            yr0.a.O0(data.readStrongBinder());
	            yr0.a.O0(data.readStrongBinder());
	            f24.c(data);
	            reply.writeNoException();
	            f24.f(reply, null);
	            break;
	         case 4:
	            yr0.a.O0(data.readStrongBinder());
	            f24.c(data);
	            reply.writeNoException();
	            f24.f(reply, null);
	            break;
	         case 5:
	            // Codes 5, 6, 9 and 10 share one layout: a typed Uri list, a wrapper binder, then
	            // a callback binder. They differ only in the method they call.
	            uris = data.createTypedArrayList(Uri.CREATOR);
	            wrapper = yr0.a.O0(data.readStrongBinder());
	            callback = qv4.m8(data.readStrongBinder());
	            f24.c(data);
	            this.o3(uris, wrapper, callback);
	            reply.writeNoException();
	            break;
	         case 6:
	            uris = data.createTypedArrayList(Uri.CREATOR);
	            wrapper = yr0.a.O0(data.readStrongBinder());
	            callback = qv4.m8(data.readStrongBinder());
	            f24.c(data);
	            this.A2(uris, wrapper, callback);
	            reply.writeNoException();
	            break;
	         case 7:
	            // Code 7 reads a single zzbun parcelable and passes it to Z7.
	            zzbun parcelArg = (zzbun)f24.a(data, zzbun.CREATOR);
	            f24.c(data);
	            this.Z7(parcelArg);
	            reply.writeNoException();
	            break;
	         case 8:
	            wrapper = yr0.a.O0(data.readStrongBinder());
	            f24.c(data);
	            this.e0(wrapper);
	            reply.writeNoException();
	            break;
	         case 9:
	            uris = data.createTypedArrayList(Uri.CREATOR);
	            wrapper = yr0.a.O0(data.readStrongBinder());
	            callback = qv4.m8(data.readStrongBinder());
	            f24.c(data);
	            this.f7(uris, wrapper, callback);
	            reply.writeNoException();
	            break;
	         case 10:
	            uris = data.createTypedArrayList(Uri.CREATOR);
	            wrapper = yr0.a.O0(data.readStrongBinder());
	            callback = qv4.m8(data.readStrongBinder());
	            f24.c(data);
	            this.j6(uris, wrapper, callback);
	            reply.writeNoException();
	            break;
	         // Returning false tells the Binder framework that the transaction code was not
	         // handled.
	         default:
	            return false;
	      }

	      return true;
	   }
}

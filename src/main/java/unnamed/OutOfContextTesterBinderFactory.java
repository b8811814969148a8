/*
 * Turns an IBinder into an OutOfContextTesterCreatorProxy for the named interface descriptor, and
 * returns null for null input.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public final class OutOfContextTesterBinderFactory implements BinderWrapperFactory {
    public static final OutOfContextTesterBinderFactory INSTANCE = new OutOfContextTesterBinderFactory();

    @Override
    public final Object asInterface(Object obj) {
        if (obj == null) {
            return null;
        }
        IInterface queryLocalInterface = ((IBinder) obj).queryLocalInterface("com.google.android.gms.ads.internal.client.IOutOfContextTesterCreator");
        // A local interface of the proxy type is reused; any other binder is wrapped in a new
        // proxy.
        return queryLocalInterface instanceof OutOfContextTesterCreatorProxy ? (OutOfContextTesterCreatorProxy) queryLocalInterface : new OutOfContextTesterCreatorProxy((IBinder) obj);
    }
}

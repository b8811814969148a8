/*
 * Client for a remote HTTP assets cache service, bound through GmsClientBase. It supplies the
 * action and descriptor strings the base class asks for. It also turns the binder it receives into
 * an HttpAssetsCacheService, which getService returns by casting the base class's remote service.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

public final class HttpAssetsCacheClient extends GmsClientBase {
  public HttpAssetsCacheClient(final Context context, final Looper looper, final ServiceClient.ConnectionCallbacks callbacks,
      final ServiceClient.ConnectionFailedListener failedListener) {
    super(ContextUtil.wrap(context), looper, 166, callbacks, failedListener, null);
  }

  public final HttpAssetsCacheService getService() {
    return (HttpAssetsCacheService) super.getRemoteService();
  }

  @Override
  public final IInterface createInterface(final IBinder service) {
    // A null binder yields null rather than a proxy.
    return (service == null)
            ? null
            : asCacheService(service, "com.google.android.gms.ads.internal.httpcache.IHttpAssetsCacheService");
  }

  /** Uses the local interface when the binder is in-process, otherwise wraps it in a proxy. */
  private final HttpAssetsCacheService asCacheService(IBinder service, String interfaceName) {
    IInterface iInterface = service.queryLocalInterface(interfaceName);
    // A local object of any other type is not cast; it falls through to a new proxy around the
    // binder, just like a remote binder.
    return (iInterface instanceof HttpAssetsCacheService) ? (HttpAssetsCacheService) iInterface : new HttpAssetsCacheService(service);
  }

  @Override
  public final String getServiceDescriptor() {
    return "com.google.android.gms.ads.internal.httpcache.IHttpAssetsCacheService";
  }

  @Override
  public final String getServiceAction() {
    return "com.google.android.gms.ads.service.HTTP";
  }
}

/*
 * s2 subclass implementing WrapperInterface; its constructor passes s.M() to s2.
 */
package unnamed;

public final class WrappedServiceAdapter extends com.google.android.gms.internal.ads.s2 implements WrapperInterface {
    public WrappedServiceAdapter(ServiceOwner serviceOwner) {
        super(com.google.android.gms.internal.ads.s.M());
    }
}

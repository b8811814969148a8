/*
 * Builds a new SessionParams on each get call from three providers, read in order: IP config, set,
 * then header params. setProvider must be a SetProvider, because get casts it before calling.
 */
package unnamed;

import java.util.Set;

public final class ParamsProvider implements Provider {
    public final Provider2 ipProvider;
    public final Provider2 setProvider;
    public final Provider2 hpProvider;

    @Override
    public final Object get() {
        IpConfig ip = (IpConfig) ipProvider.get();
        Set set = ((SetProvider) setProvider).get();
        HeaderParams hp = (HeaderParams) hpProvider.get();
        return new SessionParams(ip, set, hp);
    }

    public ParamsProvider(Provider2 ipProvider, Provider2 setProvider, Provider2 hpProvider) {
        this.ipProvider = ipProvider;
        this.setProvider = setProvider;
        this.hpProvider = hpProvider;
    }
}

/*
 * Each get reads one map from each provider, cast to MapProvider, and wraps the pair in a new
 * DualMap, with firstProvider's map first.
 */
package unnamed;

import java.util.Map;

public final class PairedMapFactory implements Factory {
    public final Provider firstProvider;
    public final Provider secondProvider;


    public PairedMapFactory(Provider firstProvider, Provider secondProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    @Override
    public final DualMap get() {
        Map mapA = ((MapProvider) this.firstProvider).get();
        Map mapB = ((MapProvider) this.secondProvider).get();
        return new DualMap(mapA, mapB);
    }

}

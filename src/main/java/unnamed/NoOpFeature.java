/*
 * BaseFeature whose isSupported always returns false.
 */
package unnamed;

public class NoOpFeature extends BaseFeature {

    @Override
    public boolean isSupported() {
        return false;
    }
}

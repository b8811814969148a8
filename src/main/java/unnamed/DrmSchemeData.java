package unnamed;

import java.util.UUID;

/**
 * Represents initialization data for a specific DRM protection scheme.
 */
public final class DrmSchemeData {

    /**
     * The UUID of the protection scheme.
     */
    public final UUID uuid;


    /**
     * Scheme initialization data.
     */
    public final byte[] data;

    /**
     * The int argument is not stored. Only uuid and data are kept.
     */
    public DrmSchemeData(UUID uuid, int value, byte[] data) {
        this.uuid = uuid;
        this.data = data;
    }
}

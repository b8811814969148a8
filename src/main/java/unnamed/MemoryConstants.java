package unnamed;

import libcore.io.Memory;

public final class MemoryConstants {
    /**
     * Always 0.
     */
    public static final int OFFSET;

    static {
        OFFSET = 0;
        // References libcore.io.Memory when this class is initialized
        Class<Memory> memoryClass = Memory.class;
    }
}

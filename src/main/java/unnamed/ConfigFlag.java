/*
 * Holds a named flag with a typed default; getValue reads the current value from the global
 * FlagRegistry source and falls back to the default when there is no source.
 */
package unnamed;

public class ConfigFlag {
    public final String name;
    public final Object value;
    /**
     * The factories set the type codes: 1 boolean, 2 long, 3 double, 4 string. getValue casts the
     * default by this code, so a code that does not match the value's type throws
     * ClassCastException.
     */
    public final int typeId;

    public ConfigFlag(String name, Object value, int typeId) {
        this.name = name;
        this.value = value;
        this.typeId = typeId;
    }

    public static ConfigFlag ofDouble(String name, double value) {
        return new ConfigFlag(name, Double.valueOf(value), 3);
    }

    public static ConfigFlag ofLong(String name, long value) {
        return new ConfigFlag(name, Long.valueOf(value), 2);
    }

    public static ConfigFlag ofString(String name, String value) {
        return new ConfigFlag(name, value, 4);
    }

    public static ConfigFlag ofBoolean(String name, boolean value) {
        return new ConfigFlag(name, Boolean.valueOf(value), 1);
    }

    public final Object getValue() {
        FlagSource source = FlagRegistry.getSource();
        // With no source, the registered missing-source handler, if any, is run, and the default
        // is returned.
        if (source == null) {
            if (FlagRegistry.getMissingSourceHandler() != null) {
                FlagRegistry.getMissingSourceHandler().handle();
            }
            return this.value;
        }
        return switch (this.typeId) {
            case 1 -> source.getBoolean(this.name, (Boolean) this.value);
            case 2 -> source.getLong(this.name, (Long) this.value);
            case 3 -> source.getDouble(this.name, (Double) this.value);
            default -> source.getString(this.name, (String) this.value);
        };
    }
}

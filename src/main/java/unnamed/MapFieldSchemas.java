/*
 * Holds two shared MapFieldSchema instances: a plain one for the lite runtime and one loaded by
 * reflection for the full runtime.
 */
package unnamed;

public final class MapFieldSchemas {

    public static final MapFieldSchema FULL_SCHEMA = loadSchemaForFullRuntime();

    public static final MapFieldSchema LITE_SCHEMA = new MapFieldSchema();

    public static MapFieldSchema getFullSchema() {
        return FULL_SCHEMA;
    }

    public static MapFieldSchema getLiteSchema() {
        return LITE_SCHEMA;
    }

    private static MapFieldSchema loadSchemaForFullRuntime() {
        MapFieldSchema fullSchema = null;
        // The full implementation may not exist.
        try {
            // Any failure to find, cast or construct the class is swallowed, which leaves
            // FULL_SCHEMA, and so getFullSchema, null; callers must allow for null.
            fullSchema =
                    Class.forName("com.google.protobuf.MapFieldSchemaFull")
                            .asSubclass(MapFieldSchema.class)
                            .getDeclaredConstructor()
                            .newInstance();
        } catch (Exception ignored) {
        }
        return fullSchema;
    }
}

/*
 * Creates a DalvikLogger when the java.vm.name property equals Dalvik, ignoring case, and a
 * JvmLogger otherwise, each named with the class's simple name.
 */
package unnamed;

public abstract class Logger {
    public abstract void log(String message);

    public static Logger create(Class<?> className) {
        String vmName = System.getProperty("java.vm.name");
        String simpleName = className.getSimpleName();

        if (vmName.equalsIgnoreCase("Dalvik")) {
            return new DalvikLogger(simpleName);
        } else {
            return new JvmLogger(simpleName);
        }
    }
}

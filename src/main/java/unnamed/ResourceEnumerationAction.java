/*
 * PrivilegedAction that returns an Enumeration of URLs for every resource with the given name. It
 * searches the given loader or, when that loader is null, the system class loader.
 */
package unnamed;

import java.io.IOException;
import java.net.URL;
import java.security.PrivilegedAction;
import java.util.Enumeration;

public final class ResourceEnumerationAction implements PrivilegedAction {

    /** The class loader to be used for the resource enumeration */
    public final ClassLoader loader;

    /** The name of the resources to enumerate */
    public final String resourceName;

    public ResourceEnumerationAction(ClassLoader loader, String resourceName) {
        this.loader = loader;
        this.resourceName = resourceName;
    }
    
	@Override
	public Object run() {
		try {
			if (loader != null) {
				return loader.getResources(resourceName);
			} else {
				return ClassLoader.getSystemResources(resourceName);
			}
		} catch (IOException e) {
			// An I/O failure is logged only when q31.u() returns true, and the action returns null
			// instead of throwing.
			if (q31.u()) {
				q31.a("Exception while trying to find configuration file " + resourceName + ":" + e.getMessage());
			}
			return null;
		} catch (NoSuchMethodError nsme) {
			return null;
		}
	}
}

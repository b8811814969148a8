/*
 * dm9 supplier whose b() returns a new x28 on every call.
 */
package unnamed;

public final class SnapshotSupplier implements dm9 {

	  public static SnapshotSupplier getInstance() {	
	    return m38.a();
	  }

	  @Override
	  public final Object b() {
	    return new x28();
	  }
}

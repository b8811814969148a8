/*
 * Subclass of q29 whose a(ns8) passes every call straight to the o29 given at construction. The
 * superclass receives the key class, the primitive class and null.
 */
package unnamed;

import java.security.GeneralSecurityException;

public final class KeyFactoryWrapper extends q29 {          
  	public final o29 primitiveFactory;

  	public KeyFactoryWrapper(                                      
  			Class keyClass,
  			Class primitiveClass, o29 primitiveFactory) {                 
  		super(keyClass, primitiveClass, null);
  		this.primitiveFactory = primitiveFactory;

  	}

  	/** Delegates creation to the wrapped factory. */
  	@Override
  	public final Object a(ns8 ns) throws GeneralSecurityException {
  		return primitiveFactory.a(ns);
  	}
}

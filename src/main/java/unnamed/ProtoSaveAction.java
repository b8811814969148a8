/*
 * Database action that writes an l0 message holding the timestamp when the store's a() returns
 * false. Either way it returns null.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public final class ProtoSaveAction implements o38 {
	  public final o27 store;
	  public final long timestamp;

	
	  public ProtoSaveAction(o27 store, long timestamp) {
	    this.store = store;
	    this.timestamp = timestamp;
	  }

	  /**
	   * Performs a save for a signal timestamp.
	   */
	  @Override
	  public final Object a(Object db) {
	    // Assigning the store to a t27 variable compiles, so o27 is a t27; a true a() skips the
	    // whole write.
	    t27 owner = store;
	    SQLiteDatabase database = (SQLiteDatabase) db;
	    if (!owner.a()) {
	         n94 builder = com.google.android.gms.internal.ads.l0.U();
	         builder.w(timestamp);
	         byte[] bytes = ((com.google.android.gms.internal.ads.l0) builder.k()).h();
	         // g runs on the database before d stores the serialized bytes under the timestamp.
	         v27.g(database, false, false); 
			 v27.d(database, timestamp, bytes); 
	    }
	    return null;
	  }
}

package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * Action that passes the given database, resource and name to a {@link PathProvider}.
 */
public final class ExecuteSqlAction implements o38 {
	public final i55 resource;
	public final PathProvider store;
	public final String name;
	
	
	/**
	 * @param store
	 * @param resource
	 * @param name
	 */
	public ExecuteSqlAction(PathProvider store, i55 resource,  String name) {
		this.store = store;
		this.resource = resource;
		this.name = name; 
	}
	
    @Override
    public final Object a(Object db) {
    	// db must be a SQLiteDatabase or the cast throws ClassCastException; the result is always
    	// null.
    	store.F((SQLiteDatabase)db, resource, name);
    	return null;
    }  
}

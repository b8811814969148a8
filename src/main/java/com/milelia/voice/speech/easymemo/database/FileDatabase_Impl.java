/*
 * Concrete Room database for FileDatabase, built around one table, file_storage_table.
 * createOpenHelper gives RoomOpenHelper a delegate that creates the table on a new file, checks
 * the table on disk against the expected columns, and on open stores the database and starts
 * change tracking. clearAllTables empties the table. createInvalidationTracker watches only that
 * table. fileDao lazily makes one FileStorageDao that all callers share.
 */
package com.milelia.voice.speech.easymemo.database;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import unnamed.FileDao;
import unnamed.FileStorageDao;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FileDatabase_Impl extends FileDatabase {
  // Cached DAO; volatile so the lock-free first check in fileDao sees a fully built instance made
  // on another thread.
  public volatile FileDao _fileDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 1 is the schema version; the two hashes after the delegate are the identity and legacy
    // hashes RoomOpenHelper compares with room_master_table when an existing file opens.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Must match onValidateSchema exactly: path is the only primary key, duration and the
        // other INTEGER columns are NOT NULL, and status defaults to 'CLOUD_UPLOAD_NONE' when an
        // insert omits it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `file_storage_table` (`path` TEXT NOT NULL, `fileName` TEXT, `category` TEXT, `duration` INTEGER NOT NULL, `listBookmark` TEXT, `status` TEXT DEFAULT 'CLOUD_UPLOAD_NONE', `fileSize` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, `isTrash` INTEGER NOT NULL, `mSessionUrl` TEXT, `typeCloud` INTEGER NOT NULL, `timeUpload` INTEGER NOT NULL, `byteUploaded` INTEGER NOT NULL, `cacheFileUploading` INTEGER NOT NULL, PRIMARY KEY(`path`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 holds the identity hash; REPLACE keeps a single row if the table is created
        // again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f05b4ea9eff331a85e8357bcd39fe82c')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs on a destructive migration; registered callbacks are told only after the table has
        // been dropped.
        _db.execSQL("DROP TABLE IF EXISTS `file_storage_table`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored before tracking starts and before callbacks run, so both can use
        // it at once.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            _callbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Drops FTS sync triggers before migrating; this schema declares no FTS tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected schema. Each Column gives the name, the type, whether it is NOT NULL, its
        // primary-key position (1 for path, 0 for the rest), the default value and a source flag.
        final HashMap<String, TableInfo.Column> _columnsFileStorageTable = new HashMap<String, TableInfo.Column>(14);
        _columnsFileStorageTable.put("path", new TableInfo.Column("path", "TEXT", true, 1, null, 1));
        _columnsFileStorageTable.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0, null, 1));
        _columnsFileStorageTable.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, 1));
        _columnsFileStorageTable.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
        _columnsFileStorageTable.put("listBookmark", new TableInfo.Column("listBookmark", "TEXT", false, 0, null, 1));
        _columnsFileStorageTable.put("status", new TableInfo.Column("status", "TEXT", false, 0, "'CLOUD_UPLOAD_NONE'", 1));
        _columnsFileStorageTable.put("fileSize", new TableInfo.Column("fileSize", "INTEGER", true, 0, null, 1));
        _columnsFileStorageTable.put("lastModified", new TableInfo.Column("lastModified", "INTEGER", true, 0, null, 1));
        _columnsFileStorageTable.put("isTrash", new TableInfo.Column("isTrash", "INTEGER", true, 0, null, 1));
        _columnsFileStorageTable.put("mSessionUrl", new TableInfo.Column("mSessionUrl", "TEXT", false, 0, null, 1));
        _columnsFileStorageTable.put("typeCloud", new TableInfo.Column("typeCloud", "INTEGER", true, 0, null, 1));
        _columnsFileStorageTable.put("timeUpload", new TableInfo.Column("timeUpload", "INTEGER", true, 0, null, 1));
        _columnsFileStorageTable.put("byteUploaded", new TableInfo.Column("byteUploaded", "INTEGER", true, 0, null, 1));
        _columnsFileStorageTable.put("cacheFileUploading", new TableInfo.Column("cacheFileUploading", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFileStorageTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFileStorageTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFileStorageTable = new TableInfo("file_storage_table", _columnsFileStorageTable, _foreignKeysFileStorageTable, _indicesFileStorageTable);
        final TableInfo _existingFileStorageTable = TableInfo.read(_db, "file_storage_table");
        // Any difference fails validation, for example a nullable fileSize or a missing status
        // default. The message prints the expected and the found table info side by side.
        if (! _infoFileStorageTable.equals(_existingFileStorageTable)) {
          return new RoomOpenHelper.ValidationResult(false, "file_storage_table(unnamed.AudioFileItem).\n"
                  + " Expected:\n" + _infoFileStorageTable + "\n"
                  + " Found:\n" + _existingFileStorageTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "f05b4ea9eff331a85e8357bcd39fe82c", "ec46bd6147a333b3f398402810ff2dd7");
    // Name and factory come from the builder configuration, so the name set in
    // FileDatabase.getInstance becomes the SQLite file name.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, so callers must run it in the background.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Deletes every row inside one transaction, so a failure leaves the table as it was.
      _db.execSQL("DELETE FROM `file_storage_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint and a VACUUM give back the freed space.
      // VACUUM is skipped while an outer transaction is open, because SQLite refuses it there.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow or view tables; only file_storage_table writes notify observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "file_storage_table");
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO to the converter classes FileStorageDao reports, which Room matches against
    // converters given to the builder.
    _typeConvertersMap.put(FileDao.class, FileStorageDao.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations, so the list is empty.
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  @Override
  public FileDao fileDao() {
    // Double-checked locking on this: the lock is taken only while no DAO exists, and the inner
    // check stops two racing threads from each creating one.
    if (_fileDao != null) {
      return _fileDao;
    } else {
      synchronized(this) {
        if(_fileDao == null) {
          _fileDao = new FileStorageDao(this);
        }
        return _fileDao;
      }
    }
  }
}

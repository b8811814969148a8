/*
 * Maps AudioFileItem objects to and from the Room table file_storage_table, using the Room runtime
 * helpers directly. The constructor prepares three reusable statement holders on one RoomDatabase:
 * an insert-or-replace adapter that writes all fourteen columns, a delete adapter keyed on path,
 * and a shared delete-by-path statement. The write methods wrap their statement in a begin,
 * mark-successful, end transaction, so an exception thrown before success is marked leaves the
 * table unchanged. The read methods acquire a pooled RoomSQLiteQuery and bind booleans as 1 or 0.
 * They resolve column indices by name, rebuild each row into a new AudioFileItem, and close the
 * cursor and release the query in a finally block.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps no per-call state in fields; each method opens and closes its own cursor or transaction,
 * and only the statement holders below are reused between calls.
 */
public final class FileStorageDao
  implements FileDao
{
  /**
   * The database that every method runs against; its beginTransaction and endTransaction calls are
   * what make each insert or delete commit or roll back as a whole.
   */
  public final RoomDatabase database;
  /**
   * Writes an AudioFileItem with INSERT OR REPLACE, so a new row that collides with an existing
   * row on a unique constraint replaces that row instead of raising an error.
   */
  public final EntityInsertionAdapter<AudioFileItem> insertAdapter;
  /**
   * Deletes by the item's path only; every other field of the item passed to delete is ignored
   * when the row is chosen.
   */
  public final EntityDeletionOrUpdateAdapter<AudioFileItem> deleteAdapter;
  /**
   * A single compiled DELETE that deleteByPath borrows and returns on each call, so callers can
   * delete by path without building an AudioFileItem.
   */
  public final SharedSQLiteStatement deleteByPathQuery;

  /**
   * Only creates the statement holders; no SQL runs here, because Room compiles each createQuery
   * text lazily when the statement is first acquired.
   */
  public FileStorageDao(final RoomDatabase database)
  {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<AudioFileItem>(database)
    {
      // Binds by position, so index n must match the nth column listed in createQuery below;
      // adding or reordering a column means changing both places together. String fields bind NULL
      // when unset, numbers are bound with bindLong, and booleans are stored as 1 or 0.
      @Override
      public void bind(SupportSQLiteStatement statement, AudioFileItem value)
      {
        final String path;
        final String fileName;
        final String category;
        final String listBookmark;
        final String status;
        final String sessionUrl;
        path = value.path;
        if (path == null)
        {
          statement.bindNull(1);
        }
        else
        {
          statement.bindString(1, path);
        }
        fileName = value.fileName;
        if (fileName == null)
        {
          statement.bindNull(2);
        }
        else
        {
          statement.bindString(2, fileName);
        }
        category = value.category;
        if (category == null)
        {
          statement.bindNull(3);
        }
        else
        {
          statement.bindString(3, category);
        }
        // Numeric fields go straight to bindLong with no null branch, unlike the text fields
        // around them.
        statement.bindLong(4, value.duration);
        // The bookmark list is stored as a single text column: BookmarkConverter.fromBookmarks
        // turns it into a string, and a null result is stored as NULL. The read methods reverse
        // this with BookmarkConverter.toBookmarks.
        listBookmark = BookmarkConverter.fromBookmarks(value.listBookmark);
        if (listBookmark == null)
        {
          statement.bindNull(5);
        }
        else
        {
          statement.bindString(5, listBookmark);
        }
        status = value.status;
        if (status == null)
        {
          statement.bindNull(6);
        }
        else
        {
          statement.bindString(6, status);
        }
        statement.bindLong(7, value.fileSize);
        statement.bindLong(8, value.lastModified);
        // Example: isTrash true binds 1 and false binds 0; getByTrash, countByTrash and the other
        // trash filters compare against these same two values.
        statement.bindLong(9, (long) (value.isTrash?1:0));
        // The sessionUrl field is written to the column named mSessionUrl; every read method maps
        // that column back to sessionUrl.
        sessionUrl = value.sessionUrl;
        if (sessionUrl == null)
        {
          statement.bindNull(10);
        }
        else
        {
          statement.bindString(10, sessionUrl);
        }
        statement.bindLong(11, value.typeCloud);
        statement.bindLong(12, value.timeUpload);
        statement.bindLong(13, value.byteUploaded);
        // Stored as 1 or 0 like isTrash; getByUploadingAndTrash filters on this column.
        statement.bindLong(14, (long) (value.cacheFileUploading?1:0));
      }

      @Override
      public String createQuery()
      {
        // Fourteen placeholders, one per column, filled in this order by the bind method above.
        return "INSERT OR REPLACE INTO `file_storage_table` (`path`,`fileName`,`category`,`duration`,`listBookmark`,`status`,`fileSize`,`lastModified`,`isTrash`,`mSessionUrl`,`typeCloud`,`timeUpload`,`byteUploaded`,`cacheFileUploading`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<AudioFileItem>(database)
    {
      // Binds the DELETE's single parameter. A null path binds NULL, and because path = NULL is
      // never true in SQL, no row is removed in that case.
      @Override
      public void bind(SupportSQLiteStatement statement, AudioFileItem value)
      {
        String itemPath;
        itemPath = value.path;
        if (itemPath == null)
        {
          statement.bindNull(1);
          // Returning here keeps the bindString below from running after NULL has been bound.
          return;
        }
        statement.bindString(1, itemPath);
      }

      @Override
      public String createQuery()
      {
        return "DELETE FROM `file_storage_table` WHERE `path` = ?";
      }
    };
    this.deleteByPathQuery = new SharedSQLiteStatement(database)
    {
      @Override
      public String createQuery()
      {
        // SQL for deleteByPath; the compiled statement is reused across calls, which is why every
        // acquire below is paired with a release.
        return "DELETE FROM file_storage_table WHERE path = ?";
      }
    };
  }

  /**
   * Deletes every row whose path equals the argument, inside its own transaction; a path that is
   * not stored deletes nothing and raises no error.
   */
  @Override
  public void deleteByPath(final String path)
  {
    // Room's guard against running this blocking call inside a suspending transaction; it runs
    // before anything is acquired, so nothing needs releasing if it throws.
    database.assertNotSuspendingTransaction();
    // Borrows the shared compiled statement; the finally block hands it back even when the delete
    // throws.
    final SupportSQLiteStatement statement = deleteByPathQuery.acquire();
    if (path == null)
    {
      statement.bindNull(1);
    }
    else
    {
      statement.bindString(1, path);
    }
    database.beginTransaction();
    try
    {
      // The count of deleted rows returned here is discarded.
      statement.executeUpdateDelete();
      // Marking success is what makes endTransaction commit; if executeUpdateDelete throws, this
      // line is skipped and the delete is rolled back.
      database.setTransactionSuccessful();
      return;
    } finally
    {
      // Commits or rolls back first, then returns the statement to its holder for the next call.
      database.endTransaction();
      deleteByPathQuery.release(statement);
    }
  }

  /**
   * Returns every row whose isTrash column matches the flag, as a new list that is empty, not
   * null, when nothing matches.
   */
  @Override
  public List<AudioFileItem> getByTrash(final boolean isTrash)
  {
    final RoomSQLiteQuery query;
    Cursor cursor;
    List<AudioFileItem> tmpResult, result;
    int columnIndexPath;
    int columnIndexFileName;
    int columnIndexCategory;
    int columnIndexDuration;
    int columnIndexListBookmark;
    int columnIndexStatus;
    int columnIndexFileSize;
    int columnIndexLastModified;
    int columnIndexIsTrash;
    int columnIndexMSessionUrl;
    int columnIndexTypeCloud;
    int columnIndexTimeUpload;
    int columnIndexByteUploaded;
    int columnIndexCacheFileUploading;
    // LIKE compares the stored 1 or 0 with the bound integer as text, so true selects rows holding
    // 1 and false selects rows holding 0.
    query = RoomSQLiteQuery.acquire("SELECT * FROM file_storage_table WHERE isTrash LIKE ?", 1);
    // Placeholder 1 gets the flag in the same 1/0 form the insert adapter stored it in.
    query.bindLong(1, (long) (isTrash ? 1 : 0));
    database.assertNotSuspendingTransaction();
    // false tells DBUtil not to copy the cursor into memory, and null means no cancellation
    // signal; the cursor stays open until the finally block.
    cursor = DBUtil.query(database, query, false, null);
    try
    {
      {
        // Column indices are looked up by name once, before the loop, so the column order of
        // SELECT * does not matter and each row is read by index.
        columnIndexPath = CursorUtil.getColumnIndex(cursor, "path");
        columnIndexFileName = CursorUtil.getColumnIndex(cursor, "fileName");
        columnIndexCategory = CursorUtil.getColumnIndex(cursor, "category");
        columnIndexDuration = CursorUtil.getColumnIndex(cursor, "duration");
        columnIndexListBookmark = CursorUtil.getColumnIndex(cursor, "listBookmark");
        columnIndexStatus = CursorUtil.getColumnIndex(cursor, "status");
        columnIndexFileSize = CursorUtil.getColumnIndex(cursor, "fileSize");
        columnIndexLastModified = CursorUtil.getColumnIndex(cursor, "lastModified");
        columnIndexIsTrash = CursorUtil.getColumnIndex(cursor, "isTrash");
        columnIndexMSessionUrl = CursorUtil.getColumnIndex(cursor, "mSessionUrl");
        columnIndexTypeCloud = CursorUtil.getColumnIndex(cursor, "typeCloud");
        columnIndexTimeUpload = CursorUtil.getColumnIndex(cursor, "timeUpload");
        columnIndexByteUploaded = CursorUtil.getColumnIndex(cursor, "byteUploaded");
        columnIndexCacheFileUploading = CursorUtil.getColumnIndex(cursor, "cacheFileUploading");
        // getCount sizes the list to the number of matching rows up front.
        tmpResult = new ArrayList<AudioFileItem>(cursor.getCount());

        // The cursor starts before the first row, so this visits each row once and skips the body
        // entirely when the result is empty.
        while (cursor.moveToNext())
        {
          AudioFileItem item;
          final boolean isTrashB;
          String path, fileName, category, listBookmark, status, sessionUrl;
          long duration, typeCloud, timeUpload, byteUploaded, fileSize, lastModified;
          boolean cacheFileUploading;

          // Each text column goes through an isNull check, so a NULL in the table becomes a null
          // field on the item.
          if (cursor.isNull(columnIndexPath))
          {
            path = null;
          } else
          {
            path = cursor.getString(columnIndexPath);
          }
          // The path is the only value passed to the AudioFileItem constructor; every other field
          // is assigned after construction.
          item = new AudioFileItem(path);

          if (cursor.isNull(columnIndexFileName))
          {
            fileName = null;
          } else
          {
            fileName = cursor.getString(columnIndexFileName);
          }
          item.fileName = fileName;

          if (cursor.isNull(columnIndexCategory))
          {
            category = null;
          } else
          {
            category = cursor.getString(columnIndexCategory);
          }
          item.category = category;

          // Numeric columns are read with getLong, with no isNull check.
          duration = cursor.getLong(columnIndexDuration);
          item.duration = duration;

          if (cursor.isNull(columnIndexListBookmark))
          {
            listBookmark = null;
          } else
          {
            listBookmark = cursor.getString(columnIndexListBookmark);
          }
          // The stored text, or null, is turned back into the bookmark list by BookmarkConverter,
          // the inverse of the conversion in the insert adapter.
          item.listBookmark = BookmarkConverter.toBookmarks(listBookmark);

          if (cursor.isNull(columnIndexStatus))
          {
            status = null;
          } else
          {
            status = cursor.getString(columnIndexStatus);
          }
          item.status = status;

          fileSize = cursor.getLong(columnIndexFileSize);
          item.fileSize = fileSize;

          lastModified = cursor.getLong(columnIndexLastModified);
          item.lastModified = lastModified;

          // Any non-zero value reads as true, so a row stored with 1 comes back with isTrash true
          // and one stored with 0 comes back false.
          isTrashB = cursor.getInt(columnIndexIsTrash) != 0;
          item.isTrash = isTrashB;

          if (cursor.isNull(columnIndexMSessionUrl))
          {
            sessionUrl = null;
          } else
          {
            // Read from the mSessionUrl column into the sessionUrl field, mirroring the insert
            // adapter.
            sessionUrl = cursor.getString(columnIndexMSessionUrl);
          }
          item.sessionUrl = sessionUrl;

          typeCloud = cursor.getLong(columnIndexTypeCloud);
          item.typeCloud = typeCloud;

          timeUpload = cursor.getLong(columnIndexTimeUpload);
          item.timeUpload = timeUpload;

          byteUploaded = cursor.getLong(columnIndexByteUploaded);
          item.byteUploaded = byteUploaded;

          // Decoded the same way as isTrash: 1 gives true, 0 gives false.
          cacheFileUploading = cursor.getInt(columnIndexCacheFileUploading) != 0;
          item.cacheFileUploading = cacheFileUploading;

          tmpResult.add(item);
        }
        result = tmpResult;
        // The list holds the rows in the order SQLite returned them, since the query has no ORDER
        // BY.
        return result;
      }
    } finally
    {
      // The cursor is closed and the pooled query released on every exit, including when mapping a
      // row throws; the query must not be used after release.
      cursor.close();
      query.release();
    }
  }

  /**
   * Writes all given items in one transaction, so either every item is stored or, if one fails,
   * none are. An empty call opens and commits a transaction that writes nothing.
   */
  @Override
  public void insert(final AudioFileItem... files)
  {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try
    {
      // The adapter binds and executes the INSERT OR REPLACE once for each element of the varargs
      // array, in array order.
      insertAdapter.insert(files);
      // Only reached when every insert succeeded; a throw skips it and endTransaction rolls all of
      // them back.
      database.setTransactionSuccessful();
      return;
    } finally
    {
      database.endTransaction();
    }
  }

  /**
   * Removes the row whose path matches the item's path, inside a transaction; an item with no
   * stored row is not an error.
   */
  @Override
  public void delete(final AudioFileItem item)
  {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try
    {
      // handle binds the item through the delete adapter and runs the DELETE; the affected-row
      // count it returns is not kept.
      deleteAdapter.handle(item);
      database.setTransactionSuccessful();
      return;
    } finally
    {
      database.endTransaction();
    }
  }

  /**
   * Counts the rows whose isTrash matches the flag with SQL COUNT(*), without loading the rows;
   * for example, three trashed rows make countByTrash(true) return 3.
   */
  @Override
  public int countByTrash(final boolean isTrash)
  {
    final RoomSQLiteQuery query;
    query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM file_storage_table WHERE isTrash LIKE ?", 1);
    query.bindLong(1, (long) (isTrash ? 1 : 0));
    database.assertNotSuspendingTransaction();
    final Cursor cursor = DBUtil.query(database, query, false, null);
    try
    {
      // COUNT(*) yields exactly one row, so moveToFirst is expected to succeed; the 0 below covers
      // a cursor with no rows.
      if (cursor.moveToFirst())
      {
        // Column 0 is the only column this query selects.
        return cursor.getInt(0);
      }
      return 0;
    } finally
    {
      cursor.close();
      query.release();
    }
  }

  /**
   * Returns the first row whose path matches the argument, or null when none does; LIMIT 1 stops
   * the search after one match.
   */
  @Override
  public AudioFileItem getByPath(final String path)
  {
    final RoomSQLiteQuery query;
    Cursor cursor;
    int columnIndexPath, columnIndexFileName, columnIndexCategory, columnIndexDuration;
    int columnIndexListBookmark, columnIndexStatus, columnIndexFileSize, columnIndexLastModified;
    int columnIndexIsTrash, columnIndexMSessionUrl, columnIndexTypeCloud, columnIndexTimeUpload;
    int columnIndexByteUploaded, columnIndexCacheFileUploading;

    query = RoomSQLiteQuery.acquire("SELECT * FROM file_storage_table WHERE path LIKE ? LIMIT 1", 1);
    // A null path binds NULL; a LIKE comparison with NULL is never true, so getByPath(null)
    // returns null.
    if (path == null)
    {
      query.bindNull(1);
    } else
    {
      query.bindString(1, path);
    }
    database.assertNotSuspendingTransaction();
    cursor = DBUtil.query(database, query, false, null);
    try
    {
      {
        final AudioFileItem result;

        columnIndexPath = CursorUtil.getColumnIndex(cursor, "path");
        columnIndexFileName = CursorUtil.getColumnIndex(cursor, "fileName");
        columnIndexCategory = CursorUtil.getColumnIndex(cursor, "category");
        columnIndexDuration = CursorUtil.getColumnIndex(cursor, "duration");
        columnIndexListBookmark = CursorUtil.getColumnIndex(cursor, "listBookmark");
        columnIndexStatus = CursorUtil.getColumnIndex(cursor, "status");
        columnIndexFileSize = CursorUtil.getColumnIndex(cursor, "fileSize");
        columnIndexLastModified = CursorUtil.getColumnIndex(cursor, "lastModified");
        columnIndexIsTrash = CursorUtil.getColumnIndex(cursor, "isTrash");
        columnIndexMSessionUrl = CursorUtil.getColumnIndex(cursor, "mSessionUrl");
        columnIndexTypeCloud = CursorUtil.getColumnIndex(cursor, "typeCloud");
        columnIndexTimeUpload = CursorUtil.getColumnIndex(cursor, "timeUpload");
        columnIndexByteUploaded = CursorUtil.getColumnIndex(cursor, "byteUploaded");
        columnIndexCacheFileUploading = CursorUtil.getColumnIndex(cursor, "cacheFileUploading");

        // moveToFirst returns false on an empty result, which takes the null branch below.
        if (cursor.moveToFirst())
        {
          AudioFileItem item;
          final boolean isTrashB;
          String pathValue, fileName, category, listBookmark, status, sessionUrl;
          long duration, typeCloud, timeUpload, byteUploaded, fileSize, lastModified;
          boolean cacheFileUploading;

          if (cursor.isNull(columnIndexPath))
          {
            pathValue = null;
          } else
          {
            pathValue = cursor.getString(columnIndexPath);
          }
          // Built the same way as in getByTrash, from one row instead of many.
          item = new AudioFileItem(pathValue);

          if (cursor.isNull(columnIndexFileName))
          {
            fileName = null;
          } else
          {
            fileName = cursor.getString(columnIndexFileName);
          }
          item.fileName = fileName;

          if (cursor.isNull(columnIndexCategory))
          {
            category = null;
          } else
          {
            category = cursor.getString(columnIndexCategory);
          }
          item.category = category;

          duration = cursor.getLong(columnIndexDuration);
          item.duration = duration;

          if (cursor.isNull(columnIndexListBookmark))
          {
            listBookmark = null;
          } else
          {
            listBookmark = cursor.getString(columnIndexListBookmark);
          }
          item.listBookmark = BookmarkConverter.toBookmarks(listBookmark);

          if (cursor.isNull(columnIndexStatus))
          {
            status = null;
          } else
          {
            status = cursor.getString(columnIndexStatus);
          }
          item.status = status;

          fileSize = cursor.getLong(columnIndexFileSize);
          item.fileSize = fileSize;

          lastModified = cursor.getLong(columnIndexLastModified);
          item.lastModified = lastModified;

          isTrashB = cursor.getInt(columnIndexIsTrash) != 0;
          item.isTrash = isTrashB;

          if (cursor.isNull(columnIndexMSessionUrl))
          {
            sessionUrl = null;
          } else
          {
            sessionUrl = cursor.getString(columnIndexMSessionUrl);
          }
          item.sessionUrl = sessionUrl;

          typeCloud = cursor.getLong(columnIndexTypeCloud);
          item.typeCloud = typeCloud;

          timeUpload = cursor.getLong(columnIndexTimeUpload);
          item.timeUpload = timeUpload;

          byteUploaded = cursor.getLong(columnIndexByteUploaded);
          item.byteUploaded = byteUploaded;

          cacheFileUploading = cursor.getInt(columnIndexCacheFileUploading) != 0;
          item.cacheFileUploading = cacheFileUploading;

          // Only this single row is mapped; because of LIMIT 1 there is no second row to read.
          result = item;
        } else
        {
          result = null;
        }

        return result;
      }
    } finally
    {
      // The returned item was fully built before this runs, so closing the cursor and releasing
      // the query do not affect it.
      cursor.close();
      query.release();
    }
  }

  /**
   * Returns the row with the largest lastModified among rows with the given trash flag whose
   * category is in the list, or null when none qualifies. The SQL is built per call because the
   * number of IN placeholders equals the list size.
   */
  @Override
  public AudioFileItem getLatestInCategories(boolean isTrash, ArrayList<String> categories)
  {
    final StringBuilder _stringBuilder;
    int _inputSize, _argIndex;
    final RoomSQLiteQuery query;
    Cursor cursor;
    int columnIndexPath, columnIndexFileName, columnIndexCategory, columnIndexDuration;
    int columnIndexListBookmark, columnIndexStatus, columnIndexFileSize, columnIndexLastModified;
    int columnIndexIsTrash, columnIndexMSessionUrl, columnIndexTypeCloud, columnIndexTimeUpload;
    int columnIndexByteUploaded, columnIndexCacheFileUploading;

    // Room's shared builder is used because the statement text varies with the list length and so
    // cannot be one fixed string.
    _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM file_storage_table WHERE isTrash LIKE ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND category IN (");
    // A null list throws NullPointerException here, before any query is acquired or bound.
    _inputSize = categories.size();
    // Example: for categories ["a", "b"] this appends "?,?", giving SELECT * FROM
    // file_storage_table WHERE isTrash LIKE ? AND category IN (?,?) ORDER BY lastModified DESC
    // LIMIT 1.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY lastModified DESC LIMIT 1");
    // The argument count is the list size plus one for the isTrash placeholder; for the
    // two-element example it is 3.
    query = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize + 1);
    query.bindLong(1, (long) (isTrash ? 1 : 0));
    // Category values start at index 2 because index 1 holds isTrash; for ["a", "b"], "a" binds to
    // 2 and "b" to 3.
    _argIndex = 2;
    for (final String item : categories)
    {
      // A null entry binds NULL, which no category value can equal through IN, so that entry never
      // matches a row.
      if (item == null)
      {
        query.bindNull(_argIndex);
      } else
      {
        query.bindString(_argIndex, item);
      }
      // Advanced after each bind so indices follow the order in which the list is iterated.
      ++_argIndex;
    }
    database.assertNotSuspendingTransaction();
    cursor = DBUtil.query(database, query, false, null);
    try
    {
      {
        final AudioFileItem result;

        columnIndexPath = CursorUtil.getColumnIndex(cursor, "path");
        columnIndexFileName = CursorUtil.getColumnIndex(cursor, "fileName");
        columnIndexCategory = CursorUtil.getColumnIndex(cursor, "category");
        columnIndexDuration = CursorUtil.getColumnIndex(cursor, "duration");
        columnIndexListBookmark = CursorUtil.getColumnIndex(cursor, "listBookmark");
        columnIndexStatus = CursorUtil.getColumnIndex(cursor, "status");
        columnIndexFileSize = CursorUtil.getColumnIndex(cursor, "fileSize");
        columnIndexLastModified = CursorUtil.getColumnIndex(cursor, "lastModified");
        columnIndexIsTrash = CursorUtil.getColumnIndex(cursor, "isTrash");
        columnIndexMSessionUrl = CursorUtil.getColumnIndex(cursor, "mSessionUrl");
        columnIndexTypeCloud = CursorUtil.getColumnIndex(cursor, "typeCloud");
        columnIndexTimeUpload = CursorUtil.getColumnIndex(cursor, "timeUpload");
        columnIndexByteUploaded = CursorUtil.getColumnIndex(cursor, "byteUploaded");
        columnIndexCacheFileUploading = CursorUtil.getColumnIndex(cursor, "cacheFileUploading");

        // With ORDER BY lastModified DESC and LIMIT 1, the first row, if any, is the newest match.
        if (cursor.moveToFirst())
        {
          AudioFileItem tmp;
          final boolean isTrashB;
          String path, fileName, category, listBookmark, status, sessionUrl;
          long duration, typeCloud, timeUpload, byteUploaded, fileSize, lastModified;
          boolean cacheFileUploading;

          if (cursor.isNull(columnIndexPath))
          {
            path = null;
          } else
          {
            path = cursor.getString(columnIndexPath);
          }
          tmp = new AudioFileItem(path);

          if (cursor.isNull(columnIndexFileName))
          {
            fileName = null;
          } else
          {
            fileName = cursor.getString(columnIndexFileName);
          }
          tmp.fileName = fileName;

          if (cursor.isNull(columnIndexCategory))
          {
            category = null;
          } else
          {
            category = cursor.getString(columnIndexCategory);
          }
          tmp.category = category;

          duration = cursor.getLong(columnIndexDuration);
          tmp.duration = duration;

          if (cursor.isNull(columnIndexListBookmark))
          {
            listBookmark = null;
          } else
          {
            listBookmark = cursor.getString(columnIndexListBookmark);
          }
          tmp.listBookmark = BookmarkConverter.toBookmarks(listBookmark);

          if (cursor.isNull(columnIndexStatus))
          {
            status = null;
          } else
          {
            status = cursor.getString(columnIndexStatus);
          }
          tmp.status = status;

          fileSize = cursor.getLong(columnIndexFileSize);
          tmp.fileSize = fileSize;

          lastModified = cursor.getLong(columnIndexLastModified);
          tmp.lastModified = lastModified;

          isTrashB = cursor.getInt(columnIndexIsTrash) != 0;
          tmp.isTrash = isTrashB;

          if (cursor.isNull(columnIndexMSessionUrl))
          {
            sessionUrl = null;
          } else
          {
            sessionUrl = cursor.getString(columnIndexMSessionUrl);
          }
          tmp.sessionUrl = sessionUrl;

          typeCloud = cursor.getLong(columnIndexTypeCloud);
          tmp.typeCloud = typeCloud;

          timeUpload = cursor.getLong(columnIndexTimeUpload);
          tmp.timeUpload = timeUpload;

          byteUploaded = cursor.getLong(columnIndexByteUploaded);
          tmp.byteUploaded = byteUploaded;

          cacheFileUploading = cursor.getInt(columnIndexCacheFileUploading) != 0;
          tmp.cacheFileUploading = cacheFileUploading;

          // The single mapped row is the result; no other rows are read.
          result = tmp;
        } else
        {
          // No row had both the flag and a listed category.
          result = null;
        }

        return result;
      }
    } finally
    {
      // Releasing the query returns it to Room's pool; it was acquired per call because its text
      // depends on the list size.
      cursor.close();
      query.release();
    }
  }

  /**
   * Loads every row of the table, with no filter and no ORDER BY, so the list order is whatever
   * SQLite returns; an empty table gives an empty list.
   */
  @Override
  public List<AudioFileItem> getAll()
  {
    final RoomSQLiteQuery query;
    Cursor cursor;
    int columnIndexPath, columnIndexFileName, columnIndexCategory, columnIndexDuration;
    int columnIndexListBookmark, columnIndexStatus, columnIndexFileSize, columnIndexLastModified;
    int columnIndexIsTrash, columnIndexMSessionUrl, columnIndexTypeCloud, columnIndexTimeUpload;
    int columnIndexByteUploaded, columnIndexCacheFileUploading;

    List<AudioFileItem> tmpResult, result;

    // Zero arguments, since this statement has no placeholders to bind.
    query = RoomSQLiteQuery.acquire("SELECT * FROM file_storage_table", 0);
    database.assertNotSuspendingTransaction();
    cursor = DBUtil.query(database, query, false, null);
    try
    {
      {
        columnIndexPath = CursorUtil.getColumnIndex(cursor, "path");
        columnIndexFileName = CursorUtil.getColumnIndex(cursor, "fileName");
        columnIndexCategory = CursorUtil.getColumnIndex(cursor, "category");
        columnIndexDuration = CursorUtil.getColumnIndex(cursor, "duration");
        columnIndexListBookmark = CursorUtil.getColumnIndex(cursor, "listBookmark");
        columnIndexStatus = CursorUtil.getColumnIndex(cursor, "status");
        columnIndexFileSize = CursorUtil.getColumnIndex(cursor, "fileSize");
        columnIndexLastModified = CursorUtil.getColumnIndex(cursor, "lastModified");
        columnIndexIsTrash = CursorUtil.getColumnIndex(cursor, "isTrash");
        columnIndexMSessionUrl = CursorUtil.getColumnIndex(cursor, "mSessionUrl");
        columnIndexTypeCloud = CursorUtil.getColumnIndex(cursor, "typeCloud");
        columnIndexTimeUpload = CursorUtil.getColumnIndex(cursor, "timeUpload");
        columnIndexByteUploaded = CursorUtil.getColumnIndex(cursor, "byteUploaded");
        columnIndexCacheFileUploading = CursorUtil.getColumnIndex(cursor, "cacheFileUploading");
        // Pre-sized to the full table's row count.
        tmpResult = new ArrayList<AudioFileItem>(cursor.getCount());

        while (cursor.moveToNext())
        {
          AudioFileItem item;
          final boolean isTrashB;
          String path, fileName, category, listBookmark, status, sessionUrl;
          long duration, typeCloud, timeUpload, byteUploaded, fileSize, lastModified;
          boolean cacheFileUploading;

          if (cursor.isNull(columnIndexPath))
          {
            path = null;
          } else
          {
            path = cursor.getString(columnIndexPath);
          }
          // Mapped field by field exactly as in getByTrash; a column change must be applied to
          // every one of these read blocks and to the insert adapter.
          item = new AudioFileItem(path);

          if (cursor.isNull(columnIndexFileName))
          {
            fileName = null;
          } else
          {
            fileName = cursor.getString(columnIndexFileName);
          }
          item.fileName = fileName;

          if (cursor.isNull(columnIndexCategory))
          {
            category = null;
          } else
          {
            category = cursor.getString(columnIndexCategory);
          }
          item.category = category;

          duration = cursor.getLong(columnIndexDuration);
          item.duration = duration;

          if (cursor.isNull(columnIndexListBookmark))
          {
            listBookmark = null;
          } else
          {
            listBookmark = cursor.getString(columnIndexListBookmark);
          }
          item.listBookmark = BookmarkConverter.toBookmarks(listBookmark);

          if (cursor.isNull(columnIndexStatus))
          {
            status = null;
          } else
          {
            status = cursor.getString(columnIndexStatus);
          }
          item.status = status;

          fileSize = cursor.getLong(columnIndexFileSize);
          item.fileSize = fileSize;

          lastModified = cursor.getLong(columnIndexLastModified);
          item.lastModified = lastModified;

          isTrashB = cursor.getInt(columnIndexIsTrash) != 0;
          item.isTrash = isTrashB;

          if (cursor.isNull(columnIndexMSessionUrl))
          {
            sessionUrl = null;
          } else
          {
            sessionUrl = cursor.getString(columnIndexMSessionUrl);
          }
          item.sessionUrl = sessionUrl;

          typeCloud = cursor.getLong(columnIndexTypeCloud);
          item.typeCloud = typeCloud;

          timeUpload = cursor.getLong(columnIndexTimeUpload);
          item.timeUpload = timeUpload;

          byteUploaded = cursor.getLong(columnIndexByteUploaded);
          item.byteUploaded = byteUploaded;

          cacheFileUploading = cursor.getInt(columnIndexCacheFileUploading) != 0;
          item.cacheFileUploading = cacheFileUploading;

          tmpResult.add(item);
        }
        result = tmpResult;
        // Each call returns a new list built from a fresh query.
        return result;
      }
    } finally
    {
      // Runs on every exit path, so the cursor is closed even if a row fails to map.
      cursor.close();
      query.release();
    }
  }

  /**
   * Returns rows whose cacheFileUploading and isTrash columns both match the two flags; for
   * example, (true, false) selects rows stored with cacheFileUploading 1 and isTrash 0.
   */
  @Override
  public List<AudioFileItem> getByUploadingAndTrash(boolean isUploading, boolean isTrash)
  {
    final RoomSQLiteQuery query;
    Cursor cursor;
    List<AudioFileItem> tmpResult, result;
    int columnIndexPath;
    int columnIndexFileName;
    int columnIndexCategory;
    int columnIndexDuration;
    int columnIndexListBookmark;
    int columnIndexStatus;
    int columnIndexFileSize;
    int columnIndexLastModified;
    int columnIndexIsTrash;
    int columnIndexMSessionUrl;
    int columnIndexTypeCloud;
    int columnIndexTimeUpload;
    int columnIndexByteUploaded;
    int columnIndexCacheFileUploading;
    // Two placeholders, filled in the order they appear: the upload flag first, the trash flag
    // second.
    query = RoomSQLiteQuery.acquire("SELECT * FROM file_storage_table WHERE cacheFileUploading LIKE ? AND isTrash LIKE ?", 2);
    // Index 1 pairs with cacheFileUploading and index 2 with isTrash; swapping these binds would
    // swap the meaning of the two parameters.
    query.bindLong(1, (long) (isUploading ? 1 : 0));
    query.bindLong(2, (long) (isTrash ? 1 : 0));
    database.assertNotSuspendingTransaction();
    cursor = DBUtil.query(database, query, false, null);
    try
    {
      {
        columnIndexPath = CursorUtil.getColumnIndex(cursor, "path");
        columnIndexFileName = CursorUtil.getColumnIndex(cursor, "fileName");
        columnIndexCategory = CursorUtil.getColumnIndex(cursor, "category");
        columnIndexDuration = CursorUtil.getColumnIndex(cursor, "duration");
        columnIndexListBookmark = CursorUtil.getColumnIndex(cursor, "listBookmark");
        columnIndexStatus = CursorUtil.getColumnIndex(cursor, "status");
        columnIndexFileSize = CursorUtil.getColumnIndex(cursor, "fileSize");
        columnIndexLastModified = CursorUtil.getColumnIndex(cursor, "lastModified");
        columnIndexIsTrash = CursorUtil.getColumnIndex(cursor, "isTrash");
        columnIndexMSessionUrl = CursorUtil.getColumnIndex(cursor, "mSessionUrl");
        columnIndexTypeCloud = CursorUtil.getColumnIndex(cursor, "typeCloud");
        columnIndexTimeUpload = CursorUtil.getColumnIndex(cursor, "timeUpload");
        columnIndexByteUploaded = CursorUtil.getColumnIndex(cursor, "byteUploaded");
        columnIndexCacheFileUploading = CursorUtil.getColumnIndex(cursor, "cacheFileUploading");
        // Sized to the number of rows matching both flags.
        tmpResult = new ArrayList<AudioFileItem>(cursor.getCount());

        while (cursor.moveToNext())
        {
          AudioFileItem item;
          final boolean isTrashB;
          String path, fileName, category, listBookmark, status, sessionUrl;
          long duration, typeCloud, timeUpload, byteUploaded, fileSize, lastModified;
          boolean cacheFileUploading;

          if (cursor.isNull(columnIndexPath))
          {
            path = null;
          } else
          {
            path = cursor.getString(columnIndexPath);
          }
          item = new AudioFileItem(path);

          if (cursor.isNull(columnIndexFileName))
          {
            fileName = null;
          } else
          {
            fileName = cursor.getString(columnIndexFileName);
          }
          item.fileName = fileName;

          if (cursor.isNull(columnIndexCategory))
          {
            category = null;
          } else
          {
            category = cursor.getString(columnIndexCategory);
          }
          item.category = category;

          duration = cursor.getLong(columnIndexDuration);
          item.duration = duration;

          if (cursor.isNull(columnIndexListBookmark))
          {
            listBookmark = null;
          } else
          {
            listBookmark = cursor.getString(columnIndexListBookmark);
          }
          item.listBookmark = BookmarkConverter.toBookmarks(listBookmark);

          if (cursor.isNull(columnIndexStatus))
          {
            status = null;
          } else
          {
            status = cursor.getString(columnIndexStatus);
          }
          item.status = status;

          fileSize = cursor.getLong(columnIndexFileSize);
          item.fileSize = fileSize;

          lastModified = cursor.getLong(columnIndexLastModified);
          item.lastModified = lastModified;

          isTrashB = cursor.getInt(columnIndexIsTrash) != 0;
          item.isTrash = isTrashB;

          if (cursor.isNull(columnIndexMSessionUrl))
          {
            sessionUrl = null;
          } else
          {
            sessionUrl = cursor.getString(columnIndexMSessionUrl);
          }
          item.sessionUrl = sessionUrl;

          typeCloud = cursor.getLong(columnIndexTypeCloud);
          item.typeCloud = typeCloud;

          timeUpload = cursor.getLong(columnIndexTimeUpload);
          item.timeUpload = timeUpload;

          byteUploaded = cursor.getLong(columnIndexByteUploaded);
          item.byteUploaded = byteUploaded;

          cacheFileUploading = cursor.getInt(columnIndexCacheFileUploading) != 0;
          // Read back into the same field the query filtered on, so every returned item carries
          // the requested upload flag.
          item.cacheFileUploading = cacheFileUploading;

          tmpResult.add(item);
        }
        result = tmpResult;
        return result;
      }
    } finally
    {
      cursor.close();
      query.release();
    }
  }

  /**
   * Returns rows whose category matches the argument through SQL LIKE, so matching follows
   * SQLite's LIKE rules rather than plain equality; a null category binds NULL and yields an empty
   * list.
   */
  @Override
  public List<AudioFileItem> getByCategory(final String category)
  {
    final RoomSQLiteQuery query;
    Cursor cursor;
    List<AudioFileItem> tmpResult, result;
    int columnIndexPath;
    int columnIndexFileName;
    int columnIndexCategory;
    int columnIndexDuration;
    int columnIndexListBookmark;
    int columnIndexStatus;
    int columnIndexFileSize;
    int columnIndexLastModified;
    int columnIndexIsTrash;
    int columnIndexMSessionUrl;
    int columnIndexTypeCloud;
    int columnIndexTimeUpload;
    int columnIndexByteUploaded;
    int columnIndexCacheFileUploading;


    // One placeholder, which receives the category text or NULL.
    query = RoomSQLiteQuery.acquire("SELECT * FROM file_storage_table WHERE category LIKE ?", 1);
    if (category == null)
    {
      query.bindNull(1);
    }
    else
    {
      query.bindString(1, category);
    }
    database.assertNotSuspendingTransaction();
    cursor = DBUtil.query(database, query, false, null);
    try
    {
      {
        columnIndexPath = CursorUtil.getColumnIndex(cursor, "path");
        columnIndexFileName = CursorUtil.getColumnIndex(cursor, "fileName");
        columnIndexCategory = CursorUtil.getColumnIndex(cursor, "category");
        columnIndexDuration = CursorUtil.getColumnIndex(cursor, "duration");
        columnIndexListBookmark = CursorUtil.getColumnIndex(cursor, "listBookmark");
        columnIndexStatus = CursorUtil.getColumnIndex(cursor, "status");
        columnIndexFileSize = CursorUtil.getColumnIndex(cursor, "fileSize");
        columnIndexLastModified = CursorUtil.getColumnIndex(cursor, "lastModified");
        columnIndexIsTrash = CursorUtil.getColumnIndex(cursor, "isTrash");
        columnIndexMSessionUrl = CursorUtil.getColumnIndex(cursor, "mSessionUrl");
        columnIndexTypeCloud = CursorUtil.getColumnIndex(cursor, "typeCloud");
        columnIndexTimeUpload = CursorUtil.getColumnIndex(cursor, "timeUpload");
        columnIndexByteUploaded = CursorUtil.getColumnIndex(cursor, "byteUploaded");
        columnIndexCacheFileUploading = CursorUtil.getColumnIndex(cursor, "cacheFileUploading");
        tmpResult = new ArrayList<AudioFileItem>(cursor.getCount());

        while (cursor.moveToNext())
        {
          AudioFileItem item;
          final boolean isTrash;
          String path, fileName, cat, listBookmark, status, sessionUrl;
          long duration, typeCloud, timeUpload, byteUploaded, fileSize, lastModified;
          boolean cacheFileUploading;

          if (cursor.isNull(columnIndexPath))
          {
            path = null;
          } else
          {
            path = cursor.getString(columnIndexPath);
          }
          item = new AudioFileItem(path);

          if (cursor.isNull(columnIndexFileName))
          {
            fileName = null;
          } else
          {
            fileName = cursor.getString(columnIndexFileName);
          }
          item.fileName = fileName;

          if (cursor.isNull(columnIndexCategory))
          {
            cat = null;
          } else
          {
            // Held in cat because the name category is already taken by the method parameter.
            cat = cursor.getString(columnIndexCategory);
          }
          item.category = cat;

          duration = cursor.getLong(columnIndexDuration);
          item.duration = duration;

          if (cursor.isNull(columnIndexListBookmark))
          {
            listBookmark = null;
          } else
          {
            listBookmark = cursor.getString(columnIndexListBookmark);
          }
          item.listBookmark = BookmarkConverter.toBookmarks(listBookmark);

          if (cursor.isNull(columnIndexStatus))
          {
            status = null;
          } else
          {
            status = cursor.getString(columnIndexStatus);
          }
          item.status = status;

          fileSize = cursor.getLong(columnIndexFileSize);
          item.fileSize = fileSize;

          lastModified = cursor.getLong(columnIndexLastModified);
          item.lastModified = lastModified;

          // This local holds the row's stored flag; the method itself does not filter on it.
          isTrash = cursor.getInt(columnIndexIsTrash) != 0;
          item.isTrash = isTrash;

          if (cursor.isNull(columnIndexMSessionUrl))
          {
            sessionUrl = null;
          } else
          {
            sessionUrl = cursor.getString(columnIndexMSessionUrl);
          }
          item.sessionUrl = sessionUrl;

          typeCloud = cursor.getLong(columnIndexTypeCloud);
          item.typeCloud = typeCloud;

          timeUpload = cursor.getLong(columnIndexTimeUpload);
          item.timeUpload = timeUpload;

          byteUploaded = cursor.getLong(columnIndexByteUploaded);
          item.byteUploaded = byteUploaded;

          cacheFileUploading = cursor.getInt(columnIndexCacheFileUploading) != 0;
          item.cacheFileUploading = cacheFileUploading;

          tmpResult.add(item);
        }
        result = tmpResult;
        // Returns an empty list rather than null when no category matches.
        return result;
      }
    } finally
    {
      // Closed and released in finally, as in the other read methods.
      cursor.close();
      query.release();
    }
  }

  // No additional classes are required by this DAO.
  public static List<Class<?>> getRequiredConverters()
  {
    // Collections.emptyList returns a shared immutable list, so callers must not try to add to it.
    return Collections.emptyList();
  }
}

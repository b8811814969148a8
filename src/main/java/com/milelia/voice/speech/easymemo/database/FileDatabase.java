/*
 * Keeps one process-wide Room database, file_storage_database_memo1, and hands out its FileDao.
 * getInstance builds it lazily with double-checked locking on the class and allows queries on the
 * main thread.
 */
package com.milelia.voice.speech.easymemo.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import unnamed.FileDao;

public abstract class FileDatabase extends RoomDatabase {
   public abstract FileDao fileDao();

   /**
    * Volatile, so the unlocked first null check never sees a half-built database.
    */
   public static volatile FileDatabase instance;

   public static FileDatabase getInstance(final Context context) {
      if (instance == null) {
         synchronized (FileDatabase.class) {
            if (instance == null) {
               // Uses the application context, so the singleton keeps no Activity alive.
               instance = Room.databaseBuilder(context.getApplicationContext(), FileDatabase.class, "file_storage_database_memo1")
                       .allowMainThreadQueries()
                       .build();
            }
         }
      }
      return instance;
   }
}

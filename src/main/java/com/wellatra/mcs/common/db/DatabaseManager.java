/*
 * Shares one writable SQLite connection from a single helper among callers, using a reference
 * count. initialize must run before getInstance, which throws IllegalStateException otherwise;
 * later initialize calls keep the first helper. Each acquireDatabase must be paired with one
 * releaseDatabase: the first acquire opens the database, and the release that brings the count
 * back to zero closes it.
 */
package com.wellatra.mcs.common.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseManager {

    private static DatabaseManager instance;
    
    public static synchronized void initialize(SQLiteOpenHelper helper) {
        if(instance == null) {
            instance = new DatabaseManager();
            DatabaseManager.helper = helper;
        }
    }

    public static synchronized DatabaseManager getInstance() {
        if(instance == null) {
            throw new IllegalStateException(DatabaseManager.class.getSimpleName() +
                    " is not initialized, call initializeInstance(..) method first.");
        }

        return instance;
    }

    private static SQLiteOpenHelper helper;
    private AtomicInteger refCount = new AtomicInteger();
    private SQLiteDatabase database;

    public synchronized SQLiteDatabase acquireDatabase() {
        if (refCount.incrementAndGet() == 1) {
            database = helper.getWritableDatabase();
        }

        return database;
    }

    public synchronized void releaseDatabase() {
        if (refCount.decrementAndGet() == 0) {
            database.close();
        }
    }
}

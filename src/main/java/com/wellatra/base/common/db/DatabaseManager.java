/*
 * Shares one SQLiteDatabase across callers with a reference count: the first openDatabase opens it
 * through the helper, and the close that brings the count back to 0 closes it. initialize must run
 * before getInstance, and each open has to be paired with one close.
 */
package com.wellatra.base.common.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseManager {
    private static DatabaseManager instance;
    private static SQLiteOpenHelper helper;
    private SQLiteDatabase database;

    private AtomicInteger openCount = new AtomicInteger();

    public static synchronized void initialize(SQLiteOpenHelper helper) {
        if (instance == null) {
            instance = new DatabaseManager();
            // Set only on the first initialize; later calls keep the first helper.
            DatabaseManager.helper = helper;
        }
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(DatabaseManager.class.getSimpleName() + " is not initialized, call initializeInstance(..) method first.");
        }
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        if (openCount.incrementAndGet() == 1) {
            database = helper.getWritableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase() {
        // With two callers open, the first close drops the count to 1 and leaves the connection
        // open for the other.
        if (openCount.decrementAndGet() == 0) {
            database.close();
        }
    }

}

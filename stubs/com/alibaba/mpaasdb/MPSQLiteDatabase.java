package com.alibaba.mpaasdb;

import android.database.sqlite.SQLiteDatabase;

/**
 * Stand-in for mPaaS's MPSQLiteDatabase, the database handle that its ormlite flavour hands to
 * helpers: here a thin wrapper over Android's SQLiteDatabase with the transaction calls used.
 */
public class MPSQLiteDatabase {
    private final SQLiteDatabase db;

    public MPSQLiteDatabase(SQLiteDatabase db) {
        this.db = db;
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }
}

/*
 * Wraps a com.j256 helper whose configure, create and upgrade callbacks run this class's methods
 * with the database wrapped in MPSQLiteDatabase and with mConnectionSource in place of ormlite's
 * source. getDao builds DAOs from TableUtils table configs and rethrows SQLException unchecked.
 */
package com.alibaba.j256.ormlite.android.apptools;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.j256.ormlite.dao.Dao;
import com.alibaba.j256.ormlite.support.ConnectionSource;
import com.alibaba.j256.ormlite.table.TableUtils;
import com.alibaba.mpaasdb.MPSQLiteDatabase;
import com.j256.ormlite.dao.DaoManager;

import java.sql.SQLException;

/**
 * Stand-in for the mPaaS ormlite flavour's open helper, whose callbacks take an MPSQLiteDatabase:
 * it hands the work to a com.j256.ormlite open helper over Android's SQLite and passes its
 * callbacks on.
 */
public abstract class OrmLiteSqliteOpenHelper {
    private final com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper helper;
    private final ConnectionSource mConnectionSource;

    public OrmLiteSqliteOpenHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory,
                                   int databaseVersion) {
        helper = new com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper(context, databaseName, factory,
                databaseVersion) {
            @Override
            public void onConfigure(SQLiteDatabase db) {
                OrmLiteSqliteOpenHelper.this.onConfigure(new MPSQLiteDatabase(db));
            }

            @Override
            public void onCreate(SQLiteDatabase db, com.j256.ormlite.support.ConnectionSource source) {
                OrmLiteSqliteOpenHelper.this.onCreate(new MPSQLiteDatabase(db), mConnectionSource);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, com.j256.ormlite.support.ConnectionSource source, int oldVersion,
                                  int newVersion) {
                OrmLiteSqliteOpenHelper.this.onUpgrade(new MPSQLiteDatabase(db), mConnectionSource, oldVersion,
                        newVersion);
            }
        };
        mConnectionSource = new ConnectionSource(helper.getConnectionSource());
    }

    public void onConfigure(MPSQLiteDatabase db) {
    }

    public abstract void onCreate(MPSQLiteDatabase db, ConnectionSource connectionSource);

    public abstract void onUpgrade(MPSQLiteDatabase db, ConnectionSource connectionSource, int oldVersion,
                                   int newVersion);

    public ConnectionSource getConnectionSource() {
        return mConnectionSource;
    }

    public MPSQLiteDatabase getWritableDatabase() {
        return new MPSQLiteDatabase(helper.getWritableDatabase());
    }

    public <D extends Dao<T, ?>, T> D getDao(Class<T> dataClass) {
        try {
            com.j256.ormlite.dao.Dao<T, ?> dao = DaoManager.createDao(helper.getConnectionSource(),
                    TableUtils.tableConfig(dataClass));
            @SuppressWarnings("unchecked")
            D result = (D) new Dao<>(dao);
            return result;
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public void close() {
        helper.close();
    }
}

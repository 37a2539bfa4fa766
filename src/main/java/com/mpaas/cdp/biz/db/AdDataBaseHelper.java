/*
 * Opens the mpaas_cdp.db SQLite database at schema version 6 and manages its SpaceInfoTable table.
 * onCreate builds the table. onUpgrade from any version below 6 drops and rebuilds it, so stored
 * rows are lost, and then queues a background reload of space info. close releases the helper, its
 * cached DAO and the ORMLite connection source.
 */
package com.mpaas.cdp.biz.db;

import android.content.Context;

import com.alibaba.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.alibaba.j256.ormlite.dao.Dao;
import com.alibaba.j256.ormlite.support.ConnectionSource;
import com.alibaba.j256.ormlite.table.TableUtils;
import com.alibaba.mpaasdb.MPSQLiteDatabase;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.mpaas.cdp.biz.db.bean.SpaceInfoTable;
import com.mpaas.cdp.biz.logic.pool.DataPoolManager;
import com.mpaas.cdp.biz.transport.AdExecutorService;
import com.mpaas.cdp.util.AdLog;

import java.sql.SQLException;

public class AdDataBaseHelper extends OrmLiteSqliteOpenHelper {

    public AdDataBaseHelper(Context context) {
        // Raising this version calls onUpgrade, but onUpgrade rebuilds the table only while
        // oldVersion is below 6.
        super(context, "mpaas_cdp.db", null, 6);
    }

    @Override
    public void onConfigure(MPSQLiteDatabase mpSqLiteDatabase) {
    }

    @Override
    public void onCreate(MPSQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            AdLog.i("ad db onCreate");
            TableUtils.createTable(connectionSource, SpaceInfoTable.class);
        } catch (SQLException e) {
            AdLog.w(e);
        }
    }

    @Override
    public void onUpgrade(MPSQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        if (oldVersion < 6) {
            AdLog.i("ad db onUpgrade start");
            // Cleared before the table is dropped. Because the SQLException is caught, the reload
            // below is queued even when dropping or recreating the table failed.
            AdExecutorService.setIsInitCompleted(false);
            try {
                TableUtils.dropTable(connectionSource, SpaceInfoTable.class, true);
                onCreate(db, connectionSource);
            } catch (SQLException e) {
                AdLog.e(e);
            }
            // 表重建后，重新初始化轮询位数据
            AdExecutorService.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    DataPoolManager.API.initialSpaceInfo(null, null);
                    AdLog.i("ad db onUpgrade finish");
                }
            });
        }
    }

    @Override
    public void close() {
        super.close();
        // Cleared so the next getSpaceInfoDao call fetches a DAO again instead of reusing one tied
        // to the closed helper.
        spaceInfoDao = null;
        try {
            getConnectionSource().close();
        } catch (SQLException e) {
            LoggerFactory.getTraceLogger().error("", e);
        }
    }

    private Dao<SpaceInfoTable, Integer> spaceInfoDao = null;

    public Dao<SpaceInfoTable, Integer> getSpaceInfoDao() {
        if (spaceInfoDao == null) {
            spaceInfoDao = getDao(SpaceInfoTable.class);
        }
        return spaceInfoDao;
    }
}

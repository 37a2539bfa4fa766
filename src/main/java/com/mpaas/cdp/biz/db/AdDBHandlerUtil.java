/*
 * Writes a batch of SpaceInfo objects to the local database in one transaction, converting each
 * one with AdMisc.convert and upserting it by spaceCode. A null list returns false. An exception
 * inside the loop leaves the transaction unmarked, so endTransaction in the finally block rolls
 * back the whole batch, and the method returns false.
 */
package com.mpaas.cdp.biz.db;

import com.alibaba.j256.ormlite.dao.Dao;
import com.alibaba.mpaasdb.MPSQLiteDatabase;
import com.mpaas.cdp.biz.dao.impl.AdDaoImpl;
import com.mpaas.cdp.biz.db.bean.SpaceInfoTable;
import com.mpaas.cdp.biz.misc.AdMisc;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.util.AdLog;

import java.util.List;

public class AdDBHandlerUtil {

    public static boolean insertSpaceInfoList(List<SpaceInfo> spaceInfoList) {
        if (spaceInfoList == null) {
            return false;
        }
        MPSQLiteDatabase sqlDb = null;
        boolean success = false;
        try {
            Dao<SpaceInfoTable, Integer> spaceInfoDao = AdDaoImpl.getInstance().getDataHelper().getSpaceInfoDao();
            if (spaceInfoDao == null) {
                return true;
            }
            sqlDb = AdDaoImpl.getInstance().getDataHelper().getWritableDatabase();
            sqlDb.beginTransaction();
            for (SpaceInfo spaceInfo : spaceInfoList) {
                SpaceInfoTable spaceInfoTable = AdMisc.convert(spaceInfo);
                AdDaoImpl.getInstance().insertOrUpdateSpaceInfo(spaceInfoTable);
            }
            // Reached only when no upsert threw; an empty list also gets here and returns true.
            sqlDb.setTransactionSuccessful();
            success = true;
        } catch (Throwable e) {
            AdLog.w(e);
        } finally {
            if (sqlDb != null) {
                try {
                    sqlDb.endTransaction();
                } catch (Exception e) {
                    AdLog.w(e);
                    // a transaction that fails to end counts as not stored
                    success = false;
                }
            }
        }
        return success;
    }
}

/*
 * Stores and reads SpaceInfoTable rows through ORMLite, looking rows up by their spaceCode column.
 * Each getInstance call builds a new instance bound to the application context, but all instances
 * share one static database helper that is created lazily and released by close. Each instance
 * caches its own SpaceInfoTable DAO on first use. Upserts query for an existing row with the same
 * spaceCode and copy its id onto the incoming object, so the update writes to that row instead of
 * adding a second one.
 */
package com.mpaas.cdp.biz.dao.impl;

import android.content.Context;
import android.util.Log;

import com.alibaba.j256.ormlite.dao.Dao;
import com.alibaba.j256.ormlite.stmt.DeleteBuilder;
import com.alibaba.j256.ormlite.stmt.QueryBuilder;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.mpaas.cdp.biz.dao.AdDao;
import com.mpaas.cdp.biz.db.AdDataBaseHelper;
import com.mpaas.cdp.biz.db.bean.SpaceInfoTable;
import com.mpaas.cdp.util.AdLog;

import java.util.ArrayList;
import java.util.List;

public final class AdDaoImpl implements AdDao {
    private static final String TAG = AdDaoImpl.class.getName();

    private final Context context;

    /**
     * Static, so every instance returned by getInstance works on the same helper; close sets it
     * back to null so the next getDataHelper call opens a new one.
     */
    private static AdDataBaseHelper dataHelper;

    public final static AdDaoImpl getInstance() {
        return new AdDaoImpl(LauncherApplicationAgent.getInstance().getApplicationContext());
    }

    private AdDaoImpl(Context context) {
        this.context = context;
    }


    @Override
    public final synchronized AdDataBaseHelper getDataHelper() {
        if (dataHelper == null) {
            dataHelper = new AdDataBaseHelper(context);
        }
        return dataHelper;
    }

    private Dao<SpaceInfoTable, Integer> spaceInfoDao;

    public final Dao<SpaceInfoTable, Integer> getSpaceInfoDao() {
        if (this.spaceInfoDao == null) {
            this.spaceInfoDao = getDataHelper().getSpaceInfoDao();
        }
        return spaceInfoDao;
    }

    @Override
    public final boolean updateSpaceInfo(SpaceInfoTable spaceInfoTable) {
        // Returns false without writing when no row has this spaceCode; if several rows match, the
        // first one's id is used.
        List<SpaceInfoTable> spaceInfoList = getSpaceInfoDao().queryBuilder().where().eq("spaceCode", spaceInfoTable.spaceCode).query();
        if (!spaceInfoList.isEmpty()) {
            SpaceInfoTable spaceInfo = spaceInfoList.get(0);
            spaceInfoTable.id = spaceInfo.id;
            int result = getSpaceInfoDao().update(spaceInfoTable);
            return result > 0;
        }
        return false;
    }

    @Override
    public final boolean insertSpaceInfo(SpaceInfoTable spaceInfoTable) {
        return getSpaceInfoDao().create(spaceInfoTable) > 0;
    }

    @Override
    public final boolean insertOrUpdateSpaceInfo(SpaceInfoTable spaceInfoTable) {
        // Same lookup as updateSpaceInfo, but a miss falls through to create, so a new spaceCode
        // gets a fresh row and a known one keeps its existing id.
        List<SpaceInfoTable> spaceInfoList = getSpaceInfoDao().queryBuilder().where().eq("spaceCode", spaceInfoTable.spaceCode).query();
        if (!spaceInfoList.isEmpty()) {
            SpaceInfoTable spaceInfo = spaceInfoList.get(0);
            spaceInfoTable.id = spaceInfo.id;
            return getSpaceInfoDao().update(spaceInfoTable) > 0;
        } else {
            return getSpaceInfoDao().create(spaceInfoTable) > 0;
        }
    }

    @Override
    public final List<SpaceInfoTable> getSpaceInfoList() {
        List<SpaceInfoTable> spaceInfoList = new ArrayList<SpaceInfoTable>();
        try {
            // On any failure the error is logged and the empty list created above is returned, so
            // callers get an empty list rather than an exception.
            spaceInfoList = getSpaceInfoDao().queryBuilder().query();
        } catch (Throwable e) {
            Log.e(TAG, "", e);
        }
        return spaceInfoList;
    }

    @Override
    public final void deleteSpaceInfo(String spaceCode) {
        DeleteBuilder<SpaceInfoTable, Integer> deleteBuilder = getSpaceInfoDao().deleteBuilder();
        deleteBuilder.where().eq("spaceCode", spaceCode);
        deleteBuilder.delete();
    }

    @Override
    public final long getSpaceInfoCount() {
        QueryBuilder<SpaceInfoTable, Integer> countBuilder = getSpaceInfoDao().queryBuilder();
        // Without setCountOf the prepared statement would select rows, but countOf needs a COUNT
        // query.
        countBuilder.setCountOf(true);
        return getSpaceInfoDao().countOf(countBuilder.prepare());
    }

    @Override
    public final void deleteAll(Class<?> clazz) {
        // Deletes every row of the table mapped to clazz, using a DAO fetched from the shared
        // helper rather than the cached spaceInfoDao.
        getDataHelper().getDao(clazz).deleteBuilder().delete();
    }

    public final void close() {
        if (dataHelper != null) {
            try {
                dataHelper.close();
                dataHelper = null;
            } catch (Exception e) {
                AdLog.w(e);
            }
        }
    }
}

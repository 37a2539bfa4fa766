/*
 * Persistence contract for ad-space rows: single-row insert, update or upsert, reading all rows,
 * counting them, and deleting by space code or clearing a whole table class.
 */
package com.mpaas.cdp.biz.dao;

import com.mpaas.cdp.biz.db.AdDataBaseHelper;
import com.mpaas.cdp.biz.db.bean.SpaceInfoTable;

import java.util.List;

/**
 * 展位表的读写
 */
public interface AdDao {
    AdDataBaseHelper getDataHelper();

    boolean updateSpaceInfo(SpaceInfoTable spaceInfoTable);

    boolean insertSpaceInfo(SpaceInfoTable spaceInfoTable);

    boolean insertOrUpdateSpaceInfo(SpaceInfoTable spaceInfoTable);

    List<SpaceInfoTable> getSpaceInfoList();

    void deleteSpaceInfo(String spaceCode);

    long getSpaceInfoCount();

    void deleteAll(Class<?> clazz);
}

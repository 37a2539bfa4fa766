package com.alibaba.j256.ormlite.dao;

import com.alibaba.j256.ormlite.stmt.DeleteBuilder;
import com.alibaba.j256.ormlite.stmt.PreparedQuery;
import com.alibaba.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

/**
 * Stand-in for the mPaaS ormlite flavour's Dao, whose calls throw no checked SQLException: each
 * hands the work to a com.j256.ormlite Dao and rethrows its SQLException unchecked.
 */
public class Dao<T, ID> {
    private final com.j256.ormlite.dao.Dao<T, ID> dao;

    public Dao(com.j256.ormlite.dao.Dao<T, ID> dao) {
        this.dao = dao;
    }

    public QueryBuilder<T, ID> queryBuilder() {
        return new QueryBuilder<>(dao.queryBuilder());
    }

    public DeleteBuilder<T, ID> deleteBuilder() {
        return new DeleteBuilder<>(dao.deleteBuilder());
    }

    public int create(T data) {
        try {
            return dao.create(data);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public int update(T data) {
        try {
            return dao.update(data);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public long countOf(PreparedQuery<T> preparedQuery) {
        try {
            return dao.countOf(preparedQuery.getQuery());
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}

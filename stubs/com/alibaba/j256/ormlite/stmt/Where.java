package com.alibaba.j256.ormlite.stmt;

import java.sql.SQLException;
import java.util.List;

/**
 * Stand-in for the mPaaS ormlite flavour's Where, whose calls throw no checked SQLException: it
 * hands the work to com.j256.ormlite's Where.
 */
public class Where<T, ID> {
    private final com.j256.ormlite.stmt.Where<T, ID> where;

    Where(com.j256.ormlite.stmt.Where<T, ID> where) {
        this.where = where;
    }

    public Where<T, ID> eq(String columnName, Object value) {
        try {
            where.eq(columnName, value);
            return this;
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public List<T> query() {
        try {
            return where.query();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}

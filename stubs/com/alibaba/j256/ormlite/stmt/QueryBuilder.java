package com.alibaba.j256.ormlite.stmt;

import java.sql.SQLException;
import java.util.List;

/**
 * Stand-in for the mPaaS ormlite flavour's QueryBuilder, whose calls throw no checked
 * SQLException: it hands the work to com.j256.ormlite's QueryBuilder.
 */
public class QueryBuilder<T, ID> {
    private final com.j256.ormlite.stmt.QueryBuilder<T, ID> builder;

    public QueryBuilder(com.j256.ormlite.stmt.QueryBuilder<T, ID> builder) {
        this.builder = builder;
    }

    public Where<T, ID> where() {
        return new Where<>(builder.where());
    }

    public QueryBuilder<T, ID> setCountOf(boolean countOf) {
        builder.setCountOf(countOf);
        return this;
    }

    public PreparedQuery<T> prepare() {
        try {
            return new PreparedQuery<>(builder.prepare());
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public List<T> query() {
        try {
            return builder.query();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}

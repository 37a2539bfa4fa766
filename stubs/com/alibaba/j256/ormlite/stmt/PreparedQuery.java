package com.alibaba.j256.ormlite.stmt;

/** Stand-in for the mPaaS ormlite flavour's PreparedQuery: holds com.j256.ormlite's. */
public class PreparedQuery<T> {
    private final com.j256.ormlite.stmt.PreparedQuery<T> query;

    PreparedQuery(com.j256.ormlite.stmt.PreparedQuery<T> query) {
        this.query = query;
    }

    public com.j256.ormlite.stmt.PreparedQuery<T> getQuery() {
        return query;
    }
}

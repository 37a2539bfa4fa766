package com.alibaba.j256.ormlite.stmt;

import java.sql.SQLException;

/**
 * Stand-in for the mPaaS ormlite flavour's DeleteBuilder, whose calls throw no checked
 * SQLException: it hands the work to com.j256.ormlite's DeleteBuilder.
 */
public class DeleteBuilder<T, ID> {
    private final com.j256.ormlite.stmt.DeleteBuilder<T, ID> builder;

    public DeleteBuilder(com.j256.ormlite.stmt.DeleteBuilder<T, ID> builder) {
        this.builder = builder;
    }

    public Where<T, ID> where() {
        return new Where<>(builder.where());
    }

    public int delete() {
        try {
            return builder.delete();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}

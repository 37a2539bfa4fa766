package com.alibaba.j256.ormlite.support;

import java.io.IOException;
import java.sql.SQLException;

/**
 * Stand-in for the mPaaS ormlite flavour's ConnectionSource: wraps com.j256.ormlite's, whose
 * close throws IOException where the flavour's throws SQLException.
 */
public class ConnectionSource {
    private final com.j256.ormlite.support.ConnectionSource source;

    public ConnectionSource(com.j256.ormlite.support.ConnectionSource source) {
        this.source = source;
    }

    public com.j256.ormlite.support.ConnectionSource getSource() {
        return source;
    }

    public void close() throws SQLException {
        try {
            source.close();
        } catch (IOException e) {
            throw new SQLException(e);
        }
    }
}

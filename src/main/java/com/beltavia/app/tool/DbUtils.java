/*
 * Closes a JDBC connection without letting SQLException escape, so callers can use it in cleanup
 * code; a null connection throws NullPointerException, which is not caught.
 */
package com.beltavia.app.tool;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * JDBC helpers.
 */
public final class DbUtils {
    private static final Logger LOGGER = Logger.getLogger(DbUtils.class.getName());

    private DbUtils() {
    }

    /** Closes the connection; a failure is logged, not thrown. */
    public static void close(Connection connection) {
        try {
            connection.close();
        } catch (SQLException e) {
            LOGGER.log(Level.WARNING, "Unable to close database connection", e);
        }
    }
}

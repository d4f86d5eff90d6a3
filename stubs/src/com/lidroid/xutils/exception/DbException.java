// Stand-in for xUtils 2 (not served anywhere): error thrown by DbUtils.
package com.lidroid.xutils.exception;

/** A failed DbUtils operation (SQLite or reflection error). */
public class DbException extends Exception {
    public DbException(String message) {
        super(message);
    }

    public DbException(String message, Throwable cause) {
        super(message, cause);
    }
}

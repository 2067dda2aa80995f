/*
 * Selects DataManager's storage backend: a local SQLite file or a MySQL connection pool.
 */
package me.privoto.ppt.utils.managers.sql;

public enum DatabaseType {
    SQLITE,
    MYSQL
}

/*
 * Declares one method that supplies a DatabaseConnection to its callers.
 */
package app.core;

public interface ConnectionProvider {
    DatabaseConnection getConnection();
}

package uk.co.dalsanor.imagitechlibrary;

/**
 * Marks a database helper that owns a set of tables.
 */
public interface IDBHelper {
}

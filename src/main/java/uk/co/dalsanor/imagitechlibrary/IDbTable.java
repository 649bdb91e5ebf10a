/*
 * Contract for one SQLite table whose rows map to objects of type T. It names the table and its
 * key column, and creates and drops the table on a given database. It converts items to
 * ContentValues and cursor rows back to items, and runs queries, lookups, inserts and updates.
 * query and queryOrNull differ only in what they give back when no row matches.
 */
package uk.co.dalsanor.imagitechlibrary;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * One table of a database, mapping its rows to objects of type T.
 */
public interface IDbTable<T extends UniquelyIdentifiable> {
    String getTableName();

    String getKeyColumn();

    Class<T> getItemClass();

    IBaseDBReferencer getDbReferencer();

    void createTable(SQLiteDatabase db);

    void dropTable(SQLiteDatabase db);

    /**
     * Takes any UniquelyIdentifiable, not only T, so callers must pass an item of a kind this
     * table can convert.
     */
    ContentValues toContentValues(UniquelyIdentifiable item);

    /**
     * Reads the row the cursor is on.
     */
    T fromCursor(Cursor cursor);

    List<T> cursorToList(Cursor cursor);

    /**
     * @return the cursor moved to its first row (possibly empty)
     */
    Cursor query(String selection, String[] selectionArgs, String[] columns);

    /**
     * @return the cursor moved to its first row, or null when no row matches
     */
    Cursor queryOrNull(String selection, String[] selectionArgs, String[] columns);

    Cursor queryRandom(String selection, String[] selectionArgs, int limit);

    T findById(String id);

    T findByStringKey(String key);

    List<T> selectRandom(int count);

    long insert(T item);

    /**
     * Updates the row with the item's key, and inserts it when there is none.
     */
    void update(T item);
}

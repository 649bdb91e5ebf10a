/*
 * Generic table access built on IBaseDBReferencer: each query and write asks it for a connection
 * at the time of the call. readCurrentRow, supplied by the subclass, is the one place where rows
 * become objects. Reads go through query, which returns a cursor already on its first row, so
 * fromCursor can read it at once; cursorToList, findById and selectRandom build on that and close
 * the cursors they open. Writes convert items through toContentValues and key updates on
 * getUniqueId.
 */
package uk.co.dalsanor.imagitechlibrary;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Common queries of a table whose rows map to objects of type T. Subclasses create and drop the
 * table, and convert between rows and objects.
 */
public abstract class ADbTable<T extends UniquelyIdentifiable> implements IDbTable<T> {
    private final String tableName;
    private final String keyColumn;
    private final Class<T> itemClass;
    private final IBaseDBReferencer dbReferencer;

    public ADbTable(String tableName, int tableVersion, String keyColumn, Class<T> itemClass, IBaseDBReferencer dbReferencer) {
        this.tableName = tableName;
        this.keyColumn = keyColumn;
        this.itemClass = itemClass;
        this.dbReferencer = dbReferencer;
    }

    public ADbTable(String tableName, int tableVersion, String keyColumn, Class<T> itemClass, IBaseDBReferencer dbReferencer, int flags) {
        this(tableName, tableVersion, keyColumn, itemClass, dbReferencer);
    }

    /**
     * Reads the row the cursor is on, without moving it.
     */
    public abstract T readCurrentRow(Cursor cursor);

    @Override
    public String getTableName() {
        return tableName;
    }

    @Override
    public String getKeyColumn() {
        return keyColumn;
    }

    /**
     * Returns the same value as getKeyColumn.
     */
    public String getPrimaryKeyColumn() {
        return keyColumn;
    }

    @Override
    public Class<T> getItemClass() {
        return itemClass;
    }

    @Override
    public IBaseDBReferencer getDbReferencer() {
        return dbReferencer;
    }

    @Override
    public T fromCursor(Cursor cursor) {
        // The cursor must already be on a row; this reads it without moving it.
        return readCurrentRow(cursor);
    }

    @Override
    public List<T> cursorToList(Cursor cursor) {
        List<T> list = new ArrayList<T>();
        // moveToFirst rewinds the cursor, so rows are read from the start even though query
        // already moved it. A null or empty cursor gives an empty list.
        if (cursor != null && cursor.moveToFirst()) {
            // A do-while loop, because moveToFirst has already placed the cursor on the first row.
            do {
                list.add(fromCursor(cursor));
            } while (cursor.moveToNext());
        }
        return list;
    }

    @Override
    public Cursor query(String selection, String[] selectionArgs, String[] columns) {
        Cursor cursor = getDbReferencer().getReadableDatabase().query(tableName, columns, selection, selectionArgs, null, null, null);
        // The cursor is positioned on the first row so a single-row result can be read straight
        // away. The caller must close it.
        cursor.moveToFirst();
        return cursor;
    }

    @Override
    public Cursor queryOrNull(String selection, String[] selectionArgs, String[] columns) {
        Cursor cursor = query(selection, selectionArgs, columns);
        // An empty result closes the cursor here and returns null, so callers of this method never
        // get an empty open cursor.
        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }
        return cursor;
    }

    @Override
    public Cursor queryRandom(String selection, String[] selectionArgs, int limit) {
        // Rows are ordered by SQLite's RANDOM() and capped at limit. For example, a limit of 10 on
        // a 6-row table returns all 6 in random order.
        Cursor cursor = getDbReferencer().getReadableDatabase().query(tableName, null, selection, selectionArgs, null, null, "RANDOM()", Integer.toString(limit));
        cursor.moveToFirst();
        return cursor;
    }

    @Override
    public T findById(String id) {
        // The key must match exactly; if more than one row matches, only the first is read.
        Cursor cursor = queryOrNull(getKeyColumn() + " = ?", new String[]{id}, null);
        if (cursor == null) {
            return null;
        }
        T item = fromCursor(cursor);
        // The null branch needs no close, because queryOrNull already closed the empty cursor.
        cursor.close();
        return item;
    }

    @Override
    public T findByStringKey(String key) {
        return findById(key);
    }

    @Override
    public List<T> selectRandom(int count) {
        Cursor cursor = queryRandom(null, null, count);
        // No selection is given, so any row in the table can be picked.
        List<T> list = cursorToList(cursor);
        cursor.close();
        return list;
    }

    @Override
    public long insert(T item) {
        // SQLiteDatabase.insert returns the new row id, or -1 on failure.
        return getDbReferencer().getWritableDatabase().insert(tableName, null, toContentValues(item));
    }

    @Override
    public void update(T item) {
        SQLiteDatabase db = getDbReferencer().getWritableDatabase();
        // Tries an update by the item's unique id first. When no row changes (0), the item is
        // inserted, so this acts as insert-or-update by key.
        if (db.update(tableName, toContentValues(item), getKeyColumn() + " = ?", new String[]{item.getUniqueId()}) == 0) {
            db.insert(tableName, null, toContentValues(item));
        }
    }
}

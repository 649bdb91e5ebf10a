/*
 * Interface that ADbTable calls for a readable or writable connection each time it queries or
 * writes, and for the context.
 */
package uk.co.dalsanor.imagitechlibrary;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Gives a table the connections and context of the helper that owns it.
 */
public interface IBaseDBReferencer {
    SQLiteDatabase getReadableDatabase();

    SQLiteDatabase getWritableDatabase();

    Context getContext();
}

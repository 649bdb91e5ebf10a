/*
 * Abstract SQLiteOpenHelper that only passes its constructor arguments through. The platform
 * helper then uses the name, cursor factory and version to open the database file and track its
 * version.
 */
package uk.co.dalsanor.imagitechlibrary;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Base of the app's database helpers; subclasses create, upgrade and open their own tables.
 */
public abstract class ADbHelper extends SQLiteOpenHelper {

    public ADbHelper(Context context, String name, CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
}

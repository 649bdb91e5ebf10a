/*
 * Database helper that builds its schema from the table fields of its subclass. initialize
 * collects those fields by reflection; onCreate creates each table and fills it from an XML
 * resource; onUpgrade drops every table and rebuilds them. Each row is read into the table's item
 * class with Simple XML and inserted through the table's ContentValues conversion. The tables list
 * is filled once and then read by both database callbacks.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.NodeBuilder;

import uk.co.dalsanor.imagitechlibrary.ADbHelper;
import uk.co.dalsanor.imagitechlibrary.IDbTable;
import uk.co.dalsanor.imagitechlibrary.UniquelyIdentifiable;

/**
 * Helper for a database built from the app's own data: each table is created and filled from the
 * raw XML resource named like the table (e.g. res/raw/questions.xml), whose root holds one element
 * per row, read with Simple XML into the table's item class.
 */
public abstract class BaseDbHelper extends ADbHelper {
    /**
     * Used to find the raw resources by name within this package.
     */
    private final Context resourceContext;
    private final List<IDbTable<?>> tables = new ArrayList<IDbTable<?>>();

    public BaseDbHelper(Context context, String name, CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.resourceContext = context;
    }

    /**
     * Registers the subclass's table fields. Called by the subclass constructor, after its fields
     * are set.
     */
    protected void initialize() {
        // Only fields declared by the runtime class itself are scanned, not inherited ones. A
        // field that is still null when this runs is added to the list as null.
        for (Field field : getClass().getDeclaredFields()) {
            if (IDbTable.class.isAssignableFrom(field.getType())) {
                // Lets private fields of the subclass be read.
                field.setAccessible(true);
                try {
                    tables.add((IDbTable<?>) field.get(this));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (IDbTable<?> table : tables) {
            table.createTable(db);
            loadTable(db, table);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (IDbTable<?> table : tables) {
            // Every table is dropped, so all rows are replaced by what the resources hold and
            // nothing from the old database is kept.
            table.dropTable(db);
        }
        onCreate(db);
    }

    protected void loadTable(SQLiteDatabase db, IDbTable<?> table) {
        Resources resources = resourceContext.getResources();
        // getIdentifier returns 0 when no raw resource has the table's name; opening id 0 then
        // fails, and that surfaces as the IllegalStateException below.
        int id = resources.getIdentifier(table.getTableName(), "raw", resourceContext.getPackageName());
        Persister persister = new Persister();
        try {
            InputStream in = resources.openRawResource(id);
            try {
                InputNode root = NodeBuilder.read(in);
                InputNode node;
                // Each child element of the root is one row; getNext returns null after the last
                // one.
                while ((node = root.getNext()) != null) {
                    UniquelyIdentifiable item = (UniquelyIdentifiable) persister.read(table.getItemClass(), node);
                    db.insert(table.getTableName(), null, table.toContentValues(item));
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Any failure in opening, parsing, mapping or inserting stops creation, and the
            // message carries the table's name.
            throw new IllegalStateException("Could not load table " + table.getTableName(), e);
        }
    }
}

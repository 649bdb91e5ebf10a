/*
 * SQLite helper for "citbuser.db" at schema version 6, holding the question progress and session
 * tables behind a UserAccessorImpl. Creation builds both tables, while any version change drops
 * and rebuilds them, losing stored rows. On open it attaches the dataset database as datasetDb,
 * mirroring how the dataset helper attaches this file as userDb.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import uk.co.dalsanor.imagitechlibrary.ADbHelper;
import uk.co.dalsanor.imagitechlibrary.IDbTable;
import uk.co.dalsanor.imagitechlibrary.Logger;

public class CitbUserDatabase extends ADbHelper {
    /**
     * Built before the tables in field order, since each table's constructor takes it.
     */
    private UserAccessorImpl accessor = new UserAccessorImpl(this);

    IDbTable<QuestionProgress> userProgressTable = new QuestionProgressTable(accessor);
    IDbTable<SessionResult> sessionTable = new SessionTable(accessor);
    private Logger logger = new Logger(CitbUserDatabase.class.getName());
    Context context;

    public CitbUserDatabase(Context context) {
        super(context, "citbuser.db", null, 6);
        this.context = context;
    }

    // attaches the dataset database, when present, as "datasetDb"
    @Override
    public void onOpen(SQLiteDatabase sqLiteDatabase) {
    	super.onOpen(sqLiteDatabase);
    	final File citbDatasetDatabase = context.getDatabasePath("citbdataset");
        if (citbDatasetDatabase != null && citbDatasetDatabase.exists()) {
            sqLiteDatabase.execSQL("ATTACH DATABASE ? AS ?", new String[]{context.getDatabasePath("citbdataset").getPath(), "datasetDb"});
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database)
    {
        logger.debug("onCreate called");
        logger.debug("Creating citbuser.db databases");
        createTables(database);
    }

    @Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		logger.warning("Upgrading database from version " + oldVersion + " to " + newVersion
				+ ", which will destroy all old data");

        // Dropping first clears the old schema so createTables starts from nothing; no rows are
        // carried over.
        dropTables(db);
		createTables(db);
	}

    /**
     * Both this method and dropTables pass the helper's own db to each table, progress table
     * first, then session table.
     */
    public void createTables(SQLiteDatabase db) {
    	userProgressTable.createTable(db);
        sessionTable.createTable(db);
    }

    public void dropTables(SQLiteDatabase db) {
        userProgressTable.dropTable(db);
        sessionTable.dropTable(db);
    }

    public UserAccessorImpl getAccessor() {
        return accessor;
    }
}

/*
 * SQLite helper for the "citbdataset" database at schema version 13, owning the four dataset
 * tables and the accessor they share. On each open it attaches the user database file, when
 * present, so queries on this connection can reach its tables under the userDb prefix.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import uk.co.dalsanor.imagitechlibrary.IDBHelper;
import uk.co.dalsanor.imagitechlibrary.IDbTable;
import uk.co.dalsanor.imagitechlibrary.Logger;

public class CitbDatasetDatabase extends BaseDbHelper implements IDBHelper {

	protected Logger logger = new Logger("CITBDatasetDatabase");
    /**
     * Field initializers run in order after the superclass constructor, so the accessor exists
     * before the tables that take it, and all of them exist before initialize() runs.
     */
    private final DatasetAccessorImpl accessor = new DatasetAccessorImpl(this);
    IDbTable<TheoryCaseStudy> caseStudyTable =  new CaseStudyTable(accessor);
    IDbTable<Question> questionTable =new QuestionsTable(accessor);

    IDbTable<Address2> addressTable= new TestCentreDbTable(accessor);

    TestTypeDbTable testTypeTable = new TestTypeDbTable(accessor);
    
    protected Context context;

	public CitbDatasetDatabase(Context context) {
		super(context, "citbdataset", null, 13);
        // context is set before initialize(), since the accessor's getContext reads this field.
        this.context = context;
		initialize();
	}

    // attaches the user database, when present, as "userDb"
    @Override
    public void onOpen(SQLiteDatabase sqLiteDatabase) {
        super.onOpen(sqLiteDatabase);
        final File citbUserDatabase = context.getDatabasePath("citbuser.db");
        if (citbUserDatabase != null && citbUserDatabase.exists()) {
            sqLiteDatabase.execSQL("ATTACH DATABASE ? AS ?", new String[]{citbUserDatabase.getPath(), "userDb"});
        }
    }

    public DatabaseManager getAccessor() {
		return this.accessor;
	}
}

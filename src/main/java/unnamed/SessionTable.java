/*
 * Stores SessionResult objects in a SQLite "sessions" table. toContentValues turns a result into
 * column values for writing, and readCurrentRow rebuilds a result from the cursor's current row.
 * createTable and dropTable manage the schema. The generic ADbTable overrides cast their argument
 * or delegate to these typed versions.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import uk.co.dalsanor.imagitechlibrary.ADbTable;
import uk.co.dalsanor.imagitechlibrary.IBaseDBReferencer;
import uk.co.dalsanor.imagitechlibrary.UniquelyIdentifiable;

/**
 * Maps SessionResult to the "sessions" table. Column names in toContentValues, createTable and
 * readCurrentRow must stay in step.
 */
public class SessionTable extends ADbTable {

    public SessionTable(IBaseDBReferencer dbReferencer) {
        // The table name and the "_id" key match the schema in createTable. The other arguments
        // are passed to ADbTable unchanged.
        super("sessions", 2, "_id", SessionResult.class, dbReferencer, 5);
    }

    @Override
    public ContentValues toContentValues(UniquelyIdentifiable session) {
        // Any argument that is not a SessionResult throws ClassCastException here.
        return this.toContentValues((SessionResult)session);
    }

    public ContentValues toContentValues(SessionResult session) {
        // _id is never put, so SQLite assigns it through autoincrement on insert.
        ContentValues cValues = new ContentValues();
        cValues.put("correct_questions",  session.getCorrect());
        cValues.put("total_questions",    session.getTotal());
        cValues.put("time_elapsed",  session.getTimeElapsed());
        cValues.put("date",        session.getDate());
        cValues.put("type",           session.getType());
        // The pass flag is written as its stored int, which is 1 or 0 when it was set through the
        // boolean setter.
        cValues.put("passed", session.getPassed());
        return cValues;
    }

    @Override
    public void createTable(SQLiteDatabase database) {
        // Every data column is NOT NULL, so each insert must supply all six values, and
        // toContentValues always does.
        String DATABASE_CREATE = "CREATE TABLE sessions" +
                " (_id integer primary key autoincrement, " +
                "correct_questions integer not null, " + 
                "total_questions integer not null, " +
                "time_elapsed integer not null," +
                "date integer not null, " +
                "type integer not null, " +
                "passed integer not null);";
        database.execSQL(DATABASE_CREATE);
        
    }

    @Override
    public void dropTable(SQLiteDatabase database) {
        // IF EXISTS lets this run even when the table was never created.
        database.execSQL("DROP TABLE IF EXISTS sessions;");
    }

    @Override
    public UniquelyIdentifiable fromCursor(Cursor c) {
        return this.readCurrentRow(c);
    }

    /**
     * Columns are looked up by name, so their order in the cursor does not matter, but every name
     * must be present in the query's result.
     */
    public SessionResult readCurrentRow(Cursor c) {
        SessionResult session = new SessionResult();
        session.setCorrect(c.getInt(c.getColumnIndex("correct_questions")));
        session.setTotal(c.getInt(c.getColumnIndex("total_questions")));
        session.setTimeElapsed(c.getInt(c.getColumnIndex("time_elapsed")));
        // date is read with getLong, which keeps the full 64-bit value.
        session.setDate(c.getLong(c.getColumnIndex("date")));
        session.setType(c.getInt(c.getColumnIndex("type")));
        session.setPassed(c.getInt(c.getColumnIndex("passed")));
        return session;
    }

    @Deprecated
    @Override
    public SessionResult findById(String id) {
        return null;
    }

    @Deprecated
    @Override
    public List<SessionResult> selectRandom(int limit) {
        return null;
    }

    
}

/*
 * Maps QuestionProgress records to and from the question_progress SQLite table. createTable and
 * dropTable manage the schema, toContentValues turns a record into column values, and
 * readCurrentRow builds a record from a cursor's current row. ID lookups go through
 * findByQuestionId, which queries on the key column, reads the row and closes the cursor.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import uk.co.dalsanor.imagitechlibrary.ADbTable;
import uk.co.dalsanor.imagitechlibrary.IBaseDBReferencer;
import uk.co.dalsanor.imagitechlibrary.UniquelyIdentifiable;

/**
 * A database table that stores the user's progress on each question.
 */
public class QuestionProgressTable extends ADbTable {

    public QuestionProgressTable(IBaseDBReferencer databaseObject) {
        super("question_progress", 2,
                "questionstable_id", QuestionProgress.class, databaseObject, 5);
    }

    @Override
    public UniquelyIdentifiable findById(String id) {
        return findByQuestionId(id);
    }

    @Override
    public UniquelyIdentifiable fromCursor(Cursor cursor) {
        return readCurrentRow(cursor);
    }

    public QuestionProgress findByQuestionId(String question_id) {
        // The ID is bound as a selection argument rather than written into the SQL text, and a
        // null cursor gives a null result.
        Cursor cursor = queryOrNull(getPrimaryKeyColumn() + " = ?", new String[] {question_id}, null);
        QuestionProgress result = readCurrentRow(cursor);
        // The cursor is closed once the row has been copied into the record, which keeps no
        // reference to it.
        if (cursor != null) cursor.close();
        return result;
    }

    public ContentValues toContentValues(QuestionProgress question_progress) {
        ContentValues values = new ContentValues();
        values.put("questionstable_id", question_progress.getQuestionId());
        // Boolean fields go into the integer columns and are read back through getInt and the int
        // setters, where any positive value means true.
        values.put("correct", question_progress.isCorrect());
        values.put("time_elapsed", question_progress.getTimeElapsed());
        values.put("date_attempted", question_progress.getDateAttempted());
        values.put("flagged", question_progress.isFlagged());
        return values;
    }

    @Override
    public ContentValues toContentValues(UniquelyIdentifiable identifiable) {
        // Any other UniquelyIdentifiable type fails this cast with ClassCastException.
        QuestionProgress question_progress = (QuestionProgress) identifiable;
        return toContentValues(question_progress);
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        // questionstable_id is unique, so the database rejects a second row for the same question;
        // _id is a separate autoincrement key.
        db.execSQL("CREATE TABLE question_progress ("
                + "_id integer primary key autoincrement, "
                + "questionstable_id text not null unique, "
                + "correct integer not null, "
                + "time_elapsed integer not null, "
                + "date_attempted integer not null, "
                + "flagged integer not null" + ")");
    }

    @Override
    public void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS question_progress;");
    }

    /**
     * Returns null for a null cursor; otherwise reads the row the cursor is on, looking up each
     * column by name.
     */
    public QuestionProgress readCurrentRow(Cursor cursor) {
        QuestionProgress result = null;
        if (cursor != null) {
            result = new QuestionProgress();

            result.setQuestionId(cursor.getString(cursor.getColumnIndex("questionstable_id")));
            result.setCorrect(cursor.getInt(cursor.getColumnIndex("correct")));
            result.setTimeElapsed(cursor.getInt(cursor.getColumnIndex("time_elapsed")));
            result.setDateAttempted(cursor.getLong(cursor.getColumnIndex("date_attempted")));
            result.setFlagged(cursor.getInt(cursor.getColumnIndex("flagged")));
        }
        return result;
    }
}

/*
 * Stores TheoryCaseStudy rows in the case_studies table and rebuilds them together with their
 * linked questions. Reading a row parses the stored question id list and fetches each Question
 * from the dataset's question table through the shared accessor, so every row read issues one
 * lookup per question. Writing flattens the question ids into one text column.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import uk.co.dalsanor.imagitechlibrary.IDbTable;
import uk.co.dalsanor.imagitechlibrary.UniquelyIdentifiable;
import uk.co.dalsanor.mathete.util.GuidUtils;

public class CaseStudyTable extends AccessorBackedTable {
    @Override
    public ContentValues toContentValues(UniquelyIdentifiable o) {
        return createContentValues((TheoryCaseStudy) o);
    }

    @Override
    public UniquelyIdentifiable fromCursor(Cursor cursor) {
        return readCurrentRow(cursor);
    }

    /**
     * Lookup by id goes through findByIdLike, so a stored unique_id that merely contains the given
     * text can match, not only an equal one.
     */
    @Override
    public UniquelyIdentifiable findById(String id) {
        return findByIdLike(id);
    }

    static final String UUID_CASE_TABLE_NAME = "case_studies";
    
    private static final String COLUMN_FINALWORD = "final_word";

    private static final String COLUMN_QUESTIONIDS = "question_ids";
    
    private static final String COLUMN_SUBSETMASK = "subset_mask";
    
    private static final String COLUMN_CASEGUID = "unique_id";
	
	public CaseStudyTable(DatabaseManager accessor) {
		super(UUID_CASE_TABLE_NAME, 1, COLUMN_CASEGUID, TheoryCaseStudy.class, accessor);
	}
	
    public TheoryCaseStudy findByIdLike(String idPart) {
        // The argument is wrapped in % so it matches anywhere in unique_id, and any % or _ it
        // contains also acts as a wildcard. It is bound as an argument, not concatenated into the
        // SQL. No match gives null; the cursor is closed once the row is read.
        Cursor cursor = queryOrNull(getPrimaryKeyColumn() + " LIKE ?", new String[]{"%" + idPart + "%"}, null);
        if (cursor == null) return null;
        TheoryCaseStudy result = readCurrentRow(cursor);
        cursor.close();
        return result;
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        // Uses the caller's database when one is given and opens a writable one otherwise; only a
        // connection opened here is closed at the end, since a passed-in one belongs to the
        // caller.
        SQLiteDatabase database = (db == null) ? getAccessor().getWritableDatabase() : db;
        database.execSQL("CREATE TABLE case_studies" +
                "(_id integer primary key autoincrement, " +
                COLUMN_FINALWORD + " text not null, " +
                COLUMN_QUESTIONIDS + " text not null, " +
                COLUMN_SUBSETMASK + " integer not null, " +
				COLUMN_CASEGUID + " text not null);");
        // The index name must match the one dropTable removes.
        database.execSQL("CREATE INDEX index_casestudy_id on " + UUID_CASE_TABLE_NAME + " (" + COLUMN_CASEGUID + ")");
        if (db == null) database.close();
    }

    @Override
    public void dropTable(SQLiteDatabase db) {
        // Same connection rule as createTable: only a database opened here is closed.
        SQLiteDatabase database = (db == null) ? getAccessor().getWritableDatabase() : db;
        database.execSQL("DROP TABLE  IF EXISTS case_studies;");
        database.execSQL("DROP INDEX IF EXISTS index_casestudy_id");
        if (db == null) database.close();
    }

    /**
     * Expects the cursor to be on a row already; reads the four columns by name, then loads the
     * linked questions, which queries the question table once for each id.
     */
    public TheoryCaseStudy readCurrentRow(Cursor cursor) {
        TheoryCaseStudy result = new TheoryCaseStudy();
        result.setFinalWord(cursor.getString(cursor.getColumnIndex(COLUMN_FINALWORD)));
        result.setQuestionIds(GuidUtils.convertStringToGuidList(cursor.getString(cursor.getColumnIndex(COLUMN_QUESTIONIDS))));
        result.setSubsetMask(cursor.getInt(cursor.getColumnIndex(COLUMN_SUBSETMASK)));
        result.setUniqueId(cursor.getString(cursor.getColumnIndex(COLUMN_CASEGUID)));
        List<CaseStudyQuestion> questionLinks = loadQuestionLinks(result);
        result.setRelatedItems(questionLinks);
        return result;
    }

    /**
     * Questions come back in the order of the stored id list, each with its answer order shuffled,
     * wrapped as a CaseStudyQuestion and pointed back at this case study.
     */
    protected List<CaseStudyQuestion> loadQuestionLinks(TheoryCaseStudy casestudy) {
        List<QuestionGuid> questionIds = casestudy.getQuestionIds();

        // Get full set question objects
        List<CaseStudyQuestion> questions = new ArrayList<CaseStudyQuestion>();
        IDbTable<Question> questionTable = getAccessor().getQuestionTable();
        for (QuestionGuid questionId : questionIds) {
            Question question = questionTable.findById(questionId.toString());
            // Runs on each load of the case study, not once when it is stored.
            question.shuffleAnswerOrder();
            CaseStudyQuestion theoryQuestion = new CaseStudyQuestion(question);
            theoryQuestion.setCaseStudy(casestudy);
            questions.add(theoryQuestion);
        }
        return questions;
    }
    
	/**
	 * The _id column is left out so SQLite assigns it; question ids are flattened with GuidUtils
	 * and must stay readable by convertStringToGuidList in readCurrentRow.
	 */
	public ContentValues createContentValues(TheoryCaseStudy cs) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_FINALWORD, cs.finalWord);
		values.put(COLUMN_QUESTIONIDS, GuidUtils.convertGuidListToString(cs.questionIds));
		values.put(COLUMN_SUBSETMASK, cs.getSubsetMask());
		values.put(COLUMN_CASEGUID, cs.getUniqueId());
		return values;
	}

    /**
     * Returns a random set of case studies that does not include the always-unlocked case study.
     */
    @Override
    public List<TheoryCaseStudy> selectRandom(int numCases) {
        // Unlike findById, this is an exact inequality on unique_id, so only a row whose id equals
        // the resource string is excluded.
        String selection = COLUMN_CASEGUID + " <> ?";
        String[] selectionArgs = new String[]{getAccessor().getContext().getString(R.string.always_unlocked_case_id)};
        return cursorToList(queryRandom(selection, selectionArgs, numCases));
    }

}

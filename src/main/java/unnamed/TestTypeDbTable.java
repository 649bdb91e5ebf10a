/*
 * Maps test types to and from rows of the test_types table and builds question lists for a test.
 * The database manager passed in serves both as the table's referencer and as the source of the
 * exam table used for case studies. getQuestionsForCategory puts first the related questions of
 * the case studies returned by selectRandom(3). It then adds the category's questions in the
 * shuffled order given by getShuffledQuestions.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.dalsanor.imagitechlibrary.ADbTable;
import uk.co.dalsanor.imagitechlibrary.IBaseDBReferencer;
import uk.co.dalsanor.imagitechlibrary.UniquelyIdentifiable;

/**
 * Accesses the Test Types table in the database.
 */
public class TestTypeDbTable extends ADbTable {

	public static final String TAG = TestTypeDbTable.class.getName();

	/**
	 * Column names in the order of the CREATE TABLE statement.
	 */
	public static final String COLUMNS[] = { "_id",
			"test_type_name",
			"category_name", "rule_id",
			"selection_count",
			"question_ids" };

	DatabaseManager databaseManager;
	

	public TestTypeDbTable(DatabaseManager callback) {
		super("test_types", 1,
				"_id", TestTypeItem.class, callback, 5);
		this.databaseManager = callback;
	}
	


	@Deprecated
	@Override
	public TestTypeItem findByStringKey(String key) {
		// Lookups by string key are refused with an exception; rows are keyed by the numeric _id.
		throw new UnsupportedOperationException("Use getItem(long)");
	}

	@Override
	public ContentValues toContentValues(UniquelyIdentifiable uniquelyIdentifiable) {
		TestTypeItem item = (TestTypeItem) uniquelyIdentifiable;
		ContentValues cv = new ContentValues();
		cv.put("test_type_name", item.getTestTypeName());
		cv.put("category_name", item.getCategoryName());
		cv.put("rule_id", item.getRuleId());
		cv.put("selection_count", item.getSelectionCount());
		cv.put("question_ids", item.getQuestionIds());
		return cv;
	}


	@Override
	public void createTable(SQLiteDatabase db) {
		boolean dbOpen = false;
		if (db == null){
			IBaseDBReferencer source = getDbReferencer();
			db = source.getWritableDatabase();
			dbOpen = true;
		}
		// Every column except _id is not null, so the string fields put by toContentValues must be
		// non-null; ruleId and selectionCount are primitives and always have a value.
		db.execSQL("CREATE TABLE test_types (_id integer primary key autoincrement, test_type_name text not null, category_name text not null, rule_id integer not null, selection_count integer not null, question_ids text not null)");
		if (dbOpen){
			db.close();
		}
	}


	@Override
	public void dropTable(SQLiteDatabase db) {
		boolean dbOpen = false;
		if (db == null){
			IBaseDBReferencer source = getDbReferencer();
			db = source.getWritableDatabase();
			dbOpen = true;
		}
		db.execSQL("DROP TABLE IF EXISTS test_types;");
		if (dbOpen){
			db.close();
		}
	}

	@Override
	public TestTypeItem readCurrentRow(Cursor cursor) {
		
		TestTypeItem item = new TestTypeItem();
		item.setTestTypeName(cursor.getString(cursor
				.getColumnIndex("test_type_name")));
		item.setCategoryName(cursor.getString(cursor
				.getColumnIndex("category_name")));
		// rule_id is read as a long to match the long ruleId field. _id is not read, so
		// getUniqueId, which hashes the field values, is not tied to the row id.
		item.setRuleId((cursor.getLong(cursor
				.getColumnIndex("rule_id"))));
		item.setSelectionCount(cursor.getInt(cursor
				.getColumnIndex("selection_count")));
		item.setQuestionIds(cursor.getString(cursor
				.getColumnIndex("question_ids")));
		return item;
	}

	/**
	 * Get the question items for the current test category
	 * @param categoryName the category to get questions for
	 * @return the case study questions followed by the shuffled category questions
	 */
	public List<Question> getQuestionsForCategory(String categoryName){
		List<Question> questions = new ArrayList<Question>();

		// Case studies are fetched first so that their questions lead the list; each case study
		// contributes all of its related items.
		List<TheoryCaseStudy> caseStudies = databaseManager.getExamTable().selectRandom(3);
		for (TheoryCaseStudy cs : caseStudies){
			questions.addAll(cs.getRelatedItems());
		}
		
		// then the shuffled questions for the category
		questions.addAll(getShuffledQuestions(categoryName));
		return questions;
	}
	
	/**
	 * Get the shuffled questions for a category.
	 * @param categoryName the category to get questions for
	 * @return the shuffled questions
	 */
	public List<Question> getShuffledQuestions(String categoryName) {
		// Collections.shuffle reorders the list returned by the selector in place, so each call
		// gives a new random order.
		QuestionSelector<Question> questions = new ExternalIdQuestionSelector(this);
		questions.selectQuestionsForTestType(categoryName);
		List<Question> list = questions.getQuestions();
		Collections.shuffle(list);
		return list;
	}

}

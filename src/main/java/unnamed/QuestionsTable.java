/*
 * Maps Question objects to and from the "questions" table. readCurrentRow builds a question from
 * one cursor row, choosing the subclass by whether the row has case study text; findByUniqueId and
 * getQuestionsByIds use it to fetch questions by id. questionToValues does the reverse for writes,
 * using the same column names. getRandomList builds a raw query that left-joins the user's
 * question progress so that flagged and unattempted questions are picked first. createTable and
 * dropTable manage the schema, opening and closing their own writable database only when they are
 * passed null.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.apache.commons.lang3.ArrayUtils;

import uk.co.dalsanor.constructionskillsbase.QuestionSelectionStrategy;
import uk.co.dalsanor.constructionskillsbase.QuestionSelectionStrategy.QuestionSelectionSubtype;
import uk.co.dalsanor.constructionskillsbase.QuestionSelectionStrategy.QuestionSelectionType;
import uk.co.dalsanor.imagitechlibrary.ADbTable;
import uk.co.dalsanor.imagitechlibrary.IBaseDBReferencer;
import uk.co.dalsanor.imagitechlibrary.UniquelyIdentifiable;

public class QuestionsTable extends ADbTable
{

	public QuestionsTable(IBaseDBReferencer dbReferencer){
		// Registers "questions" as the table name and "unique_id" as the key column, which
		// findByUniqueId reads back through getKeyColumn.
		super("questions", 2, "unique_id", Question.class, dbReferencer);
	}

	public Question findByUniqueId(String uniqueId) {
		// The cursor is closed here, after the question has been read from it. An unknown id gives null.
		Cursor cursor = query(getKeyColumn() + " = ?", new String[]{uniqueId}, null);
		// moveToFirst is false when no row matches; when several rows share the id, only the first
		// one is read.
		Question question = cursor.moveToFirst() ? readCurrentRow(cursor) : null;
		cursor.close();
		return question;
	}
	
	/**
	 * Picks up to the strategy's count of questions at random, preferring flagged
	 * questions (when asked for) and questions without progress, and returns them shuffled.
	 */
	public List<Question> getRandomList(QuestionSelectionStrategy strategy)
	{	
		// With a null strategy these defaults stand: the WHERE clause "1" matches every row, 20
		// questions are picked and no arguments are bound.
		String select = "SELECT ";
		String maskWhere = null;
		String where = "1";
		
		boolean flaggedOnly = false;
		String[] inSelection = new String[0];
		
		int count = 20;
		
		if (strategy != null)
		{
			count = strategy.getCount();

			String[] categories = strategy.getIds();
			int subsetMask = strategy.getSubsetMask();
			
			StringBuilder whereBuilder = new StringBuilder();		
			// The mask clause and its argument are added only for a positive mask. The mask is then
			// the first bound argument, so placeholders added later must follow it in the same order.
			if (subsetMask > 0)
			{
				// For example, a mask of 4 gives "subset_mask&?>0" with "4" as argument 0.
				maskWhere = "subset_mask" + "&?>0";
				whereBuilder.append(maskWhere);
				inSelection = new String[] { Integer.toString(subsetMask)};
			}
			// Any question type other than the two practice types listed here leaves only the mask
			// clause, if there is one, in the selection.
			if (strategy.questionType == QuestionSelectionType.PRACTICE_QUESTIONS)
			{
				// The practice clauses are grouped, so the mask applies to each of them.
				whereBuilder.append(whereBuilder.length() > 0 ? " AND (" : "(");
				// For example, mask 4 with categories {"A", "B"} builds "subset_mask&?>0 AND
				// ((category_name=? OR category_name=?))" with the arguments {"4", "A", "B"}.
				if (categories != null && categories.length > 0)
				{
					whereBuilder.append("(");
					for (int i=0; i<categories.length; i++)
					{
						whereBuilder.append("category_name").append("=?");
						
						if (i < categories.length - 1)
							whereBuilder.append(" OR ");
					}
					whereBuilder.append(")");
					
					// The category names are appended after the mask argument, which matches the
					// order of their placeholders.
					inSelection = ArrayUtils.addAll(inSelection, categories);
				 
				}
				else
				{
					// Without chosen categories, every question outside "Case Study" qualifies,
					// and that name is bound as the next argument.
					whereBuilder.append("category_name").append("<>?");
					inSelection = ArrayUtils.add(inSelection, "Case Study");
				}
				
				// With chosen categories, flagged questions from any category are added through
				// OR. Without categories, the AND limits the result to flagged non-case-study
				// questions, for example "(category_name<>? AND qp.flagged=1)".
				if (strategy.questionSubtype == QuestionSelectionSubtype.FLAGGED)
				{
					flaggedOnly = true;
					if (categories != null && categories.length > 0)
					{
						whereBuilder.append(" OR ");
					}
					else
					{
						whereBuilder.append(" AND ");
					}
					// qp is the alias of the left-joined progress table, so questions with no
					// progress row have a null flagged value and fail this test.
					whereBuilder.append("qp.flagged=1");
				}
				// Closes the group opened for the practice clauses, so the parentheses stay
				// balanced whichever branches ran.
				whereBuilder.append(")");

			}
			else if (strategy.questionType == QuestionSelectionType.PRACTICE_CASESTUDY)
			{
				throw new IllegalStateException("Can't call getRandomList(strategy) for case studies");
			}

			// When nothing was added, for example with mask 0 and a non-practice type, the
			// selection stays "1".
			if (whereBuilder.length() > 0)
				where = whereBuilder.toString();

			Log.d("QuestionsTable", "getRandomList selection:" + where);
		}
		// The query reads userDb.question_progress, so a database under the schema name userDb has
		// to be attached to this connection for it to run.
		SQLiteDatabase database = getDbReferencer().getReadableDatabase();
		
		// Columns are aliased so that _id and the other names stay unambiguous next to the joined progress table
		if (flaggedOnly)
		{
			// The flagged column is selected only when the ORDER BY below sorts on it.
			select += "qp.flagged,";
		}
		select += "qp.questionstable_id,questions._id AS _id,questions.answer1_answer_media AS answer1_answer_media,questions.answer1_case_study_text AS answer1_case_study_text,questions.answer1_correct_answer AS answer1_correct_answer,questions.answer1_text AS answer1_text,questions.answer2_answer_media AS answer2_answer_media,questions.answer2_case_study_text AS answer2_case_study_text,questions.answer2_correct_answer AS answer2_correct_answer,questions.answer2_text text,answer2_text,questions.answer3_answer_media AS answer3_answer_media,questions.answer3_case_study_text AS answer3_case_study_text,questions.answer3_correct_answer AS answer3_correct_answer,questions.answer3_text AS answer3_text,questions.answer4_answer_media AS answer4_answer_media,questions.answer4_case_study_text AS answer4_case_study_text,questions.answer4_correct_answer AS answer4_correct_answer,questions.answer4_text AS answer4_text,questions.answer5_answer_media AS answer5_answer_media,questions.answer5_case_study_text AS answer5_case_study_text,questions.answer5_correct_answer AS answer5_correct_answer,questions.answer5_text AS answer5_text,questions.answer6_answer_media AS answer6_answer_media,questions.answer6_case_study_text AS answer6_case_study_text,questions.answer6_correct_answer AS answer6_correct_answer,questions.answer6_text AS answer6_text,questions.answer_count AS answer_count,questions.case_study_text AS case_study_text,questions.category_name AS category_name,questions.category_color_index AS category_color_index,questions.category_order_value AS category_order_value,questions.category_sub_category AS category_sub_category,questions.difficulty AS difficulty,questions.external_explanation AS external_explanation,questions.external_hint AS external_hint,questions.external_id AS external_id,questions.external_question_media AS external_question_media,questions.external_question_media_hires AS external_question_media_hires,questions.html_book_links AS html_book_links,questions.question AS question,questions.question_id AS question_id,questions.question_media AS question_media,questions.question_media_type AS question_media_type,questions.question_type AS question_type,questions.subset_mask AS subset_mask,questions.unique_id AS unique_id FROM questions LEFT JOIN userDb.question_progress AS qp ON qp.questionstable_id=questions.unique_id WHERE "
				+ where;
		
		// IFNULL turns a missing progress row into 0, so in flagged mode every flagged question
		// sorts before the unflagged ones.
		String flaggedPart = flaggedOnly ? "IFNULL(qp.flagged,0) DESC," : "";
		// After the flag, questions with no progress row (0) come before attempted ones (1), and
		// RANDOM() breaks the remaining ties. With a count of 20, for example, unattempted
		// questions fill the 20 places before any attempted question does.
		select += " ORDER BY " + flaggedPart + "(CASE WHEN qp.questionstable_id IS NULL THEN 0 ELSE 1 END) ASC,RANDOM() LIMIT " + count;
		
		Log.d("QuestionManager", "flagged select: " + select);
		for(String arg : inSelection)
			Log.d("QuestionManager", arg);

		// The arguments are bound in the order they were added: the mask first, then the
		// categories or "Case Study".
		Cursor cursor = database.rawQuery(select, inSelection);
		
		if (cursor != null && !cursor.moveToFirst())
		{
			cursor.moveToFirst();
		}

		// The rows are turned into questions through cursorToList, each one shaped by
		// readCurrentRow via fromCursor.
		List<Question> questions = cursorToList(cursor);
		// Shuffling hides the flag-and-progress order used for picking, so the chosen questions
		// come back in random order.
		Collections.shuffle(questions, new Random());
		return questions;
	}	
	
	/**
	 * Fills every column except _id, using the same names that createTable defines and
	 * readCurrentRow reads. Each getAnswerN result is dereferenced, so all six answers must exist,
	 * and the category must not be null either.
	 */
	public ContentValues questionToValues(Question question) {

		ContentValues values = new ContentValues();
		Answer answer;
		
		answer = question.getAnswer1();
		values.put("answer1_answer_media", answer.getAnswerMedia());
		values.put("answer1_case_study_text", answer.getCaseStudyText());
		values.put("answer1_correct_answer", answer.getCorrectAnswer());
		values.put("answer1_text", answer.getText());
		
		answer = question.getAnswer2();
		values.put("answer2_answer_media", answer.getAnswerMedia());
		values.put("answer2_case_study_text", answer.getCaseStudyText());
		values.put("answer2_correct_answer", answer.getCorrectAnswer());
		values.put("answer2_text", answer.getText());
		
		answer = question.getAnswer3();
		values.put("answer3_answer_media", answer.getAnswerMedia());
		values.put("answer3_case_study_text", answer.getCaseStudyText());
		values.put("answer3_correct_answer", answer.getCorrectAnswer());
		values.put("answer3_text", answer.getText());
		
		answer = question.getAnswer4();
		values.put("answer4_answer_media", answer.getAnswerMedia());
		values.put("answer4_case_study_text", answer.getCaseStudyText());
		values.put("answer4_correct_answer", answer.getCorrectAnswer());
		values.put("answer4_text", answer.getText());
		
		answer = question.getAnswer5();
		values.put("answer5_answer_media", answer.getAnswerMedia());
		values.put("answer5_case_study_text", answer.getCaseStudyText());
		values.put("answer5_correct_answer", answer.getCorrectAnswer());
		values.put("answer5_text", answer.getText());
		
		answer = question.getAnswer6();
		values.put("answer6_answer_media", answer.getAnswerMedia());
		values.put("answer6_case_study_text", answer.getCaseStudyText());
		values.put("answer6_correct_answer", answer.getCorrectAnswer());
		values.put("answer6_text", answer.getText());
		
		// answer_count, category_name, subset_mask and unique_id are NOT NULL in the schema, so
		// writing a row needs values for them.
		values.put("answer_count", question.getAnswerCount());
		values.put("case_study_text", question.getCaseStudyText());
		
		Category category = question.getCategory();
		values.put("category_name", category.getCategoryName());
		values.put("category_color_index", category.getColourIndex());
		values.put("category_order_value", category.getOrderValue());
		values.put("category_sub_category", category.getSubCategory());
		
		values.put("difficulty", question.getDifficulty());
		values.put("external_explanation", question.getExternalExplanation());
		values.put("external_hint", question.getExternalHint());
		values.put("external_id", question.getExternalId());
		values.put("external_question_media", question.getExternalQuestionMedia());
		values.put("external_question_media_hires", question.getExternalQuestionMediaHiRes());
		values.put("html_book_links", question.getHtmlBookLinks());
		values.put("question", question.getQuestionText());
		values.put("question_id", question.getQuestionId());
		values.put("question_media", question.getQuestionMedia());
		values.put("question_media_type", question.getQuestionMediaType());
		values.put("question_type", question.getQuestionType());
		values.put("subset_mask", question.getSubsetMask());
		values.put("unique_id", question.getUniqueId());
		
		return values;
	}

    @Override
    public ContentValues toContentValues(UniquelyIdentifiable object) {
        // An object that is not a Question fails this cast with a ClassCastException.
        Question question = (Question) object;
        return questionToValues(question);
    }

	@Override
	public void createTable(SQLiteDatabase db) {
        // A database passed in is used as it is and left open for the caller; when null is passed,
        // a writable database is opened here and closed at the end.
        SQLiteDatabase database = db;
        if(db == null)
            database = getDbReferencer().getWritableDatabase();
		
		// The column names must match those used in questionToValues, readCurrentRow and the
		// aliases in getRandomList, because rows are read back by column name.
		database.execSQL("CREATE TABLE questions (_id integer primary key autoincrement,answer1_answer_media text,answer1_case_study_text text,answer1_correct_answer text,answer1_text text,answer2_answer_media text,answer2_case_study_text text,answer2_correct_answer text,answer2_text text,answer3_answer_media text,answer3_case_study_text text,answer3_correct_answer text,answer3_text text,answer4_answer_media text,answer4_case_study_text text,answer4_correct_answer text,answer4_text text,answer5_answer_media text,answer5_case_study_text text,answer5_correct_answer text,answer5_text text,answer6_answer_media text,answer6_case_study_text text,answer6_correct_answer text,answer6_text text,answer_count integer not null,case_study_text text,category_name text not null,category_color_index integer,category_order_value integer,category_sub_category text,difficulty text,external_explanation text,external_hint text,external_id text,external_question_media text,external_question_media_hires text,html_book_links text,question text,question_id text,question_media text,question_media_type text,question_type text,subset_mask integer not null,unique_id text not null);");
		// The index on unique_id supports the lookups made by findByUniqueId and
		// getQuestionsByIds.
		database.execSQL("CREATE INDEX index_question_id on questions (unique_id)");
        if(db == null)
            database.close();
	}

	@Override
	public void dropTable(SQLiteDatabase db) {
        // The same rule as createTable applies: only a database opened here is closed here.
        SQLiteDatabase database = db;
        if(db == null)
            database = getDbReferencer().getWritableDatabase();
		// In SQLite, dropping a table also drops its indexes, so IF EXISTS keeps the second
		// statement from failing.
		database.execSQL("DROP TABLE IF EXISTS questions");
		database.execSQL("DROP INDEX IF EXISTS index_question_id");
        if(db == null)
            database.close();
		
	}

    @Override
    public UniquelyIdentifiable fromCursor(Cursor cursor) {
        return readCurrentRow(cursor);
    }

    @Override
    public UniquelyIdentifiable findById(String id) {
        return findByUniqueId(id);
    }
    
	/**
	 * Reads the row the cursor is currently on and does not move the cursor. A row with non-null
	 * case_study_text becomes a CaseStudyQuestion, otherwise a ReviewBaseAdapter.
	 */
	public Question readCurrentRow(Cursor cursor) {
		Question question;
		// Columns are found by name through getColumnIndex, so the cursor must expose these exact
		// names, which is why getRandomList aliases its joined columns. A row with non-null
		// case_study_text is made into a CaseStudyQuestion.
		String caseStudyText = cursor.getString(cursor.getColumnIndex("case_study_text"));
		if (caseStudyText != null)
			question = new CaseStudyQuestion();
		else
			question = new ReviewBaseAdapter();
		
		Answer answer;
		
		// Each of the six answers is filled in place on the object that the new question returns.
		answer = question.getAnswer1();
		answer.setAnswerMedia(cursor.getString(cursor.getColumnIndex("answer1_answer_media")));
		answer.setCaseStudyText(cursor.getString(cursor.getColumnIndex("answer1_case_study_text")));
		answer.setCorrectAnswer(cursor.getString(cursor.getColumnIndex("answer1_correct_answer")));
		answer.setText(cursor.getString(cursor.getColumnIndex("answer1_text")));
		
		answer = question.getAnswer2();
		answer.setAnswerMedia(cursor.getString(cursor.getColumnIndex("answer2_answer_media")));
		answer.setCaseStudyText(cursor.getString(cursor.getColumnIndex("answer2_case_study_text")));
		answer.setCorrectAnswer(cursor.getString(cursor.getColumnIndex("answer2_correct_answer")));
		answer.setText(cursor.getString(cursor.getColumnIndex("answer2_text")));

		answer = question.getAnswer3();
		answer.setAnswerMedia(cursor.getString(cursor.getColumnIndex("answer3_answer_media")));
		answer.setCaseStudyText(cursor.getString(cursor.getColumnIndex("answer3_case_study_text")));
		answer.setCorrectAnswer(cursor.getString(cursor.getColumnIndex("answer3_correct_answer")));
		answer.setText(cursor.getString(cursor.getColumnIndex("answer3_text")));

		answer = question.getAnswer4();
		answer.setAnswerMedia(cursor.getString(cursor.getColumnIndex("answer4_answer_media")));
		answer.setCaseStudyText(cursor.getString(cursor.getColumnIndex("answer4_case_study_text")));
		answer.setCorrectAnswer(cursor.getString(cursor.getColumnIndex("answer4_correct_answer")));
		answer.setText(cursor.getString(cursor.getColumnIndex("answer4_text")));
		
		answer = question.getAnswer5();
		answer.setAnswerMedia(cursor.getString(cursor.getColumnIndex("answer5_answer_media")));
		answer.setCaseStudyText(cursor.getString(cursor.getColumnIndex("answer5_case_study_text")));
		answer.setCorrectAnswer(cursor.getString(cursor.getColumnIndex("answer5_correct_answer")));
		answer.setText(cursor.getString(cursor.getColumnIndex("answer5_text")));
		
		answer = question.getAnswer6();
		answer.setAnswerMedia(cursor.getString(cursor.getColumnIndex("answer6_answer_media")));
		answer.setCaseStudyText(cursor.getString(cursor.getColumnIndex("answer6_case_study_text")));
		answer.setCorrectAnswer(cursor.getString(cursor.getColumnIndex("answer6_correct_answer")));
		answer.setText(cursor.getString(cursor.getColumnIndex("answer6_text")));

		question.setAnswerCount(cursor.getInt(cursor.getColumnIndex("answer_count")));
		question.setCaseStudyText(cursor.getString(cursor.getColumnIndex("case_study_text")));
		
		// The category is filled in place as well, from its four category_ columns.
		Category category = question.getCategory();
		category.setCategoryName(cursor.getString(cursor.getColumnIndex("category_name")));
		category.setColourIndex(cursor.getInt(cursor.getColumnIndex("category_color_index")));
		category.setOrderValue(cursor.getInt(cursor.getColumnIndex("category_order_value")));
		category.setSubCategory(cursor.getString(cursor.getColumnIndex("category_sub_category")));
		
		question.setDifficulty(cursor.getString(cursor.getColumnIndex("difficulty")));
		question.setExternalExplanation(cursor.getString(cursor.getColumnIndex("external_explanation")));
		question.setExternalHint(cursor.getString(cursor.getColumnIndex("external_hint")));
		question.setExternalId(cursor.getString(cursor.getColumnIndex("external_id")));
		question.setExternalQuestionMedia(cursor.getString(cursor.getColumnIndex("external_question_media")));
		question.setExternalQuestionMediaHiRes(cursor.getString(cursor.getColumnIndex("external_question_media_hires")));
		question.setHtmlBookLinks(cursor.getString(cursor.getColumnIndex("html_book_links")));
		question.setQuestionText(cursor.getString(cursor.getColumnIndex("question")));
		question.setQuestionId(cursor.getString(cursor.getColumnIndex("question_id")));
		question.setQuestionMedia(cursor.getString(cursor.getColumnIndex("question_media")));
		question.setQuestionMediaType(cursor.getString(cursor.getColumnIndex("question_media_type")));
		question.setQuestionType(cursor.getString(cursor.getColumnIndex("question_type")));
		question.setSubsetMask(cursor.getInt(cursor.getColumnIndex("subset_mask")));
		question.setUniqueId(cursor.getString(cursor.getColumnIndex("unique_id")));

		// This is called only after all six answers and the answer count have been set.
		question.shuffleAnswerOrder();
		
		return question;
	}

    /**
     * Looks up each question by its unique id.
     * @param questionIds list of question unique ids
     * @return the questions in the same order as the ids
     */
	public List<Question> getQuestionsByIds(List<String> questionIds) {
		// The list is sized to the number of ids, and the ids are looked up in order with one
		// query each.
		List<Question> results = new ArrayList<Question>(questionIds.size());
		for(String uniqueId : questionIds) {
			Question question = findByUniqueId(uniqueId);
			// An unknown id adds null, which keeps each result at the same position as its id.
			results.add(question);
		}
		return results;
	}

}

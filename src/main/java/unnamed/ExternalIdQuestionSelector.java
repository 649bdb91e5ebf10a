/*
 * Collects full Question rows for a test type: the base selector picks question ids at random, and
 * each picked id is looked up by its external id and appended to the list that getQuestions
 * returns.
 */
package unnamed;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation for selecting questions using external ID
 */

public class ExternalIdQuestionSelector extends QuestionSelector<Question>
{
    private String testTypeName;

    private List<Question> questions = new ArrayList<Question>();

    public ExternalIdQuestionSelector(TestTypeDbTable db) {
        super(db);
    }

    @Override
    public void selectQuestionsForTestType(String testTypeName) {
        this.testTypeName = testTypeName;
        super.selectQuestionsForTestType(testTypeName);
    }

    @Override
    protected void addQuestion(String questionId) {
        String selection = "external_id = ?";
        String[] values = new String[] { questionId };

        // Find the question by its external ID
        Cursor cursor = questionTable.queryOrNull(selection, values, null);
        // Results from repeated selectQuestionsForTestType calls accumulate in this one list,
        // since nothing here empties it.
        Question question = questionTable.fromCursor(cursor);
        questions.add(question);
    }

    @Override
    public List<Question> getQuestions() {
        return questions;
    }
}

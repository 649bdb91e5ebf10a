package unnamed;

import android.database.Cursor;
import android.util.Log;

import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import uk.co.dalsanor.imagitechlibrary.GeneralUtils;
import uk.co.dalsanor.imagitechlibrary.IDbTable;

/**
 * Picks questions at random for each matching test type and hands each chosen id to addQuestion.
 * Subclasses decide how the picked ids are stored and returned.
 */
public abstract class QuestionSelector<E>
{
    final TestTypeDbTable database;

    protected IDbTable<Question> questionTable;

    public QuestionSelector(TestTypeDbTable db) {
        database = db;
        questionTable = database.databaseManager.getQuestionTable();
    }

    /**
     * Selects questions for the entire test type
     *
     * @param testTypeName The name of the test type
     */
    public void selectQuestionsForTestType(String testTypeName) {
        // Lookup the test types
        Cursor cursor = database.queryOrNull(
                "test_type_name LIKE ? COLLATE NOCASE",
                new String[] { testTypeName },
                TestTypeDbTable.COLUMNS);

        // The rows are read into a list before the cursor is closed. LIKE with COLLATE NOCASE
        // ignores case, so one name can match several test types.
        List<TestTypeItem> testTypeItems = database.cursorToList(cursor);
        cursor.close();

        for (TestTypeItem testType : testTypeItems)
        {
            pickRandomQuestions(testType);
        }
    }

    protected abstract void addQuestion(String questionId);

    /**
     * Picks a random set of questions
     *
     * @param testType The specific test type
     */
    protected void pickRandomQuestions(TestTypeItem testType) {
        String questionIds = testType.getQuestionIds();
        List<String> idList = GeneralUtils.convertStringToList(questionIds);
        int numRequired = testType.getSelectionCount();
        int sizeOfSelectionPool = idList.size();

        // Holds the pool positions already used or found missing, so the same id is never added
        // twice for one test type.
        Set<Integer> prevSelectedNums = new HashSet<>(numRequired);
        Random random = new Random();

        // A pool with fewer than numRequired ids that have a question row gives what it has: the
        // picking stops once every position is used or found missing.
        for (int a = 0; a < numRequired; a++)
        {
            int randomPosition = 0;
            boolean isFound;

            // Make sure we do not pick the same number twice
            do
            {
                if (prevSelectedNums.size() == sizeOfSelectionPool)
                {
                    return;
                }
                // Gives a position from 0 to sizeOfSelectionPool - 1. For example, a pool of 10
                // ids gives 0..9.
                randomPosition = random.nextInt(sizeOfSelectionPool);

                String questionToSet = idList.get(randomPosition);
                Cursor cursor = questionTable.queryOrNull(
                        "external_id=?",
                        new String[] { questionToSet },
                        null);

                isFound = (cursor != null && cursor.getCount() > 0);

                if (cursor != null)
                {
                    cursor.close();
                }

                if (!isFound)
                {
                    Log.w(TestTypeDbTable.TAG, "Question " + questionToSet + " not found. Trying to find another");
                    prevSelectedNums.add(randomPosition);
                }
            }
            while (prevSelectedNums.contains(randomPosition) || !isFound);

            // fill array with the question
            addQuestion(idList.get(randomPosition));
            prevSelectedNums.add(randomPosition);
        }
    }

    /**
     *
     * @return List of questions/styled questions etc
     */
    public abstract List<E> getQuestions();
}

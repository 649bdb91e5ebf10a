/*
 * Runs the question data layer against real SQLite files under Robolectric, for the MAP candidate
 * type. Each test opens the user and dataset databases and marks questions as seen or flagged
 * through progress rows in the user database. It then checks what QuestionManager, the tables, the
 * category cursor and the searcher return. Helpers build selection strategies with a fixed mask, a
 * count and category ids. They also fetch a category's questions straight from the questions
 * table, so expected sets come from the same data.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import uk.co.cytavex.map.lite.SplashActivity;
import uk.co.dalsanor.constructionskillsbase.CandidatePreferencesImpl;
import uk.co.dalsanor.constructionskillsbase.QuestionManager;
import uk.co.dalsanor.constructionskillsbase.QuestionSelectionStrategy;
import uk.co.dalsanor.constructionskillsbase.QuestionSelectionStrategy.QuestionSelectionSubtype;
import uk.co.dalsanor.constructionskillsbase.QuestionSelectionStrategy.QuestionSelectionType;
import uk.co.dalsanor.imagitechlibrary.IDbTable;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every manager here is built for "MAP" as well, so the stored candidate type matches it.
        CandidatePreferencesImpl.setCandidateType(app, "MAP");
        // AsyncTasks run inline on the calling thread, so the splash's background work is done
        // once setup returns and the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Opens both databases the way DatabaseInitTask does (user database first, so userDb attaches). */
    private void openDatabases() {
        new CitbUserDatabase(app).getWritableDatabase().close();
        new CitbDatasetDatabase(app).getReadableDatabase().close();
    }

    private static int count(IDbTable<?> table) {
        // queryOrNull can return null, which counts as zero rows; the cursor is closed after
        // counting.
        Cursor cursor = table.queryOrNull(null, null, null);
        int n = cursor == null ? 0 : cursor.getCount();
        if (cursor != null) cursor.close();
        return n;
    }

    private List<Question> category(String name) {
        // A fresh accessor for each call reads the category's rows directly, with no selection
        // logic in between.
        IDbTable<Question> questions = new CitbDatasetDatabase(app).getAccessor().getQuestionTable();
        return questions.cursorToList(questions.queryOrNull("category_name=?", new String[]{name}, null));
    }

    private static Set<String> ids(List<? extends Question> questions) {
        Set<String> ids = new HashSet<String>();
        for (Question q : questions) ids.add(q.getUniqueId());
        return ids;
    }

    /**
     * Every strategy gets subset mask 15; a test that needs another mask changes it afterwards.
     */
    private static QuestionSelectionStrategy strategy(QuestionSelectionType type, int count, String... categories) {
        QuestionSelectionStrategy strategy = new QuestionSelectionStrategy();
        strategy.setQuestionType(type);
        strategy.setSubsetMask(15);
        strategy.setCount(count);
        strategy.setIds(categories);
        return strategy;
    }

    private QuestionManager manager(QuestionSelectionStrategy strategy) {
        return new QuestionManager(app, strategy, null, "MAP");
    }

    /**
     * Inserting a progress row is what marks a question as seen, and flagged sets its flag too.
     */
    private void seen(Question q, boolean flagged) {
        QuestionProgress progress = new QuestionProgress();
        progress.setQuestionId(q.getUniqueId());
        progress.setFlagged(flagged);
        new CitbUserDatabase(app).getAccessor().getQuestionProgressTable().insert(progress);
    }

    @Test
    public void splashRebuildsTheDatasetFromTheShippedData() {
        openDatabases();
        // Emptying the questions table makes the splash refill the dataset from the data shipped
        // with the app.
        new CitbDatasetDatabase(app).getWritableDatabase().execSQL("DELETE FROM questions");

        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        DatabaseManager dataset = new CitbDatasetDatabase(app).getAccessor();
        // The shipped data gives 54 questions, 4 rows in the exam table, 6 test types and 11 test
        // centres.
        assertEquals(54, count(dataset.getQuestionTable()));
        assertEquals(4, count(dataset.getExamTable()));
        assertEquals(6, count(dataset.getTestTypeTable()));
        assertEquals(11, count(dataset.getTestCentreTable()));
        assertTrue(app.getDatabasePath("citbuser.db").exists());

        Address2 centre = dataset.getTestCentreTable().findById("1");
        assertEquals("Leeds Test Centre", centre.getSiteName());
        assertEquals(-1.5491, centre.getLongitude(), 1e-6);
        // every media name in the data is a drawable of the app
        for (Question q : dataset.getQuestionTable().cursorToList(dataset.getQuestionTable().query(null, null, null))) {
            List<String> media = new ArrayList<String>(Arrays.asList(q.getQuestionMedia(), q.getAnswer1().getAnswerMedia(),
                    q.getAnswer2().getAnswerMedia(), q.getAnswer3().getAnswerMedia(), q.getAnswer4().getAnswerMedia()));
            for (String name : media) {
                // getIdentifier returns 0 when no drawable has that name, so a nonzero id proves
                // each non-null media name resolves; the name is the failure message.
                if (name != null) assertNotEquals(name, 0, app.getResources().getIdentifier(name, "drawable", app.getPackageName()));
            }
        }
    }

    @Test
    public void practiceSelectionTakesUnseenFirstAndFlaggedFirstWhenAsked() {
        openDatabases();
        List<Question> health = category("Health and welfare");
        // Of the seven, the last five are marked seen, which leaves the first two unseen.
        assertEquals(7, health.size());
        for (Question q : health.subList(2, 7)) seen(q, false);
        Question flagged = category("Environment").get(0);
        seen(flagged, true);
        Set<String> unseen = ids(health.subList(0, 2));

        // Asking for two gives exactly the two unseen ones.
        assertEquals(unseen, ids(manager(strategy(QuestionSelectionType.PRACTICE_QUESTIONS, 2, "Health and welfare")).getItems()));

        QuestionSelectionStrategy flaggedFirst = strategy(QuestionSelectionType.PRACTICE_QUESTIONS, 3, "Health and welfare");
        // With the flagged subtype, the flagged Environment question joins even though only Health
        // and welfare is named, so expected is the two unseen plus it, three in all.
        flaggedFirst.questionSubtype = QuestionSelectionSubtype.FLAGGED;
        Set<String> expected = new HashSet<String>(unseen);
        expected.add(flagged.getUniqueId());
        QuestionManager manager = manager(flaggedFirst);
        assertEquals(expected, ids(manager.getItems()));
        // indexOf finds the flagged question among the items, and the manager must report it
        // flagged at that position.
        assertTrue(manager.isFlagged(manager.getItems().indexOf(flagged)));

        // more asked for than there are: all of the category, count clamped
        QuestionManager all = manager(strategy(QuestionSelectionType.PRACTICE_QUESTIONS, 20, "Health and welfare"));
        // Twenty asked for against seven available: the count drops to 7 and the items are the
        // whole category.
        assertEquals(7, all.getCount());
        assertEquals(ids(health), ids(all.getItems()));
    }

    @Test
    public void categoryListCountsQuestionsAndViewedOnesWithoutCaseStudies() {
        openDatabases();
        List<Question> manual = category("Manual handling");
        // One question is seen plain and one seen flagged; both count as viewed, giving 2.
        seen(manual.get(0), false);
        seen(manual.get(1), true);

        Cursor cursor = new CategoriesCursorLoader(app).queryCategories();
        List<String> names = new ArrayList<String>();
        assertTrue(cursor.moveToFirst());
        do {
            String name = cursor.getString(cursor.getColumnIndex("category_name"));
            names.add(name);
            int viewed = cursor.getInt(cursor.getColumnIndex("viewed_questions"));
            // Each row's total must equal the category's row count, and only Manual handling has
            // viewed questions; the name is the assertion message.
            assertEquals(name, name.equals("Manual handling") ? 2 : 0, viewed);
            assertEquals(name, category(name).size(), cursor.getInt(cursor.getColumnIndex("total_questions")));
        } while (cursor.moveToNext());
        // The cursor returns the categories in this fixed order.
        assertEquals(Arrays.asList("Legal and management", "Health and welfare", "Working at height",
                "Fire and emergencies", "Manual handling", "Environment"), names);
    }

    @Test
    public void examTakesThreeCaseStudiesButThePracticeOneAndTheTestTypeQuestions() {
        openDatabases();
        // Worked count: the 50 items are 12 case-study questions first, then 38 knowledge
        // questions.
        QuestionManager exam = manager(strategy(QuestionSelectionType.EXAM_SIMULATION, 50));
        List<Question> items = exam.getItems();
        assertEquals(50, exam.getCount());
        // The practice case study is the one whose id matches the search text, and none of its
        // questions may appear in the exam.
        Set<String> practice = ids(((CaseStudyTable) new CitbDatasetDatabase(app).getAccessor().getExamTable())
                .findByIdLike(app.getString(R.string.case_study_search_text)).getRelatedItems());
        for (Question q : items.subList(0, 12)) {
            assertTrue(q instanceof CaseStudyQuestion);
            assertFalse(practice.contains(q.getUniqueId()));
        }
        Set<String> knowledge = new HashSet<String>();
        for (Question q : items.subList(12, 50)) {
            assertTrue(q instanceof ReviewBaseAdapter);
            knowledge.add(q.getExternalId());
        }
        // 38 distinct external ids show that no knowledge question repeats, and 12 distinct unique
        // ids show the same for the case-study part.
        assertEquals(38, knowledge.size());
        assertEquals(12, ids(items.subList(0, 12)).size());
    }

    @Test
    public void practiceCaseStudyIsTheOneNamedBySearchText() {
        openDatabases();
        QuestionManager manager = manager(strategy(QuestionSelectionType.PRACTICE_CASESTUDY, 50));
        // Although 50 are asked for, only the practice case study's 4 questions come.
        assertEquals(4, manager.getCount());
        TheoryCaseStudy caseStudy = ((CaseStudyQuestion) manager.getItem(0)).caseStudy;
        assertEquals(app.getString(R.string.always_unlocked_case_id), caseStudy.getUniqueId());
        for (int i = 0; i < 4; i++) {
            // The questions come in the order the case study lists their ids, and each one carries
            // case-study text.
            assertEquals(caseStudy.getQuestionIds().get(i).toString(), manager.getItem(i).getUniqueId());
            assertTrue(manager.getItem(i).getCaseStudyText() != null);
        }
    }

    @Test
    public void searchFindsThePhraseInQuestionsOrAnswersButNotInCaseStudies() {
        openDatabases();
        QuestionSearcher searcher = new QuestionSearcher(app);
        // The phrase is given with spaces round it and still finds these four questions.
        searcher.search(" scaffold ", false);
        Set<String> found = new HashSet<String>();
        for (Question q : searcher.getResults()) found.add(q.getExternalId());
        assertEquals(new HashSet<String>(Arrays.asList("MAP-WH-01", "MAP-WH-02", "MAP-WH-03", "MAP-WH-06")), found);

        // guardrails matches nothing when the second argument is false, and two questions when it
        // is true.
        searcher.search("guardrails", false);
        assertTrue(searcher.getResults().isEmpty());
        searcher.search("guardrails", true);
        found.clear();
        for (Question q : searcher.getResults()) found.add(q.getExternalId());
        assertEquals(new HashSet<String>(Arrays.asList("MAP-WH-01", "MAP-WH-05")), found);
    }

    @Test
    public void selectionTakesWhatThereIsWhenQuestionsAreMissing() throws Exception {
        openDatabases();
        // MAP-EN-06 is removed, so the test type cannot find all six of its Environment questions.
        new CitbDatasetDatabase(app).getWritableDatabase().execSQL("DELETE FROM questions WHERE external_id=?", new Object[]{"MAP-EN-06"});
        // The test type asks for all six Environment questions: the five left come, once each. The
        // picking runs on a thread of its own, so that one that never ends fails the test.
        TestTypeDbTable testTypes = (TestTypeDbTable) new CitbDatasetDatabase(app).getAccessor().getTestTypeTable();
        List<List<Question>> picked = new ArrayList<List<Question>>();
        // The result is passed out through a list because the lambda cannot assign a local. As a
        // daemon thread, a pick that never ends cannot keep the JVM alive after the 30-second join
        // gives up.
        Thread picking = new Thread(() -> picked.add(testTypes.getShuffledQuestions("MAP")));
        picking.setDaemon(true);
        picking.start();
        picking.join(30000);
        assertFalse(picking.isAlive());
        List<Question> knowledge = picked.get(0);
        // 38 knowledge questions less the deleted one leaves 37, and 37 distinct ids show that
        // none was repeated to fill the gap.
        assertEquals(37, knowledge.size());
        assertEquals(37, ids(knowledge).size());

        // A selection that fails falls back to random questions, as many as there are.
        QuestionSelectionStrategy noIds = strategy(QuestionSelectionType.PRACTICE_QUESTION_SEARCH, 60);
        // A search strategy with no ids to look up falls back to random questions; asking for 60
        // gives the number of questions left in the table.
        assertEquals(count(new CitbDatasetDatabase(app).getAccessor().getQuestionTable()), manager(noIds).getCount());
    }

    @Test
    public void practiceSessionWritesProgressAndSessionRowsThatReadBack() {
        openDatabases();
        QuestionManager manager = manager(strategy(QuestionSelectionType.PRACTICE_QUESTIONS, 6, "Manual handling"));
        // Six are asked for and all six come.
        assertEquals(6, manager.getCount());
        for (int i = 0; i < 6; i++) {
            Bundle state = new Bundle();
            state.putBoolean("viewed", true);
            // The first five select their correct-answer flags and the sixth selects nothing, so 5
            // of 6 are correct.
            state.putBooleanArray("selected_answers", i < 5 ? manager.getCorrectFlags(manager.getItem(i)) : new boolean[6]);
            manager.updateViewState(state, i);
        }
        // Submitting writes one session row and a progress row for each question.
        assertTrue(manager.submitSession().containsKey("session_score"));

        UserAccessorImpl user = new CitbUserDatabase(app).getAccessor();
        Cursor sessions = user.getSessionTable().queryOrNull(null, null, null);
        assertEquals(1, sessions.getCount());
        SessionResult session = user.getSessionTable().fromCursor(sessions);
        assertEquals(5, session.getCorrect());
        assertEquals(6, session.getTotal());
        // The session reads back as 5 of 6 correct, type 1, not passed.
        assertEquals(1, session.getType());
        assertFalse(session.isPassed());
        for (int i = 0; i < 6; i++) {
            assertEquals(i < 5, user.getQuestionProgressTable().findById(manager.getItem(i).getUniqueId()).isCorrect());
        }

        // a flag set on a question never seen is stored too, and nothing is found for an unknown id
        Question other = category("Environment").get(3);
        // A search strategy over one id builds a one-question manager, so item 0 is that question.
        QuestionManager search = new QuestionManager(app, searchStrategy(other.getUniqueId()), null, "MAP");
        search.setFlagged(0, true);
        assertTrue(user.getQuestionProgressTable().findById(other.getUniqueId()).isFlagged());
        // It is the only flagged row, so no other flag was written.
        assertEquals(1, user.getQuestionProgressTable().queryOrNull("flagged=?", new String[]{"1"}, new String[]{"_id"}).getCount());
        assertNull(user.getQuestionProgressTable().findById("no-such-question"));
    }

    private static QuestionSelectionStrategy searchStrategy(String... ids) {
        QuestionSelectionStrategy strategy = strategy(QuestionSelectionType.PRACTICE_QUESTION_SEARCH, ids.length);
        // extraArgs carries the question ids to look up, and the count is how many there are.
        strategy.extraArgs = ids;
        return strategy;
    }

    @Test
    public void lookupsOfUnknownIdsFindNothing() {
        openDatabases();
        DatabaseManager dataset = new CitbDatasetDatabase(app).getAccessor();
        assertNull(dataset.getQuestionTable().findById("no-such-question"));
        assertNull(dataset.getExamTable().findById("no-such-case-study"));
    }

    @Test
    public void practiceSelectionWithoutMaskOrStrategyAndFlaggedOnesKeepToTheMask() {
        openDatabases();
        QuestionsTable questions = (QuestionsTable) new CitbDatasetDatabase(app).getAccessor().getQuestionTable();
        Set<String> health = ids(category("Health and welfare"));
        QuestionSelectionStrategy noMask = strategy(QuestionSelectionType.PRACTICE_QUESTIONS, 20, "Health and welfare");
        // A mask of 0 still yields the whole category, so it does not filter every question out.
        noMask.setSubsetMask(0);
        assertEquals(health, ids(questions.getRandomList(noMask)));
        // With no strategy at all, the list holds 20 questions.
        assertEquals(20, questions.getRandomList(null).size());

        // a flagged question of another subset stays out of a practice set with categories
        Question other = category("Environment").get(0);
        // The question is moved to subset mask 16 and flagged, and it must still stay out of a set
        // drawn under the helper's mask.
        new CitbDatasetDatabase(app).getWritableDatabase().execSQL("UPDATE questions SET subset_mask=16 WHERE unique_id=?",
                new Object[]{other.getUniqueId()});
        seen(other, true);
        QuestionSelectionStrategy flagged = strategy(QuestionSelectionType.PRACTICE_QUESTIONS, 20, "Health and welfare");
        flagged.questionSubtype = QuestionSelectionSubtype.FLAGGED;
        // The flagged set is the Health and welfare questions alone.
        assertEquals(health, ids(questions.getRandomList(flagged)));
    }
}

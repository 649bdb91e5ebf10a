/*
 * Plays a whole mock exam in MapLiteQuestionActivity under Robolectric, and also holds the helpers
 * that CaseStudyMenuTest uses. The pager has 65 pages. Page 0 is the intro, pages 1 to 24 hold
 * twelve case-study questions each followed by its consequence page, page 25 is an outro, pages 26
 * to 63 hold 38 knowledge questions, and page 64 is the review page, which the report replaces
 * once the exam is marked. The helpers state and getQuestionData take question numbers 0 to 49,
 * not page positions: case-study question q is page 1 + 2q and knowledge question q is page q +
 * 14. Results come back to the main looper from other threads, so most steps call settle before
 * checking.
 */
package uk.co.dalsanor.constructionskillsbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import uk.co.cytavex.map.lite.MapLiteQuestionActivity;
import uk.co.dalsanor.constructionskillsbase.QuestionManager.SequenceSubset;
import unnamed.CitbDatasetDatabase;
import unnamed.CitbUserDatabase;
import unnamed.ExamScore;
import unnamed.ReviewGridAdapter;

/** The mock exam: its pages, timer, review grid, marking, report and post-test review. */
@RunWith(RobolectricTestRunner.class)
public class ExamTest {
    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper and lets the background tasks post their results. */
    static void settle() {
        try {
            // Twenty rounds of idling then sleeping 20 ms give other threads about 400 ms to post
            // their results.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        // This last idle runs whatever was posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void dataset() {
        new CitbDatasetDatabase(context()).getReadableDatabase();
        // Knowledge questions are drawn for the candidate type, so it is set before any exam
        // activity is built.
        CandidatePreferencesImpl.setCandidateType(context(), "MAP");
    }

    /** Starts the exam the way the knowledge-questions page does. */
    static ActivityController<MapLiteQuestionActivity> start() {
        // The "practice_exam" selection type picks the mock exam; CaseStudyMenuTest uses
        // "practice_case_study" on the same activity.
        Intent intent = new Intent(context(), MapLiteQuestionActivity.class).putExtra("selection_type", "practice_exam");
        // setup takes the activity through create, start and resume; the controller is returned so
        // that tests can recreate the activity afterwards.
        ActivityController<MapLiteQuestionActivity> c = Robolectric.buildActivity(MapLiteQuestionActivity.class, intent).setup();
        settle();
        return c;
    }

    static MapLiteQuestionActivity exam() {
        return start().get();
    }

    static QuestionAdapter adapter(QuestionActivity a) {
        return QuestionActivity.getQuestionAdapter(a);
    }

    static android.os.Bundle state(QuestionActivity a, int question) {
        // The index is the question number, 0 to 49, not the pager position.
        return adapter(a).questionManager.getAllViewStates().get(question);
    }

    static Fragment page(QuestionActivity a, int position) {
        return adapter(a).getFragment(position, false);
    }

    static Fragment goTo(QuestionActivity a, int position) {
        // Jumping without smooth scrolling and then idling lets the pager attach the page and run
        // its page-change work before the fragment is read.
        QuestionActivity.getViewPager(a).setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        return page(a, position);
    }

    /** Swipes on to the next page, as a finger does. */
    static Fragment swipe(QuestionActivity a) {
        android.support.v4.view.ViewPager pager = QuestionActivity.getViewPager(a);
        // An empty fake drag takes the pager through a drag start and end, as a finger does,
        // before goTo moves one page on from the current item.
        pager.beginFakeDrag();
        pager.endFakeDrag();
        return goTo(a, pager.getCurrentItem() + 1);
    }

    /** Picks the right answers or, when wrong, the same number of wrong ones. */
    static void answer(QuestionFragment f, boolean right) {
        // Clicks rows in list order whose correctness equals `right` until correct_answer_count
        // are chosen; if there are fewer such rows than that, all of them are clicked. For a
        // question with two right answers, a wrong attempt picks the first two wrong rows.
        int wanted = f.questionArgs.getInt("correct_answer_count");
        for (int i = 0, n = 0; i < f.adapter.getCount() && n < wanted; i++) {
            if (f.correctAnswers[i] == right) {
                f.listView.performItemClick(null, i, i);
                n++;
            }
        }
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Answers the case studies (the first `right` questions right) and submits the test. */
    static void sit(QuestionActivity a, int right) {
        // Visiting page 2 + 2q after each question opens its consequence page. sit(a, 10) gets
        // case studies 1 and 2 fully right and leaves questions 10 and 11 wrong, so case study 3
        // scores 2 of 4.
        for (int q = 0; q < 12; q++) {
            answer((QuestionFragment) goTo(a, 1 + 2 * q), q < right);
            goTo(a, 2 + 2 * q);
        }
        // Only the first knowledge question is answered, and answered right; the other 37 are left
        // blank, which later tests rely on.
        answer((QuestionFragment) goTo(a, 26), true);
        PracticeExamReviewFragment review = (PracticeExamReviewFragment) goTo(a, 64);
        review.getView().findViewById(R.id.exam_button_submit).performClick();
        // Settling twice gives work posted during the first round a further round to finish before
        // the report is checked.
        settle();
        settle();
    }

    @Test
    public void examIsIntroThreeCaseStudiesThenKnowledgeQuestions() {
        MapLiteQuestionActivity a = exam();
        QuestionAdapter ad = adapter(a);
        // 65 pages for 50 questions: twelve consequence pages plus the intro, the outro and the
        // review page.
        assertEquals(65, ad.getCount());
        assertEquals(50, ad.questionManager.getAllViewStates().size());
        assertTrue(page(a, 0) instanceof PracticeExamIntroFragment);

        // The intro: one button shows the instructions, the other starts the test.
        page(a, 0).getView().findViewById(R.id.startTestButton).performClick();
        settle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // The button that moves on is showProgressButton: it lands on page 1, the first case-study
        // question.
        page(a, 0).getView().findViewById(R.id.showProgressButton).performClick();
        settle();
        assertEquals(1, QuestionActivity.getViewPager(a).getCurrentItem());

        // Three different case studies, none the free practice one, four questions each.
        Set<String> cases = new HashSet<>();
        for (int q = 0; q < 12; q++) {
            cases.add(state(a, q).getString("case_study_text"));
        }
        assertEquals(3, cases.size());
        // The fixed row's scenario text must not be one of the exam's three.
        Cursor c = new CitbDatasetDatabase(context()).getReadableDatabase().rawQuery(
                "SELECT case_study_text FROM questions WHERE unique_id='a7c1e000-0000-4000-8000-000000000039'", null);
        assertTrue(c.moveToFirst());
        assertFalse(cases.contains(c.getString(0)));
        c.close();

        // A case-study question shows its scenario; its consequence page shows what the chosen answer led to.
        ExamCaseStudyQuestionFragment q1 = (ExamCaseStudyQuestionFragment) page(a, 1);
        assertEquals(state(a, 0).getString("case_study_text"), text(q1.getView(), R.id.case_study_text));
        answer(q1, false);
        // The swipe goes from page 1 to page 2, the consequence page of question 0.
        ExamIntermediateCaseStudyFragment consequence = (ExamIntermediateCaseStudyFragment) swipe(a);
        assertEquals(ad.questionManager.findCaseStudyText(state(a, 0), 0),
                text(consequence.getView(), R.id.case_study_intermediate_text));
        assertEquals(View.GONE, consequence.getView().findViewById(R.id.case_study_intermediate_scroll_text).getVisibility());
        // The fourth consequence page of each case study says it has ended.
        View end = goTo(a, 8).getView();
        assertEquals(View.VISIBLE, end.findViewById(R.id.case_study_intermediate_scroll_text).getVisibility());

        assertTrue(goTo(a, 25) instanceof PracticeExamCaseStudiesOutroFragment);
        // Then 38 knowledge questions of the candidate's test type.
        assertTrue(goTo(a, 26) instanceof ExamQuestionFragment);
        assertTrue(goTo(a, 63) instanceof ExamQuestionFragment);
        assertTrue(goTo(a, 64) instanceof PracticeExamReviewFragment);
        Set<String> knowledge = new HashSet<>();
        for (int q = 12; q < 50; q++) {
            knowledge.add(state(a, q).getString("question"));
        }
        // 38 different question texts, so no knowledge question appears twice.
        assertEquals(38, knowledge.size());
    }

    @Test
    public void timerRunsFromTheFirstQuestionSurvivesRecreationTurnsRedAndMarksAtZero() {
        ActivityController<MapLiteQuestionActivity> controller = start();
        MapLiteQuestionActivity a = controller.get();
        // On the intro page the clock has not started.
        assertFalse(QuestionActivity.getCountdown(a).isRunning());
        goTo(a, 1);
        assertTrue(QuestionActivity.getCountdown(a).isRunning());
        // Traced from these checks, setDuration sets the time already used out of 45 minutes: 10
        // minutes used plus 0.6 s idled leaves 34:59, so the text starts with "34:".
        QuestionActivity.getCountdown(a).setDuration(10 * 60 * 1000L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(QuestionActivity.getTimerText(a).getText().toString().startsWith("34:"));

        // Turning the screen keeps the time left.
        a = controller.recreate().get();
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(QuestionActivity.getCountdown(a).isRunning());
        assertTrue(QuestionActivity.getTimerText(a).getText().toString().startsWith("34:"));

        // Five minutes left: the clock turns red.
        QuestionActivity.getCountdown(a).setDuration(40 * 60 * 1000L + 5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(Color.RED, QuestionActivity.getTimerText(a).getCurrentTextColor());
        assertTrue(QuestionActivity.getTimerText(a).getText().toString().startsWith("04:"));

        // Time up: the dialog says so and OK marks the exam.
        QuestionActivity.getCountdown(a).setDuration(45 * 60 * 1000L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Finish test", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        settle();
        assertTrue(adapter(a).questionManager.isAllQuestionsMarked());
        assertTrue(page(a, 64) instanceof ExamReportContainerFragment);
        // Marking leaves the pager on the last page, where the report now sits.
        assertEquals(64, QuestionActivity.getViewPager(a).getCurrentItem());
    }

    @Test
    public void submitMarksStoresTheSessionAndShowsTheReport() {
        MapLiteQuestionActivity a = exam();
        sit(a, 10);
        assertEquals(64, QuestionActivity.getViewPager(a).getCurrentItem());
        // Marked: the clock has stopped.
        assertFalse(QuestionActivity.getCountdown(a).isRunning());
        ExamScore score = adapter(a).questionManager.getExamScore();
        View v = page(a, 64).getView();
        // Case studies 1 and 2 passed (4/4), 3 failed (2/4): the section and the exam fail.
        assertEquals("Sorry, you did not pass", text(v, R.id.headingText));
        assertTrue(text(v, R.id.timeText).startsWith("Time taken: 00:"));
        ListView rows = (ListView) v.findViewById(android.R.id.list);
        assertEquals(4, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(2, null, rows);
        assertEquals("Case Study 3", text(row, R.id.title));
        assertEquals("2 / 4", text(row, R.id.score));
        // A row's pass mark stays hidden until the row is tapped.
        assertEquals(View.GONE, row.findViewById(R.id.passMark).getVisibility());
        row = rows.getAdapter().getView(3, null, rows);
        assertEquals("Case study: FAIL", text(row, R.id.title).trim());
        assertEquals("10 / 12", text(row, R.id.score));

        // A tap on a row opens it to show the pass mark.
        rows.performItemClick(null, 2, 2);
        row = rows.getAdapter().getView(2, null, rows);
        assertEquals(View.VISIBLE, row.findViewById(R.id.passMark).getVisibility());
        assertEquals("Pass mark: 3 out of 4", text(row, R.id.passMark));

        // One session of type 2 is stored, with the progress of the questions seen.
        Cursor c = new CitbUserDatabase(context()).getReadableDatabase().rawQuery(
                "SELECT type, passed, correct_questions, total_questions FROM sessions", null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        // passed is 0 because this sitting failed, and the stored counts equal those of the
        // ExamScore held in memory.
        assertEquals("2 0 " + score.getOverallScore() + " " + score.getTotalScore(),
                c.getInt(0) + " " + c.getInt(1) + " " + c.getInt(2) + " " + c.getInt(3));
        c.close();
        c = new CitbUserDatabase(context()).getReadableDatabase().rawQuery("SELECT correct FROM question_progress", null);
        // sit answered 13 questions, twelve case-study questions and one knowledge question, so
        // there are at least 13 progress rows.
        assertTrue(c.getCount() >= 13);
        c.close();
    }

    @Test
    public void reviewGridShowsEachQuestionsStateJumpsAndFilters() {
        MapLiteQuestionActivity a = exam();
        // Answers question 12 right, then opens question 13 on page 27 and flags it from the
        // options menu.
        answer((QuestionFragment) goTo(a, 26), true);
        goTo(a, 27);
        shadowOf(a).clickMenuItem(R.id.menu_question_flag);
        settle();
        PracticeExamReviewFragment review = (PracticeExamReviewFragment) goTo(a, 64);
        View v = review.getView();
        GridView grid = (GridView) v.findViewById(R.id.exam_gridview);
        ReviewGridAdapter cells = (ReviewGridAdapter) grid.getAdapter();
        assertEquals(38, cells.getCount());
        // The grid holds only the 38 knowledge questions, so its first cell is labelled 13, the
        // one-based number of question 12.
        assertEquals("13", ((TextView) cells.getView(0, null, grid)).getText().toString());
        // getQuestionData takes question numbers 12 to 49, while grid positions run from 0 to 37.
        android.os.Bundle first = cells.getQuestionData(12), second = cells.getQuestionData(13), last = cells.getQuestionData(49);
        assertSame(first, grid.getItemAtPosition(0));
        assertTrue(first.getBoolean("viewed") && first.getBoolean("answered") && !first.getBoolean("flagged"));
        assertTrue(second.getBoolean("viewed") && !second.getBoolean("answered") && second.getBoolean("flagged"));
        assertFalse(last.getBoolean("viewed"));
        assertTrue(text(v, R.id.exam_header_text).endsWith("% of the questions seen"));

        // A tap on a cell opens that question.
        grid.performItemClick(null, 1, 0);
        settle();
        assertEquals(27, QuestionActivity.getViewPager(a).getCurrentItem());

        // The filters keep only the flagged, the seen but unanswered, or the unseen questions.
        shadowOf(a).clickMenuItem(R.id.menu_subset_flagged);
        settle();
        assertEquals(2, adapter(a).getCount());
        assertEquals(SequenceSubset.FLAGGED, QuestionAdapter.getSubset(adapter(a)));
        // Only cell 1, the flagged question, stays enabled under this filter.
        assertTrue(cells.isEnabled(1));
        assertFalse(cells.isEnabled(0));
        shadowOf(a).clickMenuItem(R.id.menu_subset_flagged_clear);
        shadowOf(a).clickMenuItem(R.id.menu_subset_unanswered);
        settle();
        assertEquals(SequenceSubset.UNANSWERED, QuestionAdapter.getSubset(adapter(a)));
        assertTrue(cells.isEnabled(1));
        assertFalse(cells.isEnabled(0));
        // Cell 37 was never seen, so the seen-but-unanswered filter leaves it disabled.
        assertFalse(cells.isEnabled(37));
        shadowOf(a).clickMenuItem(R.id.menu_subset_unanswered_clear);
        shadowOf(a).clickMenuItem(R.id.menu_subset_unseen);
        settle();
        assertEquals(SequenceSubset.UNSEEN, QuestionAdapter.getSubset(adapter(a)));
        assertFalse(cells.isEnabled(1));
        assertTrue(cells.isEnabled(37));
    }

    @Test
    public void turningTheScreenNextToTheReviewGridKeepsTheExamAndSubmittingGivesItsReview() {
        ActivityController<MapLiteQuestionActivity> controller = start();
        // At position 63 the review page is the neighbouring page that the pager keeps built, so
        // the recreated pager builds it as well.
        goTo(controller.get(), 63);
        // The grid next door is laid out again before it has the questions' states.
        MapLiteQuestionActivity a = controller.recreate().get();
        settle();
        GridView grid = (GridView) goTo(a, 64).getView().findViewById(R.id.exam_gridview);
        // Child views show that the grid was laid out after recreation.
        assertTrue(grid.getChildCount() > 0);

        // The first submission's result carries this sitting's review, one row a question.
        android.os.Bundle result = adapter(a).questionManager.submitSession();
        assertEquals(50, result.getParcelableArrayList("review_data_list").size());
    }

    @Test
    public void postTestReviewMarksEachQuestionFiltersAndOpensIt() {
        MapLiteQuestionActivity a = exam();
        // All twelve case-study questions are right, so every case study and the section pass.
        sit(a, 12);
        ExamReportContainerFragment report = (ExamReportContainerFragment) page(a, 64);
        assertEquals("Well done, you passed", text(report.getView(), R.id.headingText));
        // The toggle shows the post-test review as a child fragment tagged "review" inside the
        // report page.
        report.getView().findViewById(R.id.toggleReportButton).performClick();
        settle();
        assertEquals("Back to report", text(report.getView(), R.id.toggleReportButton));
        ExamPostTestReviewFragment review = (ExamPostTestReviewFragment) report.getChildFragmentManager().findFragmentByTag("review");
        ListView list = review.getListView();
        // One row for each of the 50 questions, including the case studies.
        assertEquals(50, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(text(row, R.id.question_label).startsWith("1. "));
        assertEquals(R.drawable.correct, shadowOf(((android.widget.ImageView) row.findViewById(R.id.answer_status)).getDrawable()).getCreatedFromResId());
        row = list.getAdapter().getView(13, null, list);
        // Row 13 is the second knowledge question, which sit left blank; it is expected to show
        // the red flag image.
        assertEquals(R.drawable.flag_red, shadowOf(((android.widget.ImageView) row.findViewById(R.id.answer_status)).getDrawable()).getCreatedFromResId());

        // Incorrect only: 37 wrong knowledge questions, in the list and in the pager.
        ((Switch) review.getView().findViewById(R.id.incorrect_only_switch)).setChecked(true);
        settle();
        assertEquals(SequenceSubset.INCORRECT, QuestionAdapter.getSubset(adapter(a)));
        assertEquals(38, adapter(a).getCount());
        // The pager has rebuilt its last page, which comes back as it was left.
        report = (ExamReportContainerFragment) page(a, 37);
        review = (ExamPostTestReviewFragment) report.getChildFragmentManager().findFragmentByTag("review");
        list = review.getListView();
        assertEquals(37, list.getAdapter().getCount());

        // A tap opens that question, marked.
        list.performItemClick(null, 0, list.getAdapter().getItemId(0));
        settle();
        int position = QuestionActivity.getViewPager(a).getCurrentItem();
        ExamQuestionFragment opened = (ExamQuestionFragment) page(a, position);
        // A question opened from the review is shown in state 2, marked, and shows the text of
        // question 13.
        assertEquals(2, opened.questionState);
        assertEquals(state(a, 13).getString("question"), text(opened.getView(), R.id.question_text));
    }
}

/*
 * Robolectric tests drive the question activity in its search mode, where a phrase sent with the
 * keyboard's search action fills the results list. A tapped result finishes the search activity
 * and starts a new one that shows that question among the results, and the practise button starts
 * a custom test of them. Before each test, AsyncTask work is set to run inline and
 * ProgressFixtures.dataset() is called. Every launch and search idles the main looper for up to
 * two seconds so that loads and animations settle before anything is asserted. Expected counts
 * come from querying the questions table directly, not from the code under test.
 */
package uk.co.dalsanor.constructionskillsbase;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.dalsanor.constructionskillsbase.ProgressFixtures.*;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.*;

import java.time.Duration;
import java.util.Locale;

import com.nineoldandroids.animation.ValueAnimator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import uk.co.dalsanor.imagitechlibrary.SimpleOnSwipeTouchListener;

import unnamed.CitbDatasetDatabase;
import unnamed.Question;

/** The question search page: search, view a result, practise the results as a custom test. */
@RunWith(RobolectricTestRunner.class)
public class QuestionSearchFragmentTest {

    @Before
    public void shippedData() {
        // Running paused AsyncTask work directly on the calling thread means a search's background
        // load has finished by the time the looper is idled, so results can be read straight after
        // search() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // NineOldAndroids keeps its running animators per thread; a test before this one may have
        // left some whose frame message Robolectric dropped, which would stall these animations.
        ValueAnimator.clearAllAnimations();
        dataset();
    }

    private static QuestionActivity launch(Intent intent) {
        // setup() takes the activity through create, start and resume, so its views and the
        // intent's extras are in place before the looper is idled.
        QuestionActivity activity = Robolectric.buildActivity(VariantConfig.getQuestionActivityClass(), intent).setup().get();
        // Two seconds of looper time lets delayed posts and page animations complete; an assertion
        // made sooner could see a half-built page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    /** The search page, as the knowledge-questions menu opens it. */
    private static QuestionActivity searchPage() {
        Intent intent = new Intent(context(), VariantConfig.getQuestionActivityClass());
        intent.putExtra("selection_type", "question_search_view");
        // An empty id array goes with the search mode, so the page opens with no questions and an
        // unset results adapter.
        intent.putExtra("question_ids", new String[0]);
        return launch(intent);
    }

    /**
     * The include-answers box is set before the search action fires, because the search reads both
     * the phrase and the box at that moment; the returned list's adapter stays null until a search
     * finds something.
     */
    private static ListView search(QuestionActivity activity, String phrase, boolean answers) {
        EditText text = (EditText) activity.findViewById(R.id.search_text);
        text.setText(phrase);
        ((CompoundButton) activity.findViewById(R.id.search_include_answers)).setChecked(answers);
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return (ListView) activity.findViewById(R.id.search_results);
    }

    private static int count(String where) {
        CitbDatasetDatabase db = new CitbDatasetDatabase(context());
        // The caller's condition is wrapped in parentheses so that an OR inside it cannot escape
        // the category filter; without them, "question LIKE ... OR answer1_text LIKE ..." would
        // also count case-study rows.
        Cursor c = db.getReadableDatabase().rawQuery("SELECT _id FROM questions WHERE category_name<>'Case Study' AND (" + where + ")", null);
        int n = c.getCount();
        c.close();
        db.close();
        return n;
    }

    @Test
    public void aPhraseListsTheQuestionsContainingItByCategoryWithTheirCount() {
        QuestionActivity activity = searchPage();
        // The padded phrase must give the same count as the bare word in the query, so surrounding
        // spaces are expected to be ignored; SQLite's LIKE ignores ASCII case, which matches the
        // lower-case check below.
        ListView list = search(activity, " risk ", false);
        int inQuestions = count("question LIKE '%risk%'");
        assertEquals(inQuestions, list.getAdapter().getCount());
        assertEquals("Questions found: " + inQuestions, text(activity, R.id.search_count));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.search_message).getVisibility());
        // Results must come grouped by category: each row's category order value may equal the
        // previous one but never be smaller.
        int order = 0;
        for (int i = 0; i < inQuestions; i++) {
            Question q = (Question) list.getAdapter().getItem(i);
            assertTrue(q.getQuestionText().toLowerCase(Locale.UK).contains("risk"));
            assertTrue(q.getCategory().getOrderValue() >= order);
            order = q.getCategory().getOrderValue();
        }
        // Rows are numbered from one, so the row at position 1 reads "2. ...".
        assertTrue(((TextView) list.getAdapter().getView(1, null, list).findViewById(android.R.id.text1)).getText().toString().startsWith("2. "));

        list = search(activity, "risk", true);
        String any = "question LIKE '%risk%'";
        // The answer columns answer1_text to answer6_text are searched along with the question
        // text.
        for (int i = 1; i <= 6; i++) {
            any += " OR answer" + i + "_text LIKE '%risk%'";
        }
        int withAnswers = count(any);
        // This guards against a vacuous pass: if no extra question matched through its answers,
        // both searches could report the same count.
        assertTrue(withAnswers > inQuestions);
        assertEquals(withAnswers, list.getAdapter().getCount());
        assertEquals("Questions found: " + withAnswers, text(activity, R.id.search_count));
    }

    @Test
    public void aKeyboardActionOtherThanSearchDoesNotSearch() {
        QuestionActivity activity = searchPage();
        EditText text = (EditText) activity.findViewById(R.id.search_text);
        text.setText("risk");
        // Only the search action runs a search; DONE with the same text must leave the results
        // adapter unset.
        text.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        assertNull(((ListView) activity.findViewById(R.id.search_results)).getAdapter());
    }

    @Test
    public void aViewedResultStaysWhereItWasLeftWhenTheAppIsLeftAndReopened() {
        QuestionActivity activity = searchPage();
        ListView list = search(activity, "risk", true);
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        // The intent the tap started is built into a second activity, which is then taken through
        // a full leave-and-return cycle.
        ActivityController<? extends QuestionActivity> controller = Robolectric.buildActivity(
                VariantConfig.getQuestionActivityClass(), shadowOf(activity).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        QuestionActivity view = controller.get();
        QuestionActivity.getViewPager(view).setCurrentItem(1, false);
        // Pause, stop, restart, start and resume mimic leaving the app and coming back; the pager
        // must still show page 1 afterwards rather than the tapped one.
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, QuestionActivity.getViewPager(view).getCurrentItem());
    }

    @Test
    public void anEmptyPhraseDoesNothingAndNoMatchSaysSo() {
        QuestionActivity activity = searchPage();
        // An empty phrase runs no search: no adapter and no "no match" message.
        ListView list = search(activity, "", false);
        assertNull(list.getAdapter());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.search_message).getVisibility());

        // A successful search comes first, so the no-match case must also clear the earlier
        // results, count and progress indicator.
        search(activity, "risk", false);
        list = search(activity, "xylophone", true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_message).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.search_progress).getVisibility());
        assertNull(list.getAdapter());
        assertEquals("", text(activity, R.id.search_count));
        // nothing to practise
        activity.findViewById(R.id.search_practice).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aTappedResultIsShownAmongTheResultsAndBackReturnsToTheSearch() {
        QuestionActivity activity = searchPage();
        ListView list = search(activity, "risk", true);
        int results = list.getAdapter().getCount();
        Question tapped = (Question) list.getAdapter().getItem(2);
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        // Tapping a result finishes the search activity, and the viewer is a new activity built
        // from the intent it started.
        assertTrue(activity.isFinishing());
        QuestionActivity view = launch(shadowOf(activity).getNextStartedActivity());
        assertEquals(2, QuestionActivity.getViewPager(view).getCurrentItem());
        // The viewer holds one page per result plus one more; going back lands on that last page,
        // index results, where the search list is shown again.
        assertEquals(results + 1, QuestionActivity.getQuestionAdapter(view).getCount());
        Fragment shown = QuestionActivity.getQuestionAdapter(view).getFragment(2, true);
        assertEquals(tapped.getQuestionText(), shown.getArguments().getString("question"));
        assertEquals(2, ((QuestionFragment) shown).questionState);

        view.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After back, the pager sits on the extra page at index results, and its list and count
        // still hold the earlier search.
        assertEquals(results, QuestionActivity.getViewPager(view).getCurrentItem());
        assertEquals(results, ((ListView) view.findViewById(R.id.search_results)).getAdapter().getCount());
        assertEquals("Questions found: " + results, text(view, R.id.search_count));
    }

    @Test
    public void practiseTheseStartsACustomTestOfTheResults() {
        QuestionActivity activity = searchPage();
        ListView list = search(activity, "risk", false);
        int results = list.getAdapter().getCount();
        String[] ids = new String[results];
        for (int i = 0; i < results; i++) {
            // Ids are gathered in list order; the custom test must receive them in exactly that
            // order.
            ids[i] = ((Question) list.getAdapter().getItem(i)).getUniqueId();
        }
        activity.findViewById(R.id.search_practice).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("practice_question_search", next.getStringExtra("selection_type"));
        assertArrayEquals(ids, next.getStringArrayExtra("question_ids"));
        assertEquals(results, next.getIntExtra("question_count", 0));

        QuestionActivity practice = launch(next);
        assertEquals("Custom test", practice.getTitle().toString());
        // The practice has one page per question plus a final page, which is where the score is
        // produced.
        assertEquals(results + 1, QuestionActivity.getQuestionAdapter(practice).getCount());

        // answered right and marked one by one, then scored and stored as a practice result
        for (int i = 0; i < results; i++) {
            QuestionActivity.getViewPager(practice).setCurrentItem(i, false);
            idle();
            QuestionFragment page = (QuestionFragment) QuestionActivity.getQuestionAdapter(practice).getFragment(i, false);
            // Every answer flagged correct on the page is clicked, so each question is answered
            // fully right.
            for (int a = 0; a < page.adapter.getCount(); a++) {
                if (page.correctAnswers[a]) {
                    page.listView.performItemClick(null, a, a);
                }
            }
            ((SimpleOnSwipeTouchListener) shadowOf(page.getView()).getOnTouchListener()).onSwipeLeft();
            idle();
        }
        // Moving to the final page, index results, scores the test and stores the session.
        QuestionActivity.getViewPager(practice).setCurrentItem(results, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Exactly one stored session is expected, with every question right: results out of
        // results, in the format ProgressFixtures.sessions() builds.
        assertEquals(results + "/" + results + " type 1 passed 1;", sessions());
    }
}

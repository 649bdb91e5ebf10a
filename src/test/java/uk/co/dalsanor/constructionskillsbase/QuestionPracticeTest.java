/*
 * Drives the practice flow end to end through the screens themselves. categories() opens the
 * category screen, and choose() ticks rows and sets the slider. session() presses Start and builds
 * the question activity from the intent that was fired. page, goTo, tap, swipe and answer then act
 * on the current question fragment, and answerAll plays a whole session through to its feedback
 * page. Before each test the dataset exists, the how-to dialog counts as seen and voice-over is
 * English; tests seed progress with progress() and check stored rows with user().
 */
package uk.co.dalsanor.constructionskillsbase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.share.widget.ShareDialog;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import uk.co.cytavex.map.lite.MapLiteQuestionActivity;
import uk.co.dalsanor.imagitechlibrary.SimpleOnSwipeTouchListener;
import unnamed.CitbDatasetDatabase;
import unnamed.CategoryMultiChoiceListener;
import unnamed.CitbUserDatabase;
import unnamed.QuestionProgress;
import unnamed.SessionList;

/** Practice knowledge questions: categories, the session, marking, flags, dialogs, voice-over and feedback. */
@RunWith(RobolectricTestRunner.class)
public class QuestionPracticeTest {
    /**
     * The category names shared by several tests; their sizes come from the dataset through ids(),
     * and together they hold 13 questions.
     */
    private static final String LEGAL = "Legal and management";
    private static final String FIRE = "Fire and emergencies";

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper and lets loaders and tasks finish on their threads. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Twenty rounds of idling with 20 ms sleeps, about 400 ms in all, give work on other threads
     * time to post back. The last idle runs whatever arrived after the final sleep.
     */
    private static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt is rethrown as unchecked, so the test fails instead of going on
                // early.
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Cursor user(String sql, String... args) {
        // Opens a new user database helper for each query; the caller reads the returned cursor.
        return new CitbUserDatabase(context()).getReadableDatabase().rawQuery(sql, args);
    }

    private static List<String> ids(String category) {
        // Sorted by unique_id so that tests can pick stable questions by index, such as the first
        // four or index 2.
        Cursor c = new CitbDatasetDatabase(context()).getReadableDatabase().rawQuery(
                "SELECT unique_id FROM questions WHERE category_name=? ORDER BY unique_id", new String[] {category});
        List<String> ids = new ArrayList<>();
        while (c.moveToNext()) {
            ids.add(c.getString(0));
        }
        c.close();
        return ids;
    }

    /**
     * Any progress row makes its question count as seen; the flag decides whether it also counts
     * as flagged.
     */
    private static void progress(String id, boolean flagged) {
        QuestionProgress p = new QuestionProgress();
        p.setQuestionId(id);
        p.setFlagged(flagged);
        p.setDateAttempted(System.currentTimeMillis());
        CitbUserDatabase db = new CitbUserDatabase(context());
        db.getAccessor().getQuestionProgressTable().insert(p);
        db.close();
    }

    @Before
    public void dataset() {
        // The splash screen builds the shipped dataset at every start; the how-to dialog was seen.
        new CitbDatasetDatabase(context()).getReadableDatabase();
        // With first run off, the how-to dialog stays away; the session test turns it back on to
        // see it.
        CITBPreferenceUtils.setPracticeKnowledgeTestFirstRun(context(), false);
        CITBPreferenceUtils.setVoiceOverLanguage(context(), "English");
    }

    private static CategoriesActivity categories() {
        CategoriesActivity a = Robolectric.buildActivity(CategoriesActivity.class).setup().get();
        // Settling lets the category cursor load, since choose() reads it straight away.
        settle();
        return a;
    }

    /** Ticks the named rows (categories or the flagged row) and sets the slider, as the user does. */
    private static void choose(CategoriesActivity a, int count, String... names) {
        // The flagged row is the list header at row 0. A category's row is its cursor position
        // plus the header count, and the name must be in the cursor because the search loop has no
        // end check.
        Cursor c = a.categoryAdapter.getCursor();
        for (String name : names) {
            int row = 0;
            if (!name.equals("Flagged questions")) {
                for (c.moveToFirst(); !c.getString(c.getColumnIndex("category_name")).equals(name); c.moveToNext()) {
                }
                row = a.categoryList.getHeaderViewsCount() + c.getPosition();
            }
            // A click toggles the row, so only unticked rows are clicked; choose() can add rows
            // but never unticks one already chosen.
            if (!a.categoryList.isItemChecked(row)) {
                a.categoryList.performItemClick(null, row, row);
            }
        }
        // The slider is set after the ticks, since its maximum follows the questions chosen.
        a.questionCountSeekBar.setProgress(count);
    }

    /** Starts a session the way the categories screen does. */
    private static MapLiteQuestionActivity session(int count, String... names) {
        CategoriesActivity a = categories();
        choose(a, count, names);
        a.startButton.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        // No real launch happens in the test runtime, so the question activity is built from the
        // intent the Start button fired, with its extras unchanged.
        MapLiteQuestionActivity q = Robolectric.buildActivity(MapLiteQuestionActivity.class, next).setup().get();
        settle();
        return q;
    }

    private static PracticeNormalQuestionFragment page(QuestionActivity a) {
        // The cast holds only for question pages; the page after the last question is the feedback
        // page.
        return (PracticeNormalQuestionFragment) QuestionActivity.getQuestionAdapter(a)
                .getFragment(QuestionActivity.getViewPager(a).getCurrentItem(), false);
    }

    private static void goTo(QuestionActivity a, int position) {
        // smoothScroll false jumps to the page without animation, and idling then runs the page
        // change.
        QuestionActivity.getViewPager(a).setCurrentItem(position, false);
        idle();
    }

    private static void tap(QuestionFragment f, int row) {
        // The row is passed as both position and id.
        f.listView.performItemClick(null, row, row);
    }

    /** Swipes from right to left over the answers. */
    private static void swipe(QuestionFragment f) {
        ((SimpleOnSwipeTouchListener) shadowOf(f.getView()).getOnTouchListener()).onSwipeLeft();
        idle();
    }

    /** Picks the right answers (or, when wrong, the same number of others) and marks the question. */
    private static void answer(QuestionFragment f, boolean right) {
        // When right, every correct row is tapped. When wrong, only incorrect rows are tapped, and
        // the loop stops once as many are selected as the question has correct answers. For
        // example, with two correct answers it taps the first two wrong rows and stops.
        for (int i = 0; i < f.adapter.getCount(); i++) {
            if (f.correctAnswers[i] == right) {
                tap(f, i);
            }
            if (!right && countSelected(f) == f.questionArgs.getInt("correct_answer_count")) {
                break;
            }
        }
        // The swipe is what marks the question; tapping alone only selects.
        swipe(f);
    }

    private static int countSelected(QuestionFragment f) {
        int n = 0;
        for (boolean b : f.selectedAnswers) {
            n += b ? 1 : 0;
        }
        return n;
    }

    /** Answers every question, the first `right` of them correctly, and goes on to the feedback page. */
    private static void answerAll(QuestionActivity a, int right) {
        // Question pages run from 0 to questions − 1, so position questions is the feedback page.
        // With 6 questions and right = 5, the first five are answered correctly and the sixth
        // wrongly.
        int questions = QuestionActivity.getQuestionAdapter(a).getQuestionCount();
        for (int i = 0; i < questions; i++) {
            goTo(a, i);
            answer(page(a), i < right);
        }
        goTo(a, questions);
        settle();
    }

    @Test
    public void categoriesShowProgressAndStartTheChosenSession() {
        List<String> legal = ids(LEGAL);
        progress(legal.get(0), true);
        progress(legal.get(1), false);
        CategoriesActivity a = categories();
        assertEquals("Choose categories", a.getTitle().toString());
        // Six categories are listed; the flagged row is a header and is not counted.
        assertEquals(6, a.categoryAdapter.getCount());
        View header = (View) CategoriesActivity.getHeaderView(a);
        // Only the first Legal question is flagged, so the header shows (1).
        assertEquals("Flagged questions (1)", ((TextView) header.findViewById(R.id.category_name)).getText().toString());

        shadowOf(a).clickMenuItem(R.id.menu_action_help);
        assertEquals("Choosing categories", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());

        // Start with nothing chosen, or with the slider at 0, says so.
        a.startButton.performClick();
        assertEquals("Select some categories first", ShadowToast.getTextOfLatestToast());
        choose(a, 0, LEGAL);
        a.startButton.performClick();
        assertEquals("Use slider to select more questions", ShadowToast.getTextOfLatestToast());
        // Neither refused Start launched anything.
        assertNull(shadowOf(a).getNextStartedActivity());

        // The slider's range is the chosen questions; a swipe over a row shows its share seen.
        choose(a, 5, FIRE);
        // The slider maximum is the size of both chosen categories together.
        assertEquals(legal.size() + ids(FIRE).size(), a.questionCountSeekBar.getMax());
        assertEquals("5 of 13 questions", a.questionCountText.getText().toString());
        int first = a.categoryList.getHeaderViewsCount();
        assertTrue(((CheckedTextView) a.categoryList.getChildAt(first).findViewById(android.R.id.text1)).isChecked());
        CategoryMultiChoiceListener swipe = (CategoryMultiChoiceListener) shadowOf(a.categoryList).getOnTouchListener();
        // A touch on the first category row followed by a right swipe reveals that row's cover and
        // its share seen.
        swipe.onRowTouched(a.categoryList, a.categoryList.getChildAt(first), first);
        swipe.onSwipeRight();
        View row = a.categoryAdapter.getView(0, null, a.categoryList);
        assertEquals(View.VISIBLE, row.findViewById(R.id.flagged_cover).getVisibility());
        // Two of Legal's seven questions are seen, and 200 / 7 = 28.57 shows as 28 %, so the share
        // is cut, not rounded.
        assertEquals("28% seen", ((TextView) row.findViewById(R.id.percentage_completed)).getText().toString());

        // Legal and Fire stay ticked, because choose() never unticks; this adds only the flagged
        // row.
        choose(a, 5, "Flagged questions");
        a.startButton.performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(MapLiteQuestionActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("practice_questions", started.getStringExtra("selection_type"));
        assertEquals(5, started.getIntExtra("question_count", 0));
        assertTrue(started.getBooleanExtra("flagged", false));
        assertTrue(Arrays.asList(started.getStringArrayExtra("categories")).containsAll(Arrays.asList(LEGAL, FIRE)));
        // The category screen finishes once the session has started.
        assertTrue(a.isFinishing());
        assertEquals(5, ConstructionSkillsPreferenceUtils.getQuestionCountSelected(context()));

        // The next visit restores the chosen categories (not the flagged row).
        CategoriesActivity again = categories();
        // The two categories are restored, but the flagged header is not.
        assertEquals(2, again.categoryList.getCheckedItemCount());
        assertEquals(5, again.questionCountSeekBar.getProgress());
    }

    @Test
    public void sessionDrawsUnseenFlaggedFirstAndMarksAnswers() {
        List<String> legal = ids(LEGAL);
        // The first four Legal questions are marked seen, leaving indices 4 to 6 as the only
        // unseen ones.
        for (String id : legal.subList(0, 4)) {
            progress(id, false);
        }
        CITBPreferenceUtils.setPracticeKnowledgeTestFirstRun(context(), true);
        MapLiteQuestionActivity a = session(3, LEGAL);
        assertEquals("Practice knowledge questions", a.getTitle().toString());
        AlertDialog howTo = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("How to use", shadowOf(howTo).getTitle().toString());
        // The how-to dialog shows once, and the preference is cleared when it does.
        assertFalse(CITBPreferenceUtils.getPracticeKnowledgeTestFirstRun(context()));

        // Three questions of the category, none seen before, then the feedback page.
        Set<String> drawn = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            drawn.add(QuestionActivity.getQuestionAdapter(a).questionManager.getItem(i).getUniqueId());
        }
        assertEquals(new HashSet<>(legal.subList(4, 7)), drawn);
        // Three question pages plus the feedback page.
        assertEquals(4, QuestionActivity.getQuestionAdapter(a).getCount());

        // Marking shows a tick on a right answer, borders on all, and unlocks the swipe onwards.
        PracticeNormalQuestionFragment f = page(a);
        // Moving on is locked until the question is marked.
        assertFalse(QuestionActivity.isCanGoRight(a));
        answer(f, true);
        // A marked question has state 2; an unmarked one stays at 0, as the unanswered test shows.
        assertEquals(2, f.questionState);
        // Once marked, the answers can no longer be changed.
        assertFalse(f.adapter.isEnabled(0));
        assertTrue(QuestionActivity.isCanGoRight(a));
        for (int i = 0; i < f.adapter.getCount(); i++) {
            View row = f.adapter.getView(i, null, f.listView);
            ImageView symbol = (ImageView) row.findViewById(R.id.grid_image_symbol);
            // A symbol shows only on selected rows, and on a right answer it is the blue tick.
            assertEquals(f.selectedAnswers[i] ? View.VISIBLE : View.GONE, symbol.getVisibility());
            if (f.selectedAnswers[i]) {
                assertEquals(R.drawable.ic_tick_blue, shadowOf(symbol.getDrawable()).getCreatedFromResId());
            }
        }

        // Instructions, from the action bar.
        shadowOf(a).clickMenuItem(R.id.menu_question_info);
        assertEquals("Instructions", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());

        // Back before the end asks first.
        a.onBackPressed();
        AlertDialog leave = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Leave Session?", shadowOf(leave).getTitle().toString());
        // Yes leaves the session and finishes the activity.
        leave.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(a.isFinishing());

        // Flagged questions come first when that row is chosen.
        progress(ids(FIRE).get(2), true);
        MapLiteQuestionActivity flaggedFirst = session(2, LEGAL, FIRE, "Flagged questions");
        QuestionManager drawnNow = QuestionActivity.getQuestionAdapter(flaggedFirst).questionManager;
        // The flagged Fire question must be one of the first two drawn; either place is accepted.
        assertTrue(ids(FIRE).get(2).equals(drawnNow.getItem(0).getUniqueId()) || ids(FIRE).get(2).equals(drawnNow.getItem(1).getUniqueId()));
    }

    @Test
    public void flagIsStoredAndDialogsOpenFromImages() {
        MapLiteQuestionActivity a = session(6, FIRE);
        PracticeNormalQuestionFragment f = page(a);
        String id = QuestionActivity.getQuestionAdapter(a).questionManager.getItem(0).getUniqueId();
        // No progress row exists before flagging, so the flag creates the row.
        assertEquals(0, user("SELECT _id FROM question_progress WHERE questionstable_id=?", id).getCount());
        shadowOf(a).clickMenuItem(R.id.menu_question_flag);
        Cursor c = user("SELECT flagged FROM question_progress WHERE questionstable_id=?", id);
        assertTrue(c.moveToFirst());
        assertEquals(1, c.getInt(0));
        assertTrue(QuestionActivity.getQuestionAdapter(a).isCurrentFlagged());
        shadowOf(a).clickMenuItem(R.id.menu_question_unflag);
        // Unflagging keeps the row and only sets flagged back to 0.
        c = user("SELECT flagged FROM question_progress WHERE questionstable_id=?", id);
        assertTrue(c.moveToFirst());
        assertEquals(0, c.getInt(0));

        // The question's image opens the question dialog; an answer chosen there comes back.
        f.questionMedia.performClick();
        settle();
        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("question_dialog");
        assertNotNull(dialog);
        ListView answers = ((QuestionDialogFragment) dialog).listView;
        // Its answers are drawn in white on the dialog's black.
        assertEquals(Color.WHITE, ((TextView) answers.getAdapter().getView(0, null, answers)).getCurrentTextColor());
        int right = 0;
        // Finds the first correct answer; every question has at least one.
        while (!f.correctAnswers[right]) {
            right++;
        }
        answers.performItemClick(null, right, right);
        dialog.dismiss();
        settle();
        // After the dialog closes, the answer chosen in it is selected on the page.
        assertTrue(f.selectedAnswers[right]);

        // An answer's image opens the zoom dialog.
        for (int i = 0; i < 6 && a.getSupportFragmentManager().findFragmentByTag("answer_dialog") == null; i++) {
            goTo(a, i);
            PracticeNormalQuestionFragment p = page(a);
            for (int row = 0; row < p.adapter.getCount(); row++) {
                if (p.adapter.getPair(row).second != null) {
                    p.adapter.getView(row, null, p.listView).findViewById(R.id.grid_image_zoom).performClick();
                    settle();
                    break;
                }
            }
        }
        Fragment zoom = a.getSupportFragmentManager().findFragmentByTag("answer_dialog");
        assertTrue(zoom instanceof ImageDialogFragment);
    }

    @Test
    public void answerLimitFollowsTheNumberOfCorrectAnswers() {
        MapLiteQuestionActivity a = session(7, LEGAL);
        for (int i = 0; i < 7; i++) {
            goTo(a, i);
            PracticeNormalQuestionFragment f = page(a);
            // The tests rely on each Legal question having one or two correct answers, and six
            // answer slots.
            int correct = f.questionArgs.getInt("correct_answer_count");
            if (correct == 1) {
                assertEquals(ListView.CHOICE_MODE_SINGLE, f.listView.getChoiceMode());
                tap(f, 0);
                tap(f, 1);
                // In single choice, tapping row 1 after row 0 replaces the selection, and the
                // question counts as answered.
                assertArrayEquals(new boolean[] {false, true, false, false, false, false}, f.selectedAnswers);
                assertTrue(f.answered);
            } else {
                assertEquals(2, correct);
                tap(f, 0);
                assertFalse(f.answered);
                tap(f, 1);
                assertTrue(f.answered);
                tap(f, 2);
                // A third tap beyond the limit of two is refused with a toast, and neither the
                // stored selection nor the list's checked state changes.
                assertEquals("Sorry, can't select more answers. Deselect one first.", ShadowToast.getTextOfLatestToast());
                assertFalse(f.selectedAnswers[2]);
                assertFalse(f.listView.isItemChecked(2));
                tap(f, 0);
                tap(f, 2);
                // Once row 0 is deselected, row 2 is accepted.
                assertArrayEquals(new boolean[] {false, true, true, false, false, false}, f.selectedAnswers);
                return;
            }
        }
        // Reached only if none of the seven questions has two correct answers.
        throw new AssertionError("no question with two answers");
    }

    @Test
    public void unansweredSwipeDoesNotMarkAndWrongAnswerShowsCross() {
        MapLiteQuestionActivity a = session(2, LEGAL);
        PracticeNormalQuestionFragment f = page(a);
        swipe(f);
        // Swiping with nothing selected leaves the question unmarked and locked.
        assertEquals(0, f.questionState);
        assertFalse(QuestionActivity.isCanGoRight(a));
        answer(f, false);
        assertEquals(2, f.questionState);
        for (int i = 0; i < f.adapter.getCount(); i++) {
            if (f.selectedAnswers[i]) {
                ImageView symbol = (ImageView) f.adapter.getView(i, null, f.listView).findViewById(R.id.grid_image_symbol);
                // Each selected wrong answer shows the red cross.
                assertEquals(R.drawable.ic_cross_red, shadowOf(symbol.getDrawable()).getCreatedFromResId());
            }
        }
    }

    @Test
    public void voiceOverPlaysTheRecordingsInTheChosenLanguage() {
        MapLiteQuestionActivity a = session(1, LEGAL);
        PracticeNormalQuestionFragment f = page(a);
        String base = "http://media.example/resources/voiceover/English/" + f.questionArgs.getString("external_id") + "-";
        for (String part : new String[] {"STEM", "A", "B", "C", "D"}) {
            // A recording is registered for the stem and for answers A to D, named by the
            // question's external_id, the part and the English suffix, so the shadow player can
            // load them.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(a, Uri.parse(base + part + ".ENG.mp3")), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        shadowOf(a).clickMenuItem(R.id.menu_question_help);
        settle();
        ShadowMediaPlayer player = shadowOf(a.mediaPlayer);
        assertEquals(DataSource.toDataSource(a, Uri.parse(base + "STEM.ENG.mp3")), player.getDataSource());
        assertTrue(a.mediaPlayer.isPlaying());
        // After the question, the answers follow in the order shown.
        player.invokeCompletionListener();
        settle();
        // random_answer_order maps each shown position to a letter index. If it starts with 2, the
        // first answer played after the stem is C.ENG.mp3.
        String first = "ABCDEF".charAt(f.questionArgs.getIntegerArrayList("random_answer_order").get(0)) + ".ENG.mp3";
        assertEquals(DataSource.toDataSource(a, Uri.parse(base + first)), player.getDataSource());

        // A long press on the second answer plays just that one.
        f.onItemLongClick(f.listView, null, 1, 1);
        settle();
        String second = "ABCDEF".charAt(f.questionArgs.getIntegerArrayList("random_answer_order").get(1)) + ".ENG.mp3";
        assertEquals(DataSource.toDataSource(a, Uri.parse(base + second)), player.getDataSource());

        // Offline it says so.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(a).clickMenuItem(R.id.menu_question_help);
        assertEquals(a.getString(R.string.message_no_connection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackShowsScoreStoresSessionAndShares() {
        MapLiteQuestionActivity a = session(6, LEGAL);
        answerAll(a, 5);
        Fragment page = QuestionActivity.getQuestionAdapter(a).getFragment(6, false);
        assertTrue(page instanceof FeedbackFragment);
        FeedbackFragment feedback = (FeedbackFragment) page;
        // 5 of 6 is 83.3 %, shown whole as 83 %.
        assertEquals("You scored 83%", ((TextView) feedback.getView().findViewById(R.id.scoreTotalText)).getText().toString());
        ProgressBar bar = (ProgressBar) feedback.getView().findViewById(R.id.progressBar1);
        assertEquals(5, bar.getProgress());
        assertEquals(6, bar.getMax());
        assertEquals(1, feedback.getListAdapter().getCount());

        Cursor s = user("SELECT correct_questions, total_questions, type, passed FROM sessions");
        assertEquals(1, s.getCount());
        s.moveToFirst();
        assertEquals(5, s.getInt(0));
        assertEquals(6, s.getInt(1));
        assertEquals(1, s.getInt(2));
        // 500 < 504 under the 84 % rule, so the stored session has passed = 0 and type 1.
        assertEquals(0, s.getInt(3)); // 83 % is under the pass mark
        assertEquals(6, user("SELECT _id FROM question_progress").getCount());
        // Each answered question has a progress row, and the five right ones have correct=1.
        assertEquals(5, user("SELECT _id FROM question_progress WHERE correct=1").getCount());

        // The lite variant offers the upgrade once.
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertTrue(upgrade.isShowing());
        assertEquals(a.getString(R.string.map_lite_upgrade_title), shadowOf(upgrade).getTitle().toString());
        upgrade.dismiss();
        goTo(a, 5);
        goTo(a, 6);
        // After the upgrade dialog is dismissed, leaving the feedback page and coming back does
        // not show it again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Facebook gets the score text; Twitter the installed app, or else the web page.
        feedback.onClick(feedbackButton(feedback, R.id.facebookButton));
        assertEquals("I've just scored 5 out of 6 on the Northwind Council's Health, safety and environment test app.",
                ShareDialog.getShownContent().getContentTitle());
        feedback.onClick(feedbackButton(feedback, R.id.twitterButton));
        // When no app handles a text share, the Twitter button opens the web compose page with
        // ACTION_VIEW.
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://mobile.twitter.com/compose/tweet", web.getDataString());
        ResolveInfo twitter = new ResolveInfo();
        twitter.activityInfo = new ActivityInfo();
        twitter.activityInfo.packageName = "com.twitter.android";
        twitter.activityInfo.name = "com.twitter.android.ComposerActivity";
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(send, twitter);
        ResolveInfo other = new ResolveInfo();
        other.activityInfo = new ActivityInfo();
        other.activityInfo.packageName = "com.example.twidget";
        other.activityInfo.name = "com.example.twidget.Share";
        // Two apps now answer a text/plain ACTION_SEND, and the Twitter app's composer must be the
        // one chosen.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(send, other);
        feedback.onClick(feedbackButton(feedback, R.id.twitterButton));
        Intent app = shadowOf(a).getNextStartedActivity();
        assertEquals("com.twitter.android.ComposerActivity", app.getComponent().getClassName());
        assertTrue(app.getStringExtra(Intent.EXTRA_TEXT).startsWith("I've just scored 5 out of 6"));
        // only one compose screen opens
        assertNull(shadowOf(a).getNextStartedActivity());

        // A new score above the bar's old maximum shows in full.
        SessionList next = new SessionList();
        next.setOverallScore(20);
        next.setTotalScore(25);
        Bundle args = new Bundle();
        args.putParcelable("session_score", next);
        // The new score of 20 of 25 is above the bar's old maximum of 6, so the maximum is reset
        // along with the progress.
        feedback.restoreState(args);
        settle();
        assertEquals(20, bar.getProgress());
        assertEquals(25, bar.getMax());

        feedback.onClick(feedback.getView().findViewById(R.id.takeAgainButton));
        // Take again finishes the session.
        assertTrue(a.isFinishing());
    }

    private static View feedbackButton(FeedbackFragment f, int id) {
        ListView list = f.getListView();
        // The share buttons sit in the adapter's last row; a fresh view is built for that row and
        // its button is passed to onClick.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(id);
    }

    @Test
    public void passMarkIs84Percent() {
        // 25 questions from four categories with 21 right: 2100 ≥ 2100 meets the 84 % mark
        // exactly.
        answerAll(session(25, LEGAL, "Health and welfare", "Working at height", "Manual handling"), 21);
        Cursor s = user("SELECT correct_questions, total_questions, passed FROM sessions");
        s.moveToFirst();
        assertEquals(21, s.getInt(0));
        assertEquals(25, s.getInt(1));
        assertEquals(1, s.getInt(2));
    }
}

/*
 * Tests the progress screen against data seeded before each test. The setup builds the dataset,
 * marks two questions of the first listed category as seen and stores three results. Each test
 * then opens the screen through start(), which idles the main looper so the loaded data reaches
 * the views. The shake tests register the accelerometer before start(), because the screen must
 * find it when it resumes. A Yes on the reset dialog clears both results and seen counts, while a
 * No keeps them and lets a later shake ask again.
 */
package uk.co.dalsanor.constructionskillsbase;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.dalsanor.constructionskillsbase.ProgressFixtures.*;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Sensor;
import android.widget.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.CategoryScore;
import unnamed.CitbDatasetDatabase;

/** Progress by category, its help and Up, and the reset by shaking. */
@RunWith(RobolectricTestRunner.class)
public class ProgressActivityTest {

    /**
     * Name of the category that sorts first by category_order_value, read from the same query the
     * setup runs.
     */
    private String firstCategory;
    /**
     * Question count of that first category, which the list row must show as its total.
     */
    private int firstCategorySize;
    /**
     * Number of category rows the list must hold, with or without stored progress.
     */
    private int categories;

    @Before
    public void storedResults() {
        dataset();
        CitbDatasetDatabase db = new CitbDatasetDatabase(context());
        // Groups the questions that have any of the low four subset_mask bits set, leaves out Case
        // Study and sorts by display order; min and max unique_id give the lowest and highest
        // question of each category.
        Cursor c = db.getReadableDatabase().rawQuery("SELECT category_name, count(_id), min(unique_id), max(unique_id) FROM questions"
                + " WHERE subset_mask&15>0 AND category_name<>'Case Study' GROUP BY category_name ORDER BY category_order_value", null);
        categories = c.getCount();
        // Only the first row is read; the row count was taken above, before the cursor moved.
        c.moveToFirst();
        firstCategory = c.getString(0);
        firstCategorySize = c.getInt(1);
        // Marking the lowest and highest question as seen gives the first category a score of 2,
        // so that category must hold at least two questions.
        seen(c.getString(2));
        seen(c.getString(3));
        c.close();
        db.close();
        // Arguments are correct, total, type, days ago and seconds, so the average spans both
        // practice (type 1) and mock exam (type 2) results.
        result(40, 50, 1, 3, 600); // 80 %
        result(2, 3, 2, 2, 2700); // 66.7 %
        result(2, 3, 1, 1, 300); // 66.7 %
    }

    /**
     * Builds and resumes the screen, then runs queued main looper work so the totals are drawn
     * before the assertions.
     */
    private static ProgressActivity start() {
        ProgressActivity activity = Robolectric.buildActivity(ProgressActivity.class).setup().get();
        idle();
        return activity;
    }

    @Test
    public void showsTheAverageOfAllResultsAndEachCategorysSeenQuestions() {
        ProgressActivity activity = start();
        // (80 + 66.7 + 66.7) / 3 = 71.1, summed with the decimals and shown whole
        assertEquals("Average of all your results: 71%", text(activity, R.id.textOverallProgress));
        // The bar is given the same whole number as the text, so both read 71.
        assertEquals(71, ((ProgressBar) activity.findViewById(R.id.testScoreProgress)).getProgress());

        ListView list = activity.getListView();
        ListAdapter adapter = list.getAdapter();
        assertEquals(categories, adapter.getCount());
        CategoryScore first = (CategoryScore) adapter.getItem(0);
        assertEquals(firstCategory, first.getLabel());
        // The score counts seen questions, here the two marked in the setup, and the total is the
        // category size, so the row reads "2/size".
        assertEquals(2, first.getOverallScore());
        assertEquals(firstCategorySize, first.getTotalScore());
        assertEquals("2/" + firstCategorySize, ((TextView) adapter.getView(0, null, list).findViewById(R.id.sting)).getText().toString());
    }

    @Test
    public void helpShowsADialogAndUpGoesHome() {
        ProgressActivity activity = start();
        // The help menu item must open a dialog that is still showing once the looper has run.
        shadowOf(activity).clickMenuItem(R.id.action_help);
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // android.R.id.home is the action bar's Up button; it must start the main activity class
        // that VariantConfig names.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(VariantConfig.getMainActivityClass().getName(), home.getComponent().getClassName());
    }

    @Test
    public void shakingThenYesDeletesTheProgressAndEmptiesTheScreen() {
        // Registered before start() so the screen can find the sensor when it resumes.
        Sensor sensor = accelerometer();
        ProgressActivity activity = start();
        shake(sensor);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Reset progress?", shadowOf(dialog).getTitle().toString());
        // further jolts while asking stack no more dialogs
        shake(sensor);
        // Compared by identity: a second jolt must leave the same dialog as the latest one, not
        // show another.
        assertTrue(dialog == ShadowDialog.getLatestDialog());

        // The positive button is the Yes of "Reset progress?".
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // All three stored results are gone, counted by storedResults().
        assertEquals(0, ProgressFixtures.storedResults());
        assertEquals("Average of all your results: 0%", text(activity, R.id.textOverallProgress));
        assertEquals(0, ((ProgressBar) activity.findViewById(R.id.testScoreProgress)).getProgress());
        ListAdapter adapter = activity.getListView().getAdapter();
        // The categories stay listed after the reset; only their seen score drops to 0.
        assertEquals(categories, adapter.getCount());
        assertEquals(0, ((CategoryScore) adapter.getItem(0)).getOverallScore());
    }

    @Test
    public void shakingThenNoKeepsTheProgressAndListensAgain() {
        Sensor sensor = accelerometer();
        ProgressActivity activity = start();
        shake(sensor);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // After No, all three results remain and the average is unchanged.
        assertEquals(3, ProgressFixtures.storedResults());
        assertEquals("Average of all your results: 71%", text(activity, R.id.textOverallProgress));

        shake(sensor);
        // A new dialog appears, so shake detection is running again after the earlier one closed.
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}

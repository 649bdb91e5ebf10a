/*
 * Robolectric tests for the progress screen, run over thirteen results that are stored before
 * every test. They check the average and advice text, the graph that scrolls sideways, the three
 * filter buttons, and the clear-results dialog that a shake opens. tap() works out where a point
 * is drawn from the density-scaled margin, the padding and the graph's height, sends a touch there
 * and then a click, and reads back the detail fields. Its formulas assume the graph's spacing, so
 * a change to that spacing has to be made in both places.
 */
package uk.co.dalsanor.constructionskillsbase;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.dalsanor.constructionskillsbase.ProgressFixtures.*;

import android.app.AlertDialog;
import android.hardware.Sensor;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.*;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Progress over time: average, graph, filters, advice, a tapped point, and the reset by shaking. */
@RunWith(RobolectricTestRunner.class)
public class SessionProgressActivityTest {

    // oldest first: practice 50 %, exam 88 %, then ten practice results of 92 %, the newest 96 %
    @Before
    public void storedResults() {
        dataset();
        // The last argument comes back as elapsed time in the tapped details: 1200 shows as 20:00,
        // 2700 as 45:00, 300 as 05:00 and 75 as 01:15.
        result(25, 50, 1, 20, 1200);
        result(44, 50, 2, 18, 2700);
        for (int i = 0; i < 10; i++) {
            // Ten equal practice results of 46/50, with the fourth argument counting down from 12
            // to 3, so they fall between the exam result and the newest one.
            result(46, 50, 1, 12 - i, 300);
        }
        result(48, 50, 1, 0, 75);
    }

    private static SessionProgressActivity start() {
        SessionProgressActivity activity = Robolectric.buildActivity(SessionProgressActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    /** Taps the graph where the index-th point of a result of that accuracy is drawn. */
    private static String tap(SessionProgressActivity activity, int index, float accuracy) {
        GraphView graph = (GraphView) activity.findViewById(R.id.graphView);
        float density = graph.getResources().getDisplayMetrics().density;
        // Points are 48 dp apart and the first sits one gap in from the left, so x = 48dp * (index
        // + 1); index 12 lands at 13 gaps.
        int margin = (int) (48 * density);
        int padding = (int) (16 * density);
        float x = margin + index * margin;
        // The accuracy axis runs from 100 at the top padding down to 0 at the bottom padding, so
        // 50 % lands midway between them.
        float y = padding + (100f - accuracy) * (graph.getHeight() - 2 * padding) / 100f;
        // The coordinates are local to the graph because the event goes straight to it;
        // performClick then runs the click handling that shows the touched point's details.
        graph.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        graph.performClick();
        // When no point is selected, the three fields are empty and the result is two spaces,
        // which the clear-results test relies on.
        return text(activity, R.id.accuracy) + " " + text(activity, R.id.result_score) + " " + text(activity, R.id.timeElapsed);
    }

    @Test
    public void showsTheAverageTheGraphNewestRightAndATappedPointsDetails() {
        SessionProgressActivity activity = start();
        // (50 + 88 + 10 * 92 + 96) / 13 = 88.8
        assertEquals("Average score: 88%", text(activity, R.id.tvProgressPercentage));
        // The bar shows the average cut down to a whole number: 88.8 becomes 88, not 89.
        assertEquals(88, ((ProgressBar) activity.findViewById(R.id.pbProgress)).getProgress());
        // the last three passed within 15 days
        assertTrue(text(activity, R.id.tvHintText).startsWith("You have scored a pass"));

        HorizontalScrollView scroll = (HorizontalScrollView) activity.findViewById(R.id.hsvGraph);
        GraphView graph = (GraphView) activity.findViewById(R.id.graphView);
        // The graph is wider than its scroll view, and the view starts scrolled fully right so
        // that the newest result is visible.
        assertTrue(graph.getWidth() > scroll.getWidth());
        assertEquals(graph.getWidth() - scroll.getWidth(), scroll.getScrollX());

        // Index 12 is the thirteenth and newest point, index 0 the oldest.
        assertEquals("96% [PASS] 48/50 01:15", tap(activity, 12, 96));
        assertEquals("50% [FAIL] 25/50 20:00", tap(activity, 0, 50));
        assertEquals("88% [PASS] 44/50 45:00", tap(activity, 1, 88));

        // below and right of a margin, taps still find their point
        ((ViewGroup.MarginLayoutParams) graph.getLayoutParams()).setMargins(60, 60, 0, 0);
        graph.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The new top margin has to be applied before tapping; the point must still be found from
        // graph-local coordinates.
        assertEquals(60, graph.getTop());
        assertEquals("50% [FAIL] 25/50 20:00", tap(activity, 0, 50));
    }

    /** Which filter buttons are on: all, practice, mock exam. */
    private static String filters(SessionProgressActivity activity) {
        String on = "";
        // The buttons are read in the order all, practice, mock exam, so "100" means only "all" is
        // on.
        for (int id : new int[] {R.id.rbShowAll, R.id.filter_not_done, R.id.filter_done}) {
            on += ((CompoundButton) activity.findViewById(id)).isChecked() ? "1" : "0";
        }
        return on;
    }

    @Test
    public void theFiltersShowAllPracticeOrMockExamResults() {
        SessionProgressActivity activity = start();
        assertEquals("100", filters(activity));
        activity.findViewById(R.id.filter_done).performClick();
        assertEquals("001", filters(activity));
        // With only mock exams shown, the one exam result moves to index 0.
        assertEquals("88% [PASS] 44/50 45:00", tap(activity, 0, 88));
        // tapping the filter that is on leaves it on
        activity.findViewById(R.id.filter_done).performClick();
        assertEquals("001", filters(activity));
        activity.findViewById(R.id.filter_not_done).performClick();
        assertEquals("010", filters(activity));
        // With practice only, the exam drops out: index 0 is the 50 % result and index 1 the first
        // of the 92 % results.
        assertEquals("50% [FAIL] 25/50 20:00", tap(activity, 0, 50));
        assertEquals("92% [PASS] 46/50 05:00", tap(activity, 1, 92));
        activity.findViewById(R.id.rbShowAll).performClick();
        assertEquals("100", filters(activity));
        // Back to all, the exam returns to index 1.
        assertEquals("88% [PASS] 44/50 45:00", tap(activity, 1, 88));
        // the average always covers every result
        assertEquals("Average score: 88%", text(activity, R.id.tvProgressPercentage));
    }

    @Test
    public void shakingThenDeleteEmptiesTheScreenAndCancelKeepsIt() {
        // The accelerometer comes from ProgressFixtures before the activity starts; shake() feeds
        // it the events that open the dialog.
        Sensor sensor = accelerometer();
        SessionProgressActivity activity = start();
        shake(sensor);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Clear your results?", shadowOf(dialog).getTitle().toString());
        // The negative button cancels: the dialog closes and all thirteen results stay stored.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(13, ProgressFixtures.storedResults());

        shake(sensor);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button deletes every stored result, and the screen then refreshes to its
        // empty state.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, ProgressFixtures.storedResults());
        assertEquals("Average score: 0%", text(activity, R.id.tvProgressPercentage));
        assertEquals(0, ((ProgressBar) activity.findViewById(R.id.pbProgress)).getProgress());
        assertTrue(text(activity, R.id.tvHintText).startsWith("There is no performance data"));
        // no point is left to tap, whatever the filter
        activity.findViewById(R.id.filter_not_done).performClick();
        assertEquals("  ", tap(activity, 0, 50));
    }
}

/*
 * Tests how getProgressHintText chooses its advice from a list of session results, given oldest
 * first. A null list gives the no-data text, and fewer than three results give the too-few text.
 * Otherwise the three newest results decide: any under 84 % means revising, or else the oldest of
 * the three being over 15 days old means practising, or else the pass text. Each result is built
 * as a practice session dated a number of days back.
 */
package uk.co.dalsanor.constructionskillsbase;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import unnamed.SessionResult;

/** The readiness advice rules of the progress-over-time page. */
public class ProgressHintManagerTest {

    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Builds a practice result daysAgo days before now, with its passed flag set by the same
     * integer 84 % rule as the stored fixtures.
     */
    private static SessionResult result(int correct, int total, int daysAgo) {
        SessionResult r = new SessionResult();
        r.setCorrect(correct);
        r.setTotal(total);
        r.setDate(System.currentTimeMillis() - daysAgo * DAY);
        r.setType(1);
        r.setPassed(correct * 100 >= total * 84);
        return r;
    }

    private static String hint(SessionResult... results) {
        // The arguments are copied into a new ArrayList, so hint() with no arguments passes an
        // empty list, which is not the same case as null.
        return ProgressHintManager.getProgressHintText(new ArrayList<SessionResult>(Arrays.asList(results)));
    }

    @Test
    public void noDataAndTooFewResults() {
        // Only null gives the no-data text; an empty list falls to the too-few case on the next
        // line.
        assertTrue(ProgressHintManager.getProgressHintText(null).startsWith("There is no performance data"));
        assertTrue(hint().contains("less than 3 results"));
        // Even two perfect scores are fewer than three and get no verdict.
        assertTrue(hint(result(10, 10, 1), result(10, 10, 0)).contains("less than 3 results"));
    }

    @Test
    public void aRecentResultUnder84PercentMeansRevising() {
        // 83 % in the last three, even the newest, fails; 84 % exactly passes.
        assertTrue(hint(result(50, 50, 3), result(42, 50, 2), result(83, 100, 1)).contains("continue revising"));
        // The oldest of the three at 83 % still counts.
        assertTrue(hint(result(83, 100, 3), result(50, 50, 2), result(50, 50, 1)).contains("continue revising"));
        // The 84 % boundary, met exactly two ways: 84/100, and 21/25, where 2100 ≥ 2100.
        assertTrue(hint(result(84, 100, 3), result(21, 25, 2), result(50, 50, 1)).startsWith("You have scored a pass"));
        // an older failure before the last three does not count
        assertTrue(hint(result(1, 50, 4), result(50, 50, 3), result(50, 50, 2), result(50, 50, 1)).startsWith("You have scored a pass"));
    }

    @Test
    public void theOldestOfTheLastThreeMustBeWithin15Days() {
        List<SessionResult> old = new ArrayList<SessionResult>(Arrays.asList(result(50, 50, 16), result(50, 50, 2), result(50, 50, 1)));
        // The oldest of the last three is 16 days old, one day past the limit, so the advice is to
        // keep practising.
        assertTrue(ProgressHintManager.getProgressHintText(old).contains("continue practising"));
        // only the oldest of the three is checked; a result before them may be older
        assertTrue(hint(result(50, 50, 40), result(50, 50, 14), result(50, 50, 2), result(50, 50, 0)).startsWith("You have scored a pass"));
        // failing wins over being too old
        assertTrue(hint(result(10, 50, 20), result(50, 50, 2), result(50, 50, 1)).contains("continue revising"));
    }
}

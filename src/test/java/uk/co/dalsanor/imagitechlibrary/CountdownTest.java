/*
 * Checks the timing rules of Stopwatch and Countdown with short real sleeps, so assertions compare
 * against measured elapsed time and not exact values. A repeated stop or pause must add no lap,
 * and the remaining time must never drop below zero.
 */
package uk.co.dalsanor.imagitechlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CountdownTest {

	@Test
	public void stoppingAStoppedStopwatchAddsNoTime() throws Exception {
		Stopwatch stopwatch = new Stopwatch();
		stopwatch.start();
		Thread.sleep(20);
		stopwatch.stop();
		long elapsed = stopwatch.getElapsedMillis();
		// If a stopped stopwatch still counted, this sleep would add about 20 ms.
		Thread.sleep(20);
		assertEquals(elapsed, stopwatch.stopAndGetElapsedMillis());
	}

	@Test
	public void pausingTwiceKeepsTheTimeAndRemainingNeverGoesBelowZero() throws Exception {
		Countdown countdown = new Countdown(10000L);
		assertFalse(countdown.isStarted());
		assertEquals(10000L, countdown.getRemainingMillis());

		countdown.start();
		Thread.sleep(20);
		countdown.pause();
		long elapsed = countdown.getElapsedMillis();
		// Only a lower bound is checked, because sleep can overrun.
		assertTrue(elapsed >= 20);
		// a second pause (e.g. onPause after the expiry pause) must not add the lap again
		Thread.sleep(20);
		countdown.pause();
		assertEquals(elapsed, countdown.getElapsedMillis());
		assertTrue(countdown.isStarted());
		assertFalse(countdown.isRunning());
		assertEquals(10000L - elapsed, countdown.getRemainingMillis());

		// the saved duration is the time used, restored as it was
		countdown.setDuration(9500L);
		assertEquals(9500L, countdown.getDuration());
		assertEquals(500L, countdown.getRemainingMillis());
		countdown.setDuration(12000L);
		assertEquals(0L, countdown.getRemainingMillis());
	}
}

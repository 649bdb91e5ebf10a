/*
 * Adds a fixed total to Stopwatch's elapsed time. The remaining time is the total minus the time
 * used, never below zero: a total of 60000 with 75000 elapsed gives 0. The duration accessors read
 * and write the elapsed value directly, so a saved duration can be restored.
 */
package uk.co.dalsanor.imagitechlibrary;

/**
 * A stopwatch that counts down from a fixed total. The duration is the time used so far.
 */
public class Countdown extends Stopwatch {

	private final long totalMillis;
	private boolean started;

	public Countdown(long totalMillis) {
		this.totalMillis = totalMillis;
	}

	@Override
	public void start() {
		super.start();
		started = true;
	}

	/**
	 * Stops the clock; does nothing when it is not running, so the lap is never added twice.
	 */
	public void pause() {
		if (isRunning()) {
			stop();
		}
	}

	/**
	 * True once start has been called, even while paused.
	 */
	public boolean isStarted() {
		return started;
	}

	public long getRemainingMillis() {
		return Math.max(0, totalMillis - getElapsedMillis());
	}

	public long getDuration() {
		return getElapsedMillis();
	}

	public void setDuration(long duration) {
		setElapsedMillis(duration);
	}
}

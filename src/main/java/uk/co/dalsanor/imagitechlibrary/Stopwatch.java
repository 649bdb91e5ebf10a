package uk.co.dalsanor.imagitechlibrary;

public class Stopwatch {
    /** Tracks time elapsed while the stopwatch is running.
     * 
     */
    private long elapsedMillis;
    private long startMillis;
    private boolean running;
    
    public void start() {
        // Prevent initialisation from affecting running stopwatches
        if (!isRunning()) {
            startMillis = getNow();
            setRunning(true);
        }
    }
    
    public void stop() {
        // Only a running stopwatch has an open lap to add
        if (isRunning()) {
            long currentTime = getNow();
            long lapMillis = currentTime - startMillis;
            elapsedMillis = elapsedMillis + lapMillis;
            setRunning(false);
        }
    }
    
    /**
     * Wall-clock time, so a device clock change while running shifts the lap.
     */
    public static long getNow() {
        return System.currentTimeMillis();
    }

	/**
	 * Replaces the stored total; a running lap is still added on top.
	 */
	public void setElapsedMillis(long elapsedMillis) {
		this.elapsedMillis = elapsedMillis;
	}

	/**
	 * Includes the open lap without stopping; 5000 stored plus 1200 since start gives 6200.
	 */
	public long getElapsedMillis() {
		long lap = 0;
		if (running) {
			// Account for any unstopped time
			lap = getNow() - startMillis; 
		}
        return elapsedMillis + lap;
	}
    
    public long stopAndGetElapsedMillis() {
        stop();
        return elapsedMillis;
        
    }

	public boolean isRunning() {
		return running;
	}

	protected void setRunning(boolean running) {
		this.running = running;
	}
}

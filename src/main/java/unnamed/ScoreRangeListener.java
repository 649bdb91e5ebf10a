package unnamed;

public interface ScoreRangeListener {
    /**
     * Callback taking three int arguments. Their meaning is set by the callers.
     */
    void onScoreRange(int i, int i2, int i3);
}

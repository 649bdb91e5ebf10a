package unnamed;

public interface ScoreRangeListener {
    /**
     * Called when a graph point is clicked, with the point's index and the tooltip's top-left
     * corner.
     */
    void onPointClicked(int index, int tooltipX, int tooltipY);
}

package unnamed;

/**
 * Implemented by components that can be told to reload their state.
 */
public interface Refreshable {

    /**
     * Informs the implementer to refresh its state.
     */
    void refresh();

}

package unnamed;

/**
 * Marks the object the main activity hands to the selector adapter.
 */
public interface MainActivityCallback {
}

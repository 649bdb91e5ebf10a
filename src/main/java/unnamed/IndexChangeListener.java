/*
 * Callback that reports a new index after a change.
 */
package unnamed;

public interface IndexChangeListener {
    void onIndexChanged(int index);
}

/*
 * Callback that reports which index the user selected.
 */
package unnamed;

public interface IndexSelectListener {
    void onIndexSelected(int index);
}

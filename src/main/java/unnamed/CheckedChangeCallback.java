/*
 * Callback that receives a new boolean checked state.
 */
package unnamed;

public interface CheckedChangeCallback {
    void onChecked(boolean checked);
}

/*
 * Callback that receives the new on/off state after a toggle.
 */
package unnamed;

public interface ToggleListener {
    void onToggled(boolean checked);
}

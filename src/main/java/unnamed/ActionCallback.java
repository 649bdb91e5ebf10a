/*
 * Declares a single no-argument callback, onAction, that is used to signal that an action
 * happened.
 */
package unnamed;

public interface ActionCallback {
    
    void onAction();

}

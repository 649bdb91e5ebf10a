/*
 * Holds the main activity under the MainActivityCallback type and declares no methods of its own.
 */
package unnamed;

import uk.co.dalsanor.constructionskillsbase.MainActivity;

public class SelectorChangeListener implements MainActivityCallback {
    final MainActivity activity;

    public SelectorChangeListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}

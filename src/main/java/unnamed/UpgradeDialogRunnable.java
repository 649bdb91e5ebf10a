/*
 * Runnable that shows the activity's prebuilt upgrade dialog unless the activity's flag says it
 * has already been shown.
 */
package unnamed;

import uk.co.cytavex.map.lite.MapLiteQuestionActivity;

/**
 * Shows the lite variant's upgrade dialog, once per activity.
 */
public class UpgradeDialogRunnable implements Runnable {
    final MapLiteQuestionActivity activity;

    public UpgradeDialogRunnable(MapLiteQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.upgradeDialogShown) {
            activity.upgradeDialog.show();
            // The flag is set after show, so any later run on the same activity does nothing.
            activity.upgradeDialogShown = true;
        }
    }
}

/*
 * Question screen variant that prepares an upgrade dialog on creation and posts an
 * UpgradeDialogRunnable to the UI thread whenever feedback is shown. A shown flag is saved into
 * the instance-state bundle and read back in both onCreate and onRestoreInstanceState, so it
 * survives recreation such as rotation.
 */
package uk.co.cytavex.map.lite;

import android.app.Dialog;
import android.os.Bundle;

import uk.co.dalsanor.constructionskillsbase.QuestionActivity;
import uk.co.dalsanor.imagitechlibrary.util.UpgradeUtils;

import unnamed.UpgradeDialogRunnable;

public class MapLiteQuestionActivity extends QuestionActivity {
    private static final String UPGRADE_DIALOG_STATE = "shown_upgrade_dialog";

    public Dialog upgradeDialog;
    public boolean upgradeDialogShown = false;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated on every onCreate, even after a restore, because the dialog object itself is
        // not put into the bundle.
        upgradeDialog = UpgradeUtils.createUpgradeDialog(R.string.map_lite_upgrade_title, this, this.getString(R.string.map_lite_upgrade_message));
        if (savedInstanceState != null) {
            upgradeDialogShown = savedInstanceState.getBoolean(UPGRADE_DIALOG_STATE);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(UPGRADE_DIALOG_STATE, upgradeDialogShown);
    }

    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        upgradeDialogShown = savedInstanceState.getBoolean(UPGRADE_DIALOG_STATE);
    }

    @Override
    public void onFeedbackShown() {
        super.onFeedbackShown();
        runOnUiThread(new UpgradeDialogRunnable(this));
    }
}

/*
 * Main-screen variant that, on resume, shows an upgrade dialog while the first-time flag is unset
 * and then sets the flag so later resumes skip it.
 */
package uk.co.cytavex.map.lite;

import uk.co.dalsanor.constructionskillsbase.FirstTimePreferenceUtils;
import uk.co.dalsanor.constructionskillsbase.MainActivity;
import uk.co.dalsanor.imagitechlibrary.util.UpgradeUtils;

public class MapLiteMainActivity extends MainActivity {
    @Override
    public void onResume() {
        super.onResume();
        if (!FirstTimePreferenceUtils.isFirstTimeRan(this)) {
            UpgradeUtils.showUpgradeDialog(R.string.map_lite_upgrade_title, this, this.getString(R.string.map_lite_upgrade_message));
            // The flag is set after the dialog is shown, so the dialog appears only once.
            FirstTimePreferenceUtils.setFirstTimeRan(this, true);
        }
    }
}

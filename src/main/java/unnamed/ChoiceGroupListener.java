/*
 * Reacts to a new selection in the session filter group. It sets the checked state of every
 * compound-button child to match the chosen id, then maps that id to the fragment's show-done and
 * show-not-done flags. Last, it asks the fragment to refresh its sessions with those flags.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import uk.co.dalsanor.constructionskillsbase.R;
import uk.co.dalsanor.constructionskillsbase.SessionProgressFragment;

public class ChoiceGroupListener implements RadioGroup.OnCheckedChangeListener {

    final SessionProgressFragment fragment;

    public ChoiceGroupListener(SessionProgressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // check only the selected child, uncheck all others
        for (int i = 0, count = group.getChildCount(); i < count; i++) {
            View child = group.getChildAt(i);
            // Children that are not CompoundButtons are left untouched.
            if (child instanceof CompoundButton) {
                CompoundButton button = (CompoundButton) child;
                if (child.getId() != checkedId) {
                    button.setChecked(false);
                } else {
                    button.setChecked(true);
                }
            }
        }

        // filter_not_done shows only unfinished sessions and filter_done shows only finished ones.
        // Any other id shows both, including -1, which RadioGroup reports when the selection is
        // cleared.
        if (checkedId == R.id.filter_not_done) {
            SessionProgressFragment.setShowNotDone(fragment, true);
            SessionProgressFragment.setShowDone(fragment, false);
        } else if (checkedId == R.id.filter_done) {
            SessionProgressFragment.setShowNotDone(fragment, false);
            SessionProgressFragment.setShowDone(fragment, true);
        } else {
            SessionProgressFragment.setShowNotDone(fragment, true);
            SessionProgressFragment.setShowDone(fragment, true);
        }
        // The refresh comes after both flags are set, so the sessions are rebuilt once with a
        // consistent pair.
        SessionProgressFragment.refreshSessions(fragment);
    }

};

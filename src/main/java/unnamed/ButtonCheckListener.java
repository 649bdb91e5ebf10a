/*
 * Stops the fragment's filter group from ending up with nothing selected. Checking a button
 * selects it in the group, and unchecking the group's selected button checks it again at once.
 */
package unnamed;

import android.widget.CompoundButton;

import uk.co.dalsanor.constructionskillsbase.SessionProgressFragment;

public class ButtonCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SessionProgressFragment fragment;

    public ButtonCheckListener(SessionProgressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked) {
        if (isChecked) {
            // Passing the id to the group lets the group update its own selection and notify its
            // own change listener.
            SessionProgressFragment.getFilterGroup(fragment).check(buttonView.getId());
        } else {
            // Only the selected button is forced back on. Unchecks of any other button pass
            // through.
            if (buttonView.getId() == SessionProgressFragment.getFilterGroup(fragment).getCheckedRadioButtonId()) {
                buttonView.setChecked(true);
            }
        }

    }

};

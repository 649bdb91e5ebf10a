/*
 * Fragment for the start of a case study that only inflates fragment_case_study_intro and stores
 * two FlagAccessor flags, with left mapped to completed and right to visible.
 */
package uk.co.dalsanor.constructionskillsbase;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import unnamed.FlagAccessor;

public class CaseStudyIntroFragment extends Fragment implements FlagAccessor {

    /**
     * Starts incomplete and visible, like the end-of-study fragment.
     */
    private boolean completed = false;
    private boolean visible = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the container adds the view itself.
        final View view = inflater.inflate(R.layout.fragment_case_study_intro, container, false);

        return view;
    }

    @Override
    public void setLeftEnabled(boolean enabled) {
        completed = enabled;
    }

    @Override
    public void setRightEnabled(boolean enabled) {
        visible = enabled;
    }

    @Override
    public boolean isLeftEnabled() {
        return completed;
    }

    @Override
    public boolean isRightEnabled() {
        return visible;
    }

}

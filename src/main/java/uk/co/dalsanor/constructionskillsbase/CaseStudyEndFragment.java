/*
 * Fragment for the end of a case study: it inflates fragment_case_study_end, keeps that layout's
 * button, and once the activity exists attaches a CaseStudyEndClickListener built on this
 * fragment. It exposes two flags through FlagAccessor for other code to read and set.
 */
package uk.co.dalsanor.constructionskillsbase;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import unnamed.CaseStudyEndClickListener;
import unnamed.FlagAccessor;

/**
 * In FlagAccessor, left maps to completed and right to visible; isLeftEnabled reports completed. The
 * fragment starts incomplete and visible.
 */
public class CaseStudyEndFragment extends Fragment implements FlagAccessor {
    private boolean completed = false;
    private boolean visible = true;

    private Button button;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_case_study_end, container, false);

        // Kept as a field because the listener is attached later, in onActivityCreated, after
        // onCreateView has run.
        button = (Button) view.findViewById(R.id.case_study_button);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        button.setOnClickListener(new CaseStudyEndClickListener(this));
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

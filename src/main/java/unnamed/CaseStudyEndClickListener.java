/*
 * Finishes the activity that hosts the given CaseStudyEndFragment whenever the listened view is
 * clicked.
 */
package unnamed;

import android.view.View;

import uk.co.dalsanor.constructionskillsbase.CaseStudyEndFragment;

public class CaseStudyEndClickListener implements View.OnClickListener {
    final CaseStudyEndFragment fragment;

    public CaseStudyEndClickListener(CaseStudyEndFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}

/*
 * Click listener that makes the report container fragment switch between its report and review
 * views.
 */
package unnamed;

import android.view.View;

import uk.co.dalsanor.constructionskillsbase.ExamReportContainerFragment;

public class ReportContainerClickListener implements View.OnClickListener {
    final ExamReportContainerFragment fragment;

    public ReportContainerClickListener(ExamReportContainerFragment examReportContainerFragment) {
        this.fragment = examReportContainerFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.toggleReportReview();
    }
}

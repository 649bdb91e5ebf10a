/*
 * Item-click listener that toggles the tapped position's checked state in the report list adapter.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import uk.co.dalsanor.constructionskillsbase.ExamReportListFragment;

public class ReportItemClickListener implements AdapterView.OnItemClickListener {
    final ExamReportListFragment fragment;

    public ReportItemClickListener(ExamReportListFragment examReportListFragment) {
        this.fragment = examReportListFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // toggleItem flips the stored state and refreshes the list, which shows or hides that
        // row's pass-mark detail line.
        ExamReportListFragment.getAdapter(this.fragment).toggleItem(position);
    }
}

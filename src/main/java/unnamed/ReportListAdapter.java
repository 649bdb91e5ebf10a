/*
 * Adapter for an exam report list of QuestionStatus entries, drawn as two row kinds: category rows
 * for PassMarkCategoryScore and header rows for ExamSection. Each row gets a background colour
 * from its pass state. A per-position checked flag, flipped by toggleItem, shows an extra line
 * with the pass mark and total. Views are recycled through holder objects stored as view tags, and
 * getItemViewType keeps the two layouts apart.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

import uk.co.dalsanor.constructionskillsbase.ExamReportListFragment;
import uk.co.dalsanor.imagitechlibrary.Utils;

public class ReportListAdapter extends ArrayAdapter<QuestionStatus> {
    final ExamReportListFragment fragment;
    /**
     * Keyed by adapter position, not by item. setCheckedStates can swap in a saved set, which must
     * match the current item order.
     */
    private ParcelableBooleanArray checkedStates = new ParcelableBooleanArray();

    public ReportListAdapter(ExamReportListFragment examReportListFragment, Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
        this.fragment = examReportListFragment;
    }

    /**
     * Notifying right after storing the state makes getView run again, so the detail line appears
     * or disappears at once.
     */
    public void setItemChecked(int position, boolean checked) {
        this.checkedStates.put(position, checked);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Resources resources = this.fragment.getResources();
        // The incomplete colour is the default, used when isSelected is false.
        int color = resources.getColor(R.color.reportBackgroundIncomplete);
        int passColor = resources.getColor(R.color.reportBackgroundPass);
        int failColor = resources.getColor(R.color.reportBackgroundFail);
        QuestionStatus questionStatus = getItem(position);
        // If isSelected is true and the overall score equals the total score, for example 10 of
        // 10, the fail colour is used. Any other selected entry, for example 8 of 10, gets the
        // pass colour.
        if (questionStatus.isSelected() && questionStatus.getTotalScore() == questionStatus.getOverallScore()) {
            color = failColor;
        } else if (questionStatus.isSelected()) {
            color = passColor;
        }
        View row;
        ReportItemHolder reportItemHolder;
        ReportHeaderHolder reportHeaderHolder;
        switch (getItemViewType(position)) {
            case 0:
                Object itemTag;
                // A recycled view is reused only when its tag is a ReportItemHolder. Any other
                // view is replaced by a freshly inflated category layout.
                if (view == null || (itemTag = view.getTag()) == null || !(itemTag instanceof ReportItemHolder)) {
                    row = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.exam_report_category_item, viewGroup, false);
                    reportItemHolder = new ReportItemHolder((ImageView) row.findViewById(R.id.icon), (TextView) row.findViewById(R.id.title), (TextView) row.findViewById(R.id.score), (TextView) row.findViewById(R.id.passMark));
                    row.setTag(reportItemHolder);
                } else {
                    reportItemHolder = (ReportItemHolder) view.getTag();
                    row = view;
                }
                reportItemHolder.titleView.setText(questionStatus.getLabel());
                // format_pass_mark receives the overall score and then the total, for example 7
                // and 10.
                reportItemHolder.scoreView.setText(this.fragment.getString(R.string.format_pass_mark, new Object[]{Integer.valueOf(questionStatus.getOverallScore()), Integer.valueOf(questionStatus.getTotalScore())}));
                reportItemHolder.scoreView.setBackgroundColor(color);
                if (questionStatus instanceof PassMarkCategoryScore) {
                    row.setBackgroundColor(Color.TRANSPARENT);
                    reportItemHolder.titleView.setTextColor(resources.getColor(R.color.shapes_transparent_grey));
                    // Labels containing "Case Study" get the case-study icon. Every other category
                    // gets a coloured swatch.
                    if (questionStatus.getLabel().contains("Case Study")) {
                        reportItemHolder.icon.setImageResource(R.drawable.case_study_small);
                    } else {
                        TypedArray graphColours = resources.obtainTypedArray(R.array.graph_colours);
                        // The category's colour index is shifted down by one before it picks a
                        // colour from graph_colours. The TypedArray is recycled right after the
                        // lookup, as Android requires.
                        int colourFromIndex = Utils.getColourFromIndex(graphColours, ((PassMarkCategoryScore) questionStatus).getColourIndex() - 1);
                        graphColours.recycle();
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setColor(colourFromIndex);
                        // The swatch width comes from the regular bar height and its height from
                        // the small bar height.
                        gradientDrawable.setSize(resources.getDimensionPixelSize(R.dimen.report_progress_bar_height), resources.getDimensionPixelSize(R.dimen.report_progress_bar_height_small));
                        reportItemHolder.icon.setImageDrawable(gradientDrawable);
                    }
                }
                // The detail line uses the category's pass mark and total, and shows only while
                // that position is checked.
                if ((questionStatus instanceof PassMarkCategoryScore) && getCheckedStates().get(position)) {
                    PassMarkCategoryScore passMarkCategoryScore = (PassMarkCategoryScore) questionStatus;
                    reportItemHolder.detailView.setText(this.fragment.getString(R.string.format_category_text, new Object[]{Integer.valueOf(passMarkCategoryScore.getPassMark()), Integer.valueOf(questionStatus.getTotalScore())}));
                    reportItemHolder.detailView.setVisibility(View.VISIBLE);
                    reportItemHolder.detailView.setBackgroundColor(color);
                    break;
                }
                // Hiding the line here stops a recycled row from keeping the detail text of an
                // earlier checked row.
                reportItemHolder.detailView.setVisibility(View.GONE);
                break;
            case 1:
                Object headerTag;
                // The same tag check as for category rows, but it requires a ReportHeaderHolder
                // before reusing the view.
                if (view == null || (headerTag = view.getTag()) == null || !(headerTag instanceof ReportHeaderHolder)) {
                    row = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.exam_report_section_item, viewGroup, false);
                    reportHeaderHolder = new ReportHeaderHolder((TextView) row.findViewById(R.id.passMark), (TextView) row.findViewById(R.id.title), (TextView) row.findViewById(R.id.score));
                    row.setTag(reportHeaderHolder);
                } else {
                    reportHeaderHolder = (ReportHeaderHolder) view.getTag();
                    row = view;
                }
                // The header reads "Label: PASS" or "Label: FAIL", with the verdict in bold and
                // upper-cased using Locale.US.
                reportHeaderHolder.titleView.setText(Html.fromHtml("<p>" + questionStatus.getLabel() + ": <b>" + (questionStatus.isSelected() ? this.fragment.getString(R.string.pass) : this.fragment.getString(R.string.fail)).toUpperCase(Locale.US) + "</b></p>"));
                reportHeaderHolder.detailView.setText(this.fragment.getString(R.string.format_pass_mark, new Object[]{Integer.valueOf(questionStatus.getOverallScore()), Integer.valueOf(questionStatus.getTotalScore())}));
                // Section headers get white text on the status colour, so the whole header shows
                // pass or fail.
                if (questionStatus instanceof ExamSection) {
                    reportHeaderHolder.titleView.setTextColor(Color.WHITE);
                    row.setBackgroundColor(color);
                }
                // While checked, the header's passMark view shows the section pass mark and total.
                // Otherwise it is hidden so recycled headers start clean.
                if ((questionStatus instanceof ExamSection) && getCheckedStates().get(position)) {
                    ExamSection examSection = (ExamSection) questionStatus;
                    reportHeaderHolder.scoreView.setText(this.fragment.getString(R.string.format_category_text, new Object[]{Integer.valueOf(examSection.getPassMark()), Integer.valueOf(questionStatus.getTotalScore())}));
                    reportHeaderHolder.scoreView.setVisibility(View.VISIBLE);
                    break;
                }
                reportHeaderHolder.scoreView.setVisibility(View.GONE);
                break;
            default:
                // Only items whose view type is neither 0 nor 1 reach this branch.
                row = null;
                break;
        }
        return row;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the category layout and type 1 the header layout. -1 equals
        // AdapterView.ITEM_VIEW_TYPE_IGNORE, so such rows are never recycled.
        QuestionStatus questionStatus = getItem(position);
        if (questionStatus instanceof PassMarkCategoryScore) {
            return 0;
        }
        if (questionStatus instanceof ExamSection) {
            return 1;
        }
        return -1;
    }

    @Override
    public int getViewTypeCount() {
        // Must stay equal to the number of recyclable types returned by getItemViewType.
        return 2;
    }

    public ParcelableBooleanArray getCheckedStates() {
        return this.checkedStates;
    }

    public void setCheckedStates(ParcelableBooleanArray parcelableBooleanArray) {
        this.checkedStates = parcelableBooleanArray;
    }

    /**
     * Flips the stored flag for the position and, through setItemChecked, refreshes the list.
     */
    public void toggleItem(int position) {
        setItemChecked(position, !this.checkedStates.get(position));
    }
}

/*
 * List adapter over LabelledFlag entries that shows each label with a tick icon when the flag is
 * true and a red flag icon when it is false. setShowIncorrectOnly swaps the shown items between
 * the full list and a cached sublist of entries whose flag is false. That sublist is built lazily
 * by rebuildIncorrectList. getItemId reports each item's index in the full list, so ids stay the
 * same in both modes.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import uk.co.dalsanor.constructionskillsbase.ExamPostTestReviewFragment;

public class ExamQuestionAdapter extends ArrayAdapter<LabelledFlag> {
    private boolean showIncorrectOnly;
    final ExamPostTestReviewFragment fragment;
    /**
     * Set only by the constructor. It must be non-null before setShowIncorrectOnly or getItemId is
     * used.
     */
    private List<LabelledFlag> allQuestions;
    /**
     * Stays null until the filtered mode is first requested. It is then kept, so
     * rebuildIncorrectList must be called again if the flags in allQuestions change.
     */
    private List<LabelledFlag> incorrectQuestions;

    public ExamQuestionAdapter(ExamPostTestReviewFragment examPostTestReviewFragment, Context context, List list) {
        super(context, R.layout.exam_questions_review_list_item);
        this.fragment = examPostTestReviewFragment;
        if (list != null) {
            this.allQuestions = list;
            addQuestions(this.allQuestions);
        }
    }

    /**
     * Both branches clear the adapter before adding, so the shown items are always exactly one of
     * the two lists, never a mix.
     */
    public void setShowIncorrectOnly(boolean showIncorrectOnly) {
        if (showIncorrectOnly) {
            // The filtered list is built lazily on first use
            if (this.incorrectQuestions == null) {
                rebuildIncorrectList();
            }
            clear();
            addQuestions(this.incorrectQuestions);
        } else {
            clear();
            addQuestions(this.allQuestions);
        }
        this.showIncorrectOnly = showIncorrectOnly;
        notifyDataSetChanged();
    }

    /**
     * Keeps the order of allQuestions. For example [A true, B false, C false] gives [B, C].
     */
    public void rebuildIncorrectList() {
        Iterator<LabelledFlag> it = this.allQuestions.iterator();
        this.incorrectQuestions = new ArrayList<>();
        while (it.hasNext()) {
            LabelledFlag labelledFlag = it.next();
            if (!labelledFlag.isFlag()) {
                this.incorrectQuestions.add(labelledFlag);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given and only inflates a new row when convertView
        // is null.
        View view = convertView == null ? ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.exam_questions_review_list_item, parent, false) : convertView;
        LabelledFlag labelledFlag = getItem(position);
        TextView textView = (TextView) view.findViewById(R.id.question_label);
        ImageView imageView = (ImageView) view.findViewById(R.id.answer_status);
        textView.setText(labelledFlag.getLabel());
        if (labelledFlag.isFlag()) {
            imageView.setImageResource(R.drawable.correct);
        } else {
            imageView.setImageResource(R.drawable.flag_red);
        }
        return view;
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the position in the full list. In the example, B and C show at
        // positions 0 and 1 but get ids 1 and 2. indexOf uses equals, so for duplicate entries it
        // returns the first match.
        return this.allQuestions.indexOf(getItem(position));
    }

    /**
     * Adds the entries one at a time through ArrayAdapter.add, in the collection's order.
     */
    public void addQuestions(Collection<LabelledFlag> collection) {
        for (LabelledFlag question : collection) {
            add(question);
        }
    }
}

/*
 * Supplies list rows for question search results. Each row shows the question's position, starting
 * from 1, and its text, formatted through a string resource and rendered as HTML. Beside the text
 * is a strip coloured from the category's colour index. The adapter keeps the given list as its
 * own, and every count and row lookup reads from that list.
 */
package unnamed;

import android.content.res.TypedArray;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import uk.co.dalsanor.constructionskillsbase.QuestionSearchFragment;
import uk.co.dalsanor.imagitechlibrary.Utils;

public class QuestionListAdapter extends BaseAdapter{
	
	private final List<Question> questions;
	/**
	 * Taken from the fragment's activity the first time a row has to be inflated, then reused for
	 * later rows.
	 */
	private LayoutInflater inflater;

	final QuestionSearchFragment fragment;
	
	public QuestionListAdapter(QuestionSearchFragment fragment, List questions){
		this.fragment = fragment;
		this.questions = questions;
	}
	
	@Override
	public int getCount() {
		return questions.size();
	}

	public Question getQuestion(int position) {
		return questions.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getQuestion(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position in the list.
		return position;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled row view is reused as it is, and only its text and colour are reset below; a
		// new view is inflated only when none is offered.
		if(view == null){
			if(inflater == null)
				inflater = fragment.getActivity().getLayoutInflater();
			view = inflater.inflate(R.layout.list_item_search_result, parent, false);
		}

		// The position is shifted by one so the first row is numbered 1, and the question text is
		// passed in as the second format argument.
		String questionHtml = String.format(fragment.getString(R.string.list_item_search), position + 1, getQuestion(position).getQuestionText());
		Spanned questionSpanned = Html.fromHtml(questionHtml);
		TextView title = (TextView) view.findViewById(android.R.id.text1);
		title.setText(questionSpanned);

        View coloursLayout = view.findViewById(R.id.category_colours);
        // Category colour indices start at 1 while array entries start at 0, so a colour index of
        // 3 reads entry 2 of current_category_colours.
        int colourIndex = questions.get(position).getCategory().getColourIndex() - 1;
        TypedArray arr = fragment.getResources().obtainTypedArray(R.array.current_category_colours);
        int colour = Utils.getColourFromIndex(arr, colourIndex);
        // The typed array is recycled once the colour has been read, after which it must not be
        // used.
        arr.recycle();
        coloursLayout.setBackgroundColor(colour);

        return view;
	}

}

/*
 * The page's state is three fields (query, includeAnswers, questions) that go round a loop.
 * onCreate reads them from the arguments and onCreateView shows them. triggerSearch sets the first
 * two and runs a QuestionSearchTask, and setResults stores what comes back and redraws the list.
 * The public static accessors give that task and the listener classes access to the private views
 * and state. A tap packs the state into the intent and finishes this activity, so the page is
 * later rebuilt only from those arguments.
 */
package uk.co.dalsanor.constructionskillsbase;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import unnamed.PracticeSearchClickListener;
import unnamed.Question;
import unnamed.QuestionListAdapter;
import unnamed.QuestionSearchTask;
import unnamed.QuestionSearcher;
import unnamed.SearchBarOffsetListener;
import unnamed.SearchEditorActionListener;
import unnamed.SearchTextAnimationListener;

/**
 * The question search page: finds questions by a phrase (optionally in their answers too), lists
 * them by category, opens a tapped result among the others, and starts a custom test of them.
 * Its state goes back to QuestionActivity as "question_search_other_args" through buildArguments.
 */
public class QuestionSearchFragment extends Fragment implements AdapterView.OnItemClickListener {

	private EditText searchEditText;
	private CompoundButton includeAnswersCheck;
	private TextView countText;
	private View headerView;
	private View listContainer;
	private ListView resultsList;
	private View progressView;
	private View messageText;

	private String query;
	private boolean includeAnswers;
	/**
	 * setResults stores an empty result as null, so a list left here by setResults always has at
	 * least one question.
	 */
	private List<Question> questions;
	private QuestionListAdapter resultsAdapter;

	public static QuestionSearchFragment newInstance(Bundle args) {
		QuestionSearchFragment fragment = new QuestionSearchFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * The phrase, the answers option and the results, in the form newInstance takes back.
	 */
	public Bundle buildArguments() {
		Bundle args = new Bundle();
		args.putString("query", query);
		args.putBoolean("include_answers", includeAnswers);
		// The key is left out when there are no results. onCreate then reads null, and the page
		// reopens with a hidden header.
		if (questions != null) {
			// Bundle only takes an ArrayList for parcelable lists, so a new ArrayList is built;
			// later changes to the questions field do not reach the bundle.
			args.putParcelableArrayList("questions", new ArrayList<Question>(questions));
		}
		return args;
	}

	// STATIC INTERFACE
	public static View getProgressView(QuestionSearchFragment fragment) {
		return fragment.progressView;
	}

	public static List<Question> getQuestions(QuestionSearchFragment fragment) {
		return fragment.questions;
	}

	public static String[] getQuestionIds(QuestionSearchFragment fragment) {
		// Ids are in list order, so index i matches row i of the results list, which lets
		// onItemClick pass the tapped position. Requires questions to be non-null.
		String[] ids = new String[fragment.questions.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = fragment.questions.get(i).getUniqueId();
		}
		return ids;
	}

	public static TextView getCountText(QuestionSearchFragment fragment) {
		return fragment.countText;
	}

	public static View getListContainer(QuestionSearchFragment fragment) {
		return fragment.listContainer;
	}

	public static View getHeaderView(QuestionSearchFragment fragment) {
		return fragment.headerView;
	}

	public static QuestionListAdapter getResultsAdapter(QuestionSearchFragment fragment) {
		return fragment.resultsAdapter;
	}

	public static View getMessageText(QuestionSearchFragment fragment) {
		return fragment.messageText;
	}

	public static CompoundButton getIncludeAnswersCheck(QuestionSearchFragment fragment) {
		return fragment.includeAnswersCheck;
	}

	public static EditText getSearchEditText(QuestionSearchFragment fragment) {
		return fragment.searchEditText;
	}

	public static void triggerSearch(QuestionSearchFragment fragment, String query, boolean includeAnswers) {
		// The fields are set before the task starts, so buildArguments already reflects this
		// search while the results are still pending.
		fragment.query = query;
		fragment.includeAnswers = includeAnswers;
		// The task gets the query and an "include_answers" marker; when answers are excluded, null
		// takes the marker's place.
		new QuestionSearchTask(fragment, new QuestionSearcher(fragment.getActivity()))
				.execute(new String[]{query, includeAnswers ? "include_answers" : null});
	}

	/**
	 * Shows the results of a search; null means nothing matched.
	 */
	public static void setResults(QuestionSearchFragment fragment, List<Question> results) {
		fragment.questions = results;
		// The progress view is hidden in both outcomes.
		fragment.progressView.setVisibility(View.GONE);
		// When nothing matched, the list and adapter are cleared, the header is hidden at once
		// without animation, and the message is shown.
		if (results == null || results.isEmpty()) {
			fragment.questions = null;
			fragment.resultsAdapter = null;
			fragment.resultsList.setAdapter(null);
			ViewHelper.setAlpha(fragment.headerView, 0f);
			fragment.messageText.setVisibility(View.VISIBLE);
		} else {
			// The new adapter is set before the fades start.
			fragment.resultsAdapter = new QuestionListAdapter(fragment, results);
			fragment.resultsList.setAdapter(fragment.resultsAdapter);
			// Fade out the old list, then the listener writes the count and brings both back.
			ObjectAnimator.ofFloat(fragment.listContainer, "alpha", 0f).setDuration(150).start();
			ObjectAnimator fadeOut = ObjectAnimator.ofFloat(fragment.headerView, "alpha", 0f);
			fadeOut.setDuration(150);
			// Both fades last 150 ms, but only the header's carries the listener, which is given
			// the result count and 100.
			fadeOut.addListener(new SearchTextAnimationListener(fragment, results.size(), 100));
			fadeOut.start();
		}
	}

	// EVENT HANDLING
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// When there are no arguments, the fields stay at null and false, so the page opens empty.
		if (args != null) {
			query = args.getString("query");
			includeAnswers = args.getBoolean("include_answers");
			questions = args.getParcelableArrayList("questions");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_question_search, container, false);

		searchEditText = (EditText) view.findViewById(R.id.search_text);
		// Editor actions on the search box go to SearchEditorActionListener.
		searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
		includeAnswersCheck = (CompoundButton) view.findViewById(R.id.search_include_answers);
		countText = (TextView) view.findViewById(R.id.search_count);
		// A pre-draw listener, so SearchBarOffsetListener runs before each draw of the view tree.
		countText.getViewTreeObserver().addOnPreDrawListener(new SearchBarOffsetListener(this));
		headerView = view.findViewById(R.id.search_header);
		view.findViewById(R.id.search_practice).setOnClickListener(new PracticeSearchClickListener(this));
		listContainer = view.findViewById(R.id.search_list_container);
		resultsList = (ListView) view.findViewById(R.id.search_results);
		resultsList.setOnItemClickListener(this);
		progressView = view.findViewById(R.id.search_progress);
		messageText = view.findViewById(R.id.search_message);

		// The values read in onCreate are pushed into the new views. On a first open the query is
		// null, and setText shows an empty box.
		searchEditText.setText(query);
		includeAnswersCheck.setChecked(includeAnswers);
		if (questions != null) {
			// Restored results are shown as they were, without the animation.
			resultsAdapter = new QuestionListAdapter(this, questions);
			resultsList.setAdapter(resultsAdapter);
			// The count string is formatted with questions.size(); for example, five restored
			// results pass 5.
			countText.setText(getString(R.string.header_questions_text, questions.size()));
		} else {
			// With no results the header starts invisible, matching what setResults does when
			// nothing matched.
			ViewHelper.setAlpha(headerView, 0f);
		}
		return view;
	}

	/**
	 * Opens the results as questions to view, at the tapped one, with this page as the last.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), VariantConfig.getQuestionActivityClass());
		intent.putExtra("selection_type", "question_search_view");
		// The id array and the list share the same order, so the tapped position also indexes the
		// ids the question activity receives.
		intent.putExtra("question_ids", getQuestionIds(this));
		intent.putExtra("question_selected", position);
		intent.putExtra("question_search_other_args", buildArguments());
		startActivity(intent);
		// Finishing this activity means the search page survives only through the arguments just
		// put in the intent.
		getActivity().finish();
	}
}

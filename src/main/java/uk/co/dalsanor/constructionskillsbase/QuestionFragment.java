/*
 * Drives a single multiple-choice question of up to six answers in a list fragment. It reads the
 * question from its argument bundle, pairs each answer text with its media name, rearranges the
 * pairs into a stored random display order and hands them to the adapter. Taps toggle slots in
 * selectedAnswers, and the question counts as answered once the number selected equals
 * correct_answer_count. checkAnswer compares those slots with the correct answers, put into the
 * same display order, and moves questionState to 2. State is saved and restored through bundles,
 * swipe permission is forwarded to the host activity, and subclasses supply the answered,
 * unanswered and unready displays.
 */
package uk.co.dalsanor.constructionskillsbase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.dalsanor.imagitechlibrary.ControllableViewPager;
import uk.co.dalsanor.imagitechlibrary.Logger;

import unnamed.AdapterRefreshRunnable;
import unnamed.Counter;
import unnamed.FlagAccessor;
import unnamed.IndexSelectListener;
import unnamed.PairArrayAdapter;
import unnamed.QuestionDialogClickListener;
import unnamed.QuestionLongClickListener;
import unnamed.TranslateAnimationRunnable;

public abstract class QuestionFragment
		extends SherlockListFragment
		implements AdapterView.OnItemLongClickListener,  FlagAccessor, ControllableViewPager.MovementController
{
	/**
	 * Starts at Counter.count; the value 2 marks a finished question, set by finishQuestion and
	 * tested in populateView.
	 */
	public int questionState = Counter.count;
	protected Logger logger = new Logger("QuestionFragment");
	private ControllableViewPager.MovementController swipeController;
	public Bundle questionArgs = null;
	protected boolean initialised = false;
	/**
	 * Indexed by displayed row, not original answer number, and compared element by element with
	 * correctAnswers, so both arrays must have the same length for a match.
	 */
	public boolean[] selectedAnswers = new boolean[6];
	/**
	 * Stays null until populateView builds it in display order; checkAnswer rebuilds it if still
	 * null.
	 */
	public boolean[] correctAnswers = null;
	boolean pendingUpdate = false;
	protected boolean canSwipeLeft = false;
	protected boolean canSwipeRight = false;
	public boolean answered = false;
	public ListView listView;
	public Activity activity;
	protected ImageView questionMedia;
	protected View.OnLongClickListener longClickListener;
	TextView questionText;
	private View questionContainer;
	private boolean viewed;
	/**
	 * answerTexts and answerPairs are filled in parallel, and after reorderAnswers both are in
	 * display order.
	 */
	private ArrayList<String> answerTexts;
	/**
	 * Entry i is the original answer index shown at display row i.
	 */
	private ArrayList<Integer> randomAnswerOrder;
	private List<Pair<String, String>> answerPairs;
	public PairArrayAdapter adapter;

	public static View getQuestionContainer(final QuestionFragment fragment)
	{
		return fragment.questionContainer;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		answerTexts = new ArrayList<String>();
		answerPairs = new ArrayList<Pair<String, String>>();

		// The argument bundle itself is kept, so later putAll calls in restoreViewState and
		// onActivityResult write into the fragment's arguments.
		final Bundle args = getArguments();
		if (args != null)
		{
			questionArgs = args;
		}
		else
		{
			questionArgs = null;
		}
	}

	@Override
	public void onAttach(final Activity activity)
	{
		super.onAttach(activity);

		this.activity = activity;
		try
		{
			// If the cast fails, swipeController stays null and the swipe setters only record the
			// flag locally.
			swipeController = (ControllableViewPager.MovementController) activity;
		}
		catch (final ClassCastException exc)
		{
			logger.error("Activity " + activity + " must implement MovementController");
		}
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Exactly one correct answer gives single choice; any other count gives multiple choice,
	 * including a missing key, which getInt reads as 0.
	 */
	protected static void setChoiceModeFromState(final ListView listView, final Bundle state)
	{
		int choiceMode;
		if (state != null)
		{
			choiceMode = state.getInt("correct_answer_count") == 1 ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE;
		}
		else
		{
			choiceMode = ListView.CHOICE_MODE_MULTIPLE;
		}
		listView.setChoiceMode(choiceMode);
	}

	/**
	 * Left empty without calling super, so a state passed here is not applied; state flows through
	 * buildSavedState and restoreViewState instead.
	 */
	@Override
	public void setInitialSavedState(final SavedState rs)
	{
	}

	@Override
	public void onListItemClick(final ListView listView, final View v, final int position, final long id)
	{
		// Rows disabled by disableAnswers ignore taps entirely.
		if (adapter.isEnabled(position))
		{
			super.onListItemClick(listView, v, position, id);

			switch (listView.getChoiceMode())
			{
				case ListView.CHOICE_MODE_SINGLE:
					// Clearing first guarantees exactly one slot is true, and single choice counts
					// as answered at once.
					selectedAnswers = resetSelectedAnswersState(selectedAnswers);
					selectedAnswers[position] = true;
					setAnsweredState(true, true);
					break;

				case ListView.CHOICE_MODE_MULTIPLE:
					if (questionArgs != null)
					{
						final int correctAnswersCount = questionArgs.getInt("correct_answer_count");

						int selectedItemCount = 0;
						for (final boolean selected : selectedAnswers)
						{
							if (selected)
							{
								selectedItemCount++;
							}
						}

						// The limit only blocks new selections: with two correct answers and two
						// already chosen, a third row is refused, but tapping a chosen row passes
						// and toggles it off.
						if ((selectedItemCount >= correctAnswersCount) && !selectedAnswers[position])
						{
							// Selected more answers than there are correct ones
							Toast.makeText(activity, "Sorry, can't select more answers. Deselect one first.", Toast.LENGTH_LONG).show();

							// Ensure the UI is correctly reflecting the state (i.e. don't select the last answer selected)
							selectedAnswers[position] = false;
							// The list has already toggled the row's check before this callback
							// runs, so inverting it restores the previous look.
							listView.setItemChecked(position, !listView.isItemChecked(position));
						}
						else
						{
							// Not selected more answers than there are correct ones
							// therefore, toggle the state of the selected item
							selectedAnswers[position] = !selectedAnswers[position];

							// Answered becomes true only when the count is exactly equal, so
							// deselecting one answer makes the question unanswered again.
							final boolean allAnswersSelected = hasSelectedAllAnswers(listView);
							setAnsweredState(allAnswersSelected, true);
						}
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Requires questionArgs to be non-null; with correct_answer_count absent the target is 0, so
	 * an empty selection counts as complete.
	 */
	public boolean hasSelectedAllAnswers(final ListView listView)
	{
		final int correctAnswersCount = questionArgs.getInt("correct_answer_count");
		int selectedItemCount = 0;
		for (final boolean selected : selectedAnswers)
		{
			if (selected)
			{
				selectedItemCount++;
			}
		}
		return selectedItemCount == correctAnswersCount;
	}

	@Override
	public boolean onItemLongClick(final AdapterView<?> adapter, final View v, final int pos, final long id)
	{
		boolean ret = true;

		// Converts the tapped display row back to its original answer index before choosing a
		// flag.
		final int answer = randomAnswerOrder.get(pos);
		int flag = 0;
		// Map the original answer index to its flag value
		switch (answer)
		{
			// Indexes 0 to 4 map to 1, 2, 4, 8 and 16, index 5 to 8192, and any other index leaves
			// the flag at 0.
			case 0:
				flag = 1;
				break;

			case 1:
				flag = 2;
				break;

			case 2:
				flag = 4;
				break;

			case 3:
				flag = 8;
				break;

			case 4:
				flag = 16;
				break;

			case 5:
				flag = 8192;
				break;
		}

		// The field is null before onAttach, so the current activity is fetched as a fallback.
		if (activity == null)
		{
			activity = getActivity();
		}

		if (activity instanceof IndexSelectListener)
		{
			((IndexSelectListener) activity).onIndexSelected(flag);
		}
		else
		{
			// Returning false leaves the long press unconsumed when the activity cannot take the
			// index.
			ret = false;
		}

		return ret;
	}

	/**
	 * The base version stores only the flag; the showAnswered argument is not used here.
	 */
	protected void setAnsweredState(final boolean answered, final boolean showAnswered)
	{
		this.answered = answered;
	}

	protected void updateInterceptState()
	{
		if (answered)
		{
			showAnswered();
		}
		else
		{
			showUnanswered();
		}

		final View view = getView();
		// Stop the parent intercepting touches while swiping is disabled in both directions
		try
		{
			// Only when both swipe directions are blocked is the parent told to stop intercepting
			// touches; a null view or a view that is not a ViewGroup throws and is just logged.
			final boolean disableIntercept = !canSwipeLeft && !canSwipeRight;
			((ViewGroup) view).requestDisallowInterceptTouchEvent(disableIntercept);
		}
		catch (final Exception e)
		{
			logger.warning(e.getMessage());
		}
	}

	abstract protected void showUnanswered();

	abstract protected void showAnswered();

	abstract protected void showUnready();

	private void onViewBound(final View view)
	{
		findViews(view);

		// This flag is one of the two preconditions updateView checks before populating.
		initialised = true;
	}

	protected void findViews(final View view)
	{
		questionText = (TextView) view.findViewById(R.id.question_text);
		questionContainer = view.findViewById(R.id.question_container);
		questionMedia = (ImageView) view.findViewById(R.id.question_media);
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// The choice mode and long-click listener are set before views are bound and populated, so
		// restored checks use the right mode.
		listView = getListView();

		if (questionArgs != null)
		{
			setChoiceModeFromState(listView, questionArgs);
		}

		listView.setOnItemLongClickListener(this);

		onViewBound(view);
		updateView();
	}

	public void updateView()
	{
		// Both the question bundle and bound views are needed; otherwise the call is skipped with
		// only a warning.
		if (questionArgs == null)
		{
			// No state currently restored
			logger.warning("updateView called but there is no state yet. Skipping call.");
		}
		else if (!initialised)
		{
			logger.warning("updateView called, not view has not initialised yet. Skipping update view call.");
		}
		else
		{
			populateView();
		}
	}

	protected void populateView()
	{
		logger.debug("updateView(): updating the view ");

		// Set the question text
		final String questionText = questionArgs.getString("question");
		logger.debug("question fragment: " + questionArgs.getInt("position"));
		this.questionText.setText(questionText);

		// A new listener is attached on every populate, replacing the previous one.
		longClickListener = new QuestionLongClickListener(this);
		questionContainer.setOnLongClickListener(longClickListener);

		// Answers
		randomAnswerOrder = questionArgs.getIntegerArrayList("random_answer_order");

		// ensure that if shuffled answers the correctanswers are shuffled in the same way
		correctAnswers = shuffleCorrectAnswers(questionArgs.getBooleanArray("correct_answer_array"));

		// If the adapter is empty initialise it
		if (adapter.getCount() == 0)
		{
			// Filled only while the adapter is empty, so repeated updateView calls do not
			// duplicate answers; addAnswer drops blank entries.
			addAnswer(questionArgs.getString("answer1_text"), questionArgs.getString("answer1_answer_media"));
			addAnswer(questionArgs.getString("answer2_text"), questionArgs.getString("answer2_answer_media"));
			addAnswer(questionArgs.getString("answer3_text"), questionArgs.getString("answer3_answer_media"));
			addAnswer(questionArgs.getString("answer4_text"), questionArgs.getString("answer4_answer_media"));
			addAnswer(questionArgs.getString("answer5_text"), questionArgs.getString("answer5_answer_media"));
			addAnswer(questionArgs.getString("answer6_text"), questionArgs.getString("answer6_answer_media"));
			// Must run after all addAnswer calls, because it indexes the collected lists by
			// original position.
			reorderAnswers(randomAnswerOrder);
		}

		// Before finishing, saved selections are re-checked in the list; a finished question is
		// re-evaluated instead, and checkAnswer runs finishQuestion again.
		if (questionState != 2)
		{
			if (listView != null)
			{
				for (int i = 0; i < 6; i++)
				{
					if (selectedAnswers[i] == true)
					{
						listView.setItemChecked(i, true);
					}
				}

				final boolean allAnswersSelected = hasSelectedAllAnswers(listView);

				setAnsweredState(allAnswersSelected, false);
			}
		}
		else
		{
			final boolean allAnswersSelected = hasSelectedAllAnswers(listView);
			setAnsweredState(allAnswersSelected, false);
			checkAnswer();
		}

		final String questionMediaFilename = questionArgs.getString("question_media");
		// The adapter loads the question image into questionMedia.
		adapter.loadMedia(questionMediaFilename, questionMedia);

		questionMedia.setOnClickListener(new QuestionDialogClickListener(this, questionMediaFilename, answerTexts));

		adapter.notifyDataSetChanged();
	}

	/**
	 * Needs answer_count_value no greater than the number of answers added, and each order entry
	 * must be a valid index into them, or get throws. With order 2, 0, 1, row 0 shows original
	 * answer 2.
	 */
	private void reorderAnswers(final ArrayList<Integer> order)
	{
		final int answerCount = questionArgs.getInt("answer_count_value");
		final ArrayList<String> reorderedTexts = new ArrayList<String>(answerCount);
		final List<Pair<String, String>> reorderedPairs = new ArrayList<Pair<String, String>>(answerCount);
		for (int i = 0; i < answerCount; i++)
		{
			// Null placeholders give the lists their size so set(i) can fill any slot.
			reorderedTexts.add(null);
			reorderedPairs.add(null);
		}

		for (int i = 0; i < answerCount; i++)
		{
			// find the answerText that is at position i
			final int position = order.get(i);
			reorderedTexts.set(i, answerTexts.get(position));
			reorderedPairs.set(i, answerPairs.get(position));
		}
		answerTexts = reorderedTexts;
		answerPairs = reorderedPairs;

		for (final Pair<String, String> pair : answerPairs)
		{
			// Reordered pairs are appended to the adapter, which populateView only reaches while
			// it is empty.
			adapter.addAnswer(pair);
		}
	}

	private void addAnswer(final String text, final String mediaFilename)
	{
		// Null or empty text adds nothing, so later answers move up one original index.
		if (text != null && !text.equals(""))
		{
			final Pair<String, String> answerPair = new Pair<String, String>(text, mediaFilename);
			answerPairs.add(answerPair);

			answerTexts.add(text);
		}
	}

	/**
	 * @return a bundle holding the current question state
	 */
	public Bundle buildSavedState()
	{
		// The keys written here are the ones restoreViewState reads back.
		final Bundle state = new Bundle();

		putSelectedAnswers(state, selectedAnswers);

		state.putInt("question_state", questionState);
		state.putBoolean("canSwipeLeft", canSwipeLeft);
		state.putBoolean("canSwipeRight", canSwipeRight);
		state.putBoolean("viewed", viewed);
		state.putBoolean("answered", answered);

		return state;
	}

	public void restoreViewState(final Bundle savedInstanceState)
	{
		logger.debug("onRestoreViewState called");

		if (savedInstanceState == null)
		{
			logger.warning("onRestoreViewState: state is null. Skipping restore.");
		}
		else
		{
			if (questionArgs != null)
			{
				// Saved values are merged over the question bundle so later populates see them.
				questionArgs.putAll(savedInstanceState);
			}

			final boolean[] selectedAnswers = savedInstanceState.getBooleanArray("selected_answers");
			if (selectedAnswers != null)
			{
				this.selectedAnswers = selectedAnswers;
			}
			else
			{
				// A missing array clears the current one in place instead of replacing it.
				this.selectedAnswers = resetSelectedAnswersState(this.selectedAnswers);
			}

			questionState = savedInstanceState.getInt("question_state", Counter.count);
			canSwipeLeft = savedInstanceState.getBoolean("canSwipeLeft");
			canSwipeRight = savedInstanceState.getBoolean("canSwipeRight");
			// Ensure viewed state is set by getUserVisibileHint when restoring state
			viewed = savedInstanceState.getBoolean("viewed") || getUserVisibleHint();
			answered = savedInstanceState.getBoolean("answered", false);

			// Repopulating runs under the same preconditions as any other updateView call.
			updateView();
		}
	}

	/**
	 * Ensure the instance tracks when it is the currently visible instance
	 */
	@Override
	public void setUserVisibleHint(final boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		// Latches to true the first time the fragment becomes visible and never resets here.
		viewed |= isVisibleToUser;
	}

	protected static void putSelectedAnswers(final Bundle state, final boolean[] answers)
	{
		state.putBooleanArray("selected_answers", answers);
	}

	/**
	 * Clears the given array in place and returns that same array.
	 */
	public static boolean[] resetSelectedAnswersState(final boolean[] answers)
	{
		for (int i = 0; i < answers.length; i++)
		{
			answers[i] = false;
		}
		return answers;
	}

	/**
	 * onActivityResult(int requestCode, int resultCode, Intent data)
	 * requestCode the request code for the activity that was launched
	 * resultCode the return code that the child returned
	 * data the Intent that was returned
	 */
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only result code 1 is handled; its extras are merged into the question bundle, which is
		// then replayed as saved state.
		if (resultCode == 1)
		{
			questionArgs.putAll(data.getExtras());

			restoreViewState(questionArgs);

			final boolean allAnswersSelected = hasSelectedAllAnswers(listView);

			setAnsweredState(allAnswersSelected, true);
		}
	}

	@Override
	public void onSaveInstanceState(final Bundle outState)
	{
		super.onSaveInstanceState(outState);
	}

	public void refreshState()
	{
		// Answer checking and swipe updates run only for an answered question with arguments;
		// every other case shows the unready display.
		if (answered && questionArgs != null)
		{
			// Assuming all question parameters are set
			checkAnswer();

			updateInterceptState();
			applySwipeState();
		}
		else
		{
			// Question parameters not currently set or question has not been answered
			showUnready();
		}
	}

	/**
	 * Compares the selected answers with the correct ones and finishes the question
	 */
	public void checkAnswer()
	{
		// The rebuild relies on randomAnswerOrder already being set by populateView.
		if (correctAnswers == null)
		{
			logger.error("computeQuestion: mCorrectAnswers is null");
			// ensure that if shuffled answers the correctanswers are shuffled in the same way
			correctAnswers = shuffleCorrectAnswers(questionArgs.getBooleanArray("correct_answer_array"));
		}
		final boolean answerCorrect = Arrays.equals(correctAnswers, selectedAnswers);
		finishQuestion(answerCorrect);
	}

	private boolean[] shuffleCorrectAnswers(final boolean[] answerBools)
	{
		final boolean[] shuffled = new boolean[answerBools.length];

		final int answerCount = questionArgs.getInt("answer_count_value");
		for (int i = 0; i < answerCount; i++)
		{
			// Uses the same mapping as reorderAnswers, so slot i here and row i on screen are the
			// same answer. With order 2, 0, 1 and original false, true, false, the result is
			// false, false, true. Slots beyond answerCount stay false, like unselected rows.
			shuffled[i] = answerBools[randomAnswerOrder.get(i)];
		}

		return shuffled;
	}

	public void applySwipeState()
	{
		setLeftEnabled(canSwipeLeft);
		setRightEnabled(canSwipeRight);
	}

	protected void finishQuestion(final boolean answerCorrect)
	{
		// The base version ignores whether the answer was correct: it locks the rows, marks the
		// question finished and posts an adapter refresh on the UI thread.
		disableAnswers();

		questionState = 2;
		activity.runOnUiThread(new AdapterRefreshRunnable(this));
	}

	@Override
	public void setLeftEnabled(final boolean enabled)
	{
		// The flag is recorded even without a controller, so buildSavedState and applySwipeState
		// still see it.
		canSwipeLeft = enabled;
		if (swipeController != null)
		{
			swipeController.setLeftEnabled(enabled);
		}
	}

	@Override
	public void setRightEnabled(final boolean enabled)
	{
		canSwipeRight = enabled;

		if (swipeController != null)
		{
			swipeController.setRightEnabled(enabled);
		}
	}

	@Override
	public boolean isLeftEnabled()
	{
		return canSwipeLeft;
	}

	@Override
	public boolean isRightEnabled()
	{
		return canSwipeRight;
	}

	protected void disableAnswers()
	{
		// Disabled rows make onListItemClick ignore further taps.
		adapter.setAnswersEnabled(false);
	}

	/**
	 * Posts a TranslateAnimationRunnable to the UI thread
	 */
	public void postUpdate()
	{
		// Skipped while no activity is attached, because the runnable must be posted on the UI
		// thread.
		if (activity != null)
		{
			activity.runOnUiThread(new TranslateAnimationRunnable(this));
		}
	}

	/**
	 * @param updateSwipeState whether the swipe state is applied as well
	 */
	protected void refreshInteraction(final boolean updateSwipeState)
	{
		// Update the touch intercept state
		updateInterceptState();
		// Intercept state is always refreshed, but the swipe flags are pushed to the controller
		// only on request.
		if (updateSwipeState)
		{
			applySwipeState();
		}
	}
}

/*
 * Shows the post-exam review list and forwards taps on it to the hosting activity. newInstance
 * puts the review items in the fragment arguments. onActivityCreated reads them back, builds an
 * ExamQuestionAdapter, hooks a ReviewToggleListener to the incorrect-only switch and restores the
 * switch's saved state. onAttach requires the host to implement IndexChangeListener and
 * ToggleListener, and onDetach clears both references. The left and right flags required by
 * FlagAccessor are only stored and reported here.
 */
package uk.co.dalsanor.constructionskillsbase;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

import android.widget.Switch;

import unnamed.ExamQuestionAdapter;
import unnamed.FlagAccessor;
import unnamed.IndexChangeListener;
import unnamed.LabelledFlag;
import unnamed.ReviewToggleListener;
import unnamed.ToggleListener;

public class ExamPostTestReviewFragment
    extends ListFragment
    implements FlagAccessor {

  // Required interface for hosting activity
  protected IndexChangeListener reviewListener;
  /**
   * Reached by other classes through the static getResultsListener accessor. It is null while the
   * fragment is detached.
   */
  private ToggleListener resultsListener;

  private ArrayList<LabelledFlag> reviewData;

  /**
   * Both flags start true. This class itself only sets and returns them.
   */
  private boolean canGoBack = true;
  private boolean canGoForward = true;

  private Switch incorrectOnlySwitch;
  private ExamQuestionAdapter reviewAdapter;

  /**
   * Static accessors that let helper classes reach the private adapter and listener.
   */
  public static ExamQuestionAdapter getReviewAdapter(ExamPostTestReviewFragment epf) {
    return epf.reviewAdapter;
  }

  public static ToggleListener getResultsListener(ExamPostTestReviewFragment epf) {
    return epf.resultsListener;
  }

  public static ExamPostTestReviewFragment newInstance(ArrayList<LabelledFlag> reviewData) {

    ExamPostTestReviewFragment reviewFragment = new ExamPostTestReviewFragment();
    Bundle bundle = new Bundle();
    // Storing the list in the arguments lets the framework hand it back when it recreates the
    // fragment.
    bundle.putParcelableArrayList("review_data_list", reviewData);
    reviewFragment.setArguments(bundle);

    return reviewFragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
    Bundle savedInstanceState) {

    View view
        = inflater.inflate(R.layout.post_test_review,
            container, false);

    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // The switch is only looked up here. Its listener is attached in onActivityCreated, after the
    // adapter exists.
    this.incorrectOnlySwitch = (Switch) view.findViewById(R.id.incorrect_only_switch);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    // Make sure that container activity implement the callback interface
    try {
      // A host lacking either interface causes the ClassCastException to be logged and rethrown,
      // so attaching fails immediately.
      this.reviewListener = (IndexChangeListener) activity;
    }
    catch (ClassCastException e) {
      Log.e(PracticeExamReviewFragment.class.getSimpleName(), "Activity must implement"
          + " " +IndexChangeListener.class.getSimpleName() + " callbacks");
      throw e;
    }

    try {
      this.resultsListener = (ToggleListener) activity;
    }
    catch (ClassCastException e) {
      Log.e(PracticeExamReviewFragment.class.getSimpleName(), "Activity must implement"
          + " " +ToggleListener.class.getSimpleName() + " callbacks");
      throw e;
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // retrieve data from bundle
    Bundle bundle = getArguments();
    if (bundle != null) {
      // Without arguments, reviewData stays null and the adapter is built with null.
      setReviewData(bundle.<LabelledFlag>getParcelableArrayList(
          "review_data_list"));
    }

    // setup adapter
    this.reviewAdapter = new ExamQuestionAdapter(ExamPostTestReviewFragment.this,
        getActivity(), this.reviewData);
    setListAdapter(this.reviewAdapter);

    // setup switch
    this.incorrectOnlySwitch.setOnCheckedChangeListener(
        new ReviewToggleListener(ExamPostTestReviewFragment.this));

    // This runs after the listener is attached. Restoring true changes the switch and fires
    // ReviewToggleListener; restoring false is no change and fires nothing.
    if (savedInstanceState != null) {
      this.incorrectOnlySwitch.setChecked(
          savedInstanceState.getBoolean("show_incorrect_only"));
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();

    // Both references are cleared so the fragment holds no reference to an activity it has left.
    this.reviewListener = null;
    this.resultsListener = null;
  }

  @Override
  public void onListItemClick(ListView l, View v, int position, long id) {
    super.onListItemClick(l, v, position, id);

    // The row id, not the position, is sent as the index, so the result depends on the ids the
    // adapter reports.
    this.reviewListener.onIndexChanged((int) id);
  }

  @Override
  public void setLeftEnabled(boolean enabled) {
    this.canGoBack = enabled;
  }

  @Override
  public void setRightEnabled(boolean enabled) {
    this.canGoForward = enabled;
  }

  @Override
  public boolean isLeftEnabled() {
    return this.canGoBack;
  }

  @Override
  public boolean isRightEnabled() {
    return this.canGoForward;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    // Read back in onActivityCreated to restore the incorrect-only filter.
    outState.putBoolean("show_incorrect_only",
        this.incorrectOnlySwitch.isChecked());
  }

  /**
   * Accepts any Parcelable list so it can take getParcelableArrayList output directly, then casts
   * it unchecked to LabelledFlag. A null list is ignored and the previous data is kept.
   */
  public void setReviewData(ArrayList<? extends Parcelable> reviewData) {

    if (reviewData != null) {
      this.reviewData = (ArrayList<LabelledFlag>) reviewData;

      if (this.reviewAdapter != null) {
        this.reviewAdapter.notifyDataSetChanged();
      }
    }
  }
}

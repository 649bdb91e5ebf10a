/*
 * Lets the user pick question categories, plus an optional flagged-questions header row, and
 * choose how many questions to practise with a seek bar. onCreate builds the multiple-choice list,
 * starts a category loader and wires the start button to PracticeClickListener. setupHeader adds
 * the flagged row only when the user database holds flagged progress rows. Each list tap calls
 * updateQuestionCount. That method turns checked positions into names through
 * getSelectedCategories, counts the matching questions in the dataset database, then clamps the
 * count, shows it and resizes the seek bar. saveSelection and restoreSelection persist the names
 * and count through ConstructionSkillsPreferenceUtils.
 */
package uk.co.dalsanor.constructionskillsbase;

import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import uk.co.dalsanor.constructionskillsbase.util.CITBNavUtils;
import uk.co.dalsanor.imagitechlibrary.IDbTable;
import uk.co.dalsanor.imagitechlibrary.Logger;
import uk.co.dalsanor.imagitechlibrary.util.HelpDialogUtils;

import unnamed.CitbDatasetDatabase;
import unnamed.CitbUserDatabase;
import unnamed.PracticeClickListener;
import unnamed.CategoryLoaderCallbacks;
import unnamed.CategoryMultiChoiceListener;
import unnamed.CategoryCursorAdapter;
import unnamed.Question;

public class CategoriesActivity
    extends SherlockFragmentActivity
    implements AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener {

	/**
	 * Static accessor so helper classes can reach the private header row. It returns null when no
	 * question is flagged.
	 */
	public static Checkable getHeaderView(CategoriesActivity activity) {
    return activity.headerView;
  }

  private Resources resources;

	/**
	 * Number of chosen entries that came from the header row, so 0 or 1. getSelectedCategories
	 * resets and recounts it, and updateQuestionCount reads it straight after that call, so the
	 * two must stay in that order.
	 */
	private int headerSelectedCount = 0;

	/**
	 * Null when nothing is flagged, so any code that treats list position 0 as the header must
	 * test it first.
	 */
	private Checkable headerView;
	public ListView categoryList = null;
	Button startButton = null;
	public SeekBar questionCountSeekBar = null;
	TextView questionCountText = null;
	public CategoryCursorAdapter categoryAdapter
			= null;
	public Logger logger
			= new Logger("CategoriesActivity");



	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.selection_categories);

		this.resources = getResources();

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle(R.string.title_activity_categories_v2);
		LoaderManager loaderManager = getSupportLoaderManager();

		this.categoryList = (ListView) findViewById(android.R.id.list);
		setupHeader();

		this.startButton = (Button) findViewById(R.id.start_button);
		this.questionCountSeekBar = (SeekBar) findViewById(R.id.seekbar_question_count);
		this.questionCountText = (TextView) findViewById(R.id.question_count);
		// create our list and custom adapter
    this.categoryAdapter
    		= new CategoryCursorAdapter(this,
    				CategoriesActivity.this, R.layout.selection_list_item_with_icon,
    						null,
    						new String[] { "category_name" },
    						new int[] { android.R.id.text1 }, 0);
    // The adapter starts with a null cursor and receives its rows once the loader started below
    // delivers them.
    this.categoryList.setAdapter(this.categoryAdapter);


    this.categoryList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    this.categoryList.setOnItemClickListener(this);

    // The bar starts at 20, matching the default question count in preferences.
    // updateQuestionCount later replaces the maximum with the real total.
    this.questionCountSeekBar.setMax(20);
    this.questionCountSeekBar.setProgress(20);
    this.questionCountSeekBar.setOnSeekBarChangeListener(this);

    loaderManager.initLoader(0, null, new CategoryLoaderCallbacks(this));

    this.startButton.setOnClickListener(
        new PracticeClickListener(CategoriesActivity.this));

    // The multi-choice listener is attached as a touch listener, alongside the item-click listener
    // set above.
    CategoryMultiChoiceListener multiChoiceListener
        = new CategoryMultiChoiceListener(CategoriesActivity.this,
        CategoriesActivity.this, null);
    this.categoryList.setOnTouchListener(multiChoiceListener);
  }

	private void setupHeader() {

	  // Flag state is kept in the user database's question-progress table, separately from the
	  // dataset database that holds the questions.
	  CitbUserDatabase cud = new CitbUserDatabase(CategoriesActivity.this);

    Cursor cursor = cud.getAccessor().getQuestionProgressTable().queryOrNull(
        "flagged=?", new String[] { Integer.toString(1) },
    new String[] { "_id" });

    int flaggedCount = 0;

    // A count is taken only when the cursor has a first row, so both an empty result and a null
    // cursor give 0.
    if ((cursor != null) && (cursor.moveToFirst())) {
      flaggedCount = cursor.getCount();
    }
    if (cursor != null) {
      cursor.close();
    }

    cud.close();

    if (flaggedCount == 0) {
      this.headerView = null;
    }
    else {
      // The header reuses the category row layout, inflated without a parent, and is then restyled
      // as the flagged entry.
      this.headerView
          = (Checkable) getLayoutInflater()
              .inflate(R.layout.selection_list_item_with_icon, null);

      // set the icon colour
      int iconColor = getResources().getColor(R.color.flagged_colour);

      View header = (View) this.headerView;

      ImageView icon = (ImageView) header.findViewById(R.id.category_icon);
      GradientDrawable iconDrawable = new GradientDrawable();
      iconDrawable.setColor(iconColor);
      iconDrawable.setSize(
          this.resources.getDimensionPixelSize(R.dimen.list_icon_width),
          this.resources.getDimensionPixelSize(R.dimen.list_icon_height));
      icon.setImageDrawable(iconDrawable);

      // change the header name
      TextView nameView = (TextView) header.findViewById(R.id.category_name);
      if (nameView != null) {
        // The label is filled from a format string using the number of flagged rows.
        nameView.setText(getResources().getString(R.string.flagged_questions, flaggedCount));
        nameView.setBackgroundColor(iconColor);
      }

      // hide the check box
      header.findViewById(R.id.category_check).setVisibility(View.GONE);

      // change the checked drawable
      CheckedTextView headerCheckedText = (CheckedTextView) header.findViewById(android.R.id.text1);
      headerCheckedText.setCheckMarkDrawable(getResources()
          .getDrawable(R.drawable.flag_tag_mini_selected));
      headerCheckedText.setText(R.string.flagged_questions_name);

      // Adding a header shifts every category down one list position. This is why later code adds
      // or subtracts getHeaderViewsCount.
      this.categoryList.addHeaderView((View) this.headerView);
    }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getSupportMenuInflater().inflate(R.menu.action_bar_help, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Handle item selection
		boolean handled = true;
		int menuItemId = item.getItemId();
		if (menuItemId == R.id.menu_action_help) {
      HelpDialogUtils.show(this,
          R.string.cs_categories_help_title,
    		  R.string.help_mark_c,
    		  R.string.cs_categories_help_url);
		}
		else if (menuItemId == android.R.id.home) {
			CITBNavUtils.navigateToHome(this);
		}
		else
			handled = super.onOptionsItemSelected(item);

		return handled;
	}

	/**
	 * Keys in the SparseBooleanArray come in ascending position order, so a checked header at
	 * position 0 is always the first name in the returned list. updateQuestionCount relies on that
	 * ordering.
	 */
	public List<String> getSelectedCategories() {

		// reset header checked text
		this.headerSelectedCount = 0;

		SparseBooleanArray checked
				= this.categoryList.getCheckedItemPositions();

		List<String> selectedCategories = null;

		if (checked != null) {

			Cursor categories = this.categoryAdapter.getCursor();
			selectedCategories = new ArrayList<String>(checked.size());

			for (int i = 0; i < checked.size(); i++) {
				int position = checked.keyAt(i);
				boolean isChecked = checked.valueAt(i);

				// Position 0 means the flagged header only when a header exists. Its entry is the
				// fixed flagged_questions_name string rather than a database value.
				if ((this.headerView != null)
						&& (position == 0)
						&& (isChecked == true)) {
					selectedCategories.add(getString(R.string.flagged_questions_name));
					this.headerSelectedCount++;
				}
				else if (position >= 0) {
					// The array can keep entries whose value is false for rows that were
					// unchecked, so those are skipped.
					if (isChecked == true) {
						// List positions are converted to cursor rows by subtracting the header
						// count. For example, with a header present, list position 3 reads cursor
						// row 2.
						categories.moveToPosition(position - this.categoryList.getHeaderViewsCount());
						String category = categories.getString(categories.getColumnIndex(
								"category_name"));
						this.logger.debug("category: " + category);
						selectedCategories.add(category);
					}
				}
			}
		}

		return selectedCategories;
	}

	@Override
	protected void onStart() {

		super.onStart();

		AnalyticsUtils.startActivityTracking(this);
	}

	@Override
	protected void onStop() {

		super.onStop();

		AnalyticsUtils.stopActivityTracking(this);
	}

	/**
	 * Checks each loaded category whose name appears in the saved list, offsetting by the header
	 * count. It never unchecks anything, and it never checks the flagged header.
	 */
	public void restoreSelectedCategories(List<String> savedCategories) {

		Cursor categories = this.categoryAdapter.getCursor();

		if (categories != null) {

			categories.moveToFirst();

			do {
				String category = categories.getString(categories.getColumnIndex(
						"category_name"));

				for (String savedCategory : savedCategories) {

					if (savedCategory.equals(category)) {
						this.categoryList.setItemChecked(this.categoryList.getHeaderViewsCount()
								+ categories.getPosition(), true);
						break;
					}
				}
			} while (categories.moveToNext());
		}
	}

	/**
	 * Counts the questions matching the current selection and clamps the requested count to that
	 * total before showing both.
	 */
	protected void updateQuestionCount(int selectedCount) {

	  // Get selected categories and questions count

	  CitbDatasetDatabase cdd = new CitbDatasetDatabase(this);
	  IDbTable<Question> questions = cdd.getAccessor().getQuestionTable();

	  List<String> selectedCategories = getSelectedCategories();

	  int totalCount = 0;
    StringBuilder selection = new StringBuilder();

	  int headerSelected = this.headerSelectedCount;
	  // With nothing selected, totalCount stays 0, so the bar's maximum and progress both become
	  // 0.
	  if (selectedCategories.size() > 0) {

	    int normalCount = selectedCategories.size() - headerSelected;

	    // check for flagged questions
      boolean checkForFlagged = false;
      // Only the first headerSelected names can come from the header, because
      // getSelectedCategories adds the header first.
      for (int i = 0; i < headerSelected; i++) {
        if (selectedCategories.get(i).equals(getString(R.string.flagged_questions_name))) {
          checkForFlagged = true;
        }
      }

	    // Adds one placeholder per normal category, joined with OR. For example, two categories
	    // give "category_name=? OR category_name=?", bound in order to catSelect.
	    for (int i = headerSelected; i < (normalCount + headerSelected); i++) {
	      selection.append("category_name=?");
	      if (i != (normalCount + headerSelected - 1))
	        selection.append(" OR ");
      }
	    String query = selection.toString();
	    String[] catSelect = selectedCategories.subList(headerSelected, selectedCategories.size())
          .toArray(new String[normalCount]);
      Cursor cursor;
      if (checkForFlagged) {
        // query flagged questions
  
        SQLiteDatabase qpdb = cdd.getReadableDatabase();
        //check for flagged questions
        query += TextUtils.isEmpty(query) ? "" : " OR ";
  
        // The userDb prefix names a database attached to this connection under that name. A
        // question is counted when its category matches or its progress row has a nonzero flagged
        // value. For example, header plus one category gives "category_name=? OR (qp.flagged<>0
        // AND ...)".
        String selectFlagged =
            "SELECT qp.flagged,qp.questionstable_id,questions.*"
                + " FROM questions"
                + " LEFT JOIN userDb.question_progress"
                + " AS qp ON qp.questionstable_id=questions.unique_id WHERE "
                + query
                + "(qp.flagged<>0"
                + " AND qp.questionstable_id=questions.unique_id)";
        Log.d("QuestionManager", "flagged select: " + selectFlagged);
        for (String str : catSelect)
          Log.d("CategoriesActivity", str);
  
        cursor = qpdb.rawQuery(selectFlagged, catSelect);
        if ((cursor != null) && (!cursor.moveToFirst()))
          cursor.moveToFirst();
      }
      else {
        // Only the _id column is fetched, because just the row count is used.
        cursor = questions.queryOrNull(query,  catSelect, new String[] { "_id" });
      }

      totalCount += cursor.getCount();
      cursor.close();
	  }

    // Example: a saved count of 20 with 12 matching questions becomes 12. A count of 0 becomes
    // min(20, total), so a total of 35 gives 20.
    if (selectedCount > totalCount)
      selectedCount = totalCount;
	  else if (selectedCount == 0)
	    selectedCount = Math.min(20, totalCount);

    String displayText = getQuestionCountText(selectedCount, totalCount);

    this.questionCountText.setText(displayText);
    // The maximum is set before the progress because SeekBar clamps progress to the current
    // maximum.
    this.questionCountSeekBar.setMax(totalCount);

    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1)
      this.questionCountSeekBar.setProgress(0);

    this.questionCountSeekBar.setProgress(selectedCount);
    this.questionCountSeekBar.invalidate();

    cdd.close();
	}

  /**
   * getQuantityString picks the plural form from totalCount, while selected and total fill the
   * format. For example, (25, 12) is formatted as (12, 12).
   */
  protected String getQuestionCountText(int selectedCount, int totalCount) {

    selectedCount = selectedCount > totalCount ? totalCount : selectedCount;

    return this.resources.getQuantityString(
        R.plurals.question_count_label, totalCount, selectedCount, totalCount);
  }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// A tap changes the selection, so the total is recomputed, with the bar's current value as
		// the requested count.
		int selectedCount = this.questionCountSeekBar.getProgress();

		updateQuestionCount(selectedCount);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

	  // This runs for programmatic setProgress calls too, not only user drags. That keeps the
	  // label and start button in step after updateQuestionCount.
	  int maxProgress = seekBar.getMax();

		if (progress > maxProgress)
		  progress = maxProgress;

		String displayText = getQuestionCountText(progress, maxProgress);

		if (this.questionCountText != null)
			this.questionCountText.setText(displayText);

    // Zero questions disables the start button and dims it to half opacity. ViewHelper sets alpha
    // through NineOldAndroids, which also covers older API levels.
    if (progress == 0) {
      this.startButton.setEnabled(false);
      ViewHelper.setAlpha(this.startButton, 0.5f);
    }
    else {
      this.startButton.setEnabled(true);
      ViewHelper.setAlpha(this.startButton, 1.0f);
    }
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Saves what is on screen: the names in list order, including the flagged header name when
	 * checked, plus the bar's current value.
	 */
	public void saveSelection() {

	  List<String> selectedCategories = getSelectedCategories();
		int selectedCount = this.questionCountSeekBar.getProgress();

		// Save selections
		ConstructionSkillsPreferenceUtils.setCategoriesSelected(
				CategoriesActivity.this, selectedCategories);
		ConstructionSkillsPreferenceUtils.setQuestionCountSelected(
				CategoriesActivity.this, selectedCount);
	}

  /**
   * Categories are restored before the count, because updateQuestionCount reads the checked
   * positions.
   */
  public void restoreSelection() {

    List<String> savedCategories = ConstructionSkillsPreferenceUtils.getCategoriesSelected(CategoriesActivity.this);
    int selectedCount = ConstructionSkillsPreferenceUtils.getQuestionCountSelected(CategoriesActivity.this);

    if (savedCategories != null)
      restoreSelectedCategories(savedCategories);

    updateQuestionCount(selectedCount);
  }
}

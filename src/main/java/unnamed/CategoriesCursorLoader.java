package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import uk.co.dalsanor.constructionskillsbase.CandidatePreferencesImpl;
import uk.co.dalsanor.imagitechlibrary.IDbTable;
import uk.co.dalsanor.imagitechlibrary.Logger;

/**
 * Loads one row per category with its question count and viewed count, and owns the cursor it last
 * published.
 */
public class  CategoriesCursorLoader extends AsyncTaskLoader<Cursor> {
	CitbDatasetDatabase database = null;
	IDbTable<Question> table = null;
	Logger logger = new Logger("CategoriesCursorLoader");
	Cursor cursor = null;
	
	@Override
	public void onCanceled(Cursor data) {
		closeCanceledCursor(data);
	}

	@Override
	public void deliverResult(Cursor data) {
		replaceCursor(data);
	}

	@Override
	public Cursor loadInBackground() {
		return queryCategories();
	}
	
	public CategoriesCursorLoader(Context context) {
		super(context);
		database = new CitbDatasetDatabase(getContext());
		table = database.getAccessor().getQuestionTable();
		
		// open and close the user database so that it is created or upgraded now
		CitbUserDatabase db = new CitbUserDatabase(context);
		SQLiteDatabase connection = db.getWritableDatabase();
		connection.close();
		
		Log.d("loader", "constructed loader");
	}
	
	public Cursor queryCategories() {
		
		// Both are bound as strings: the candidate mask, and the category name to exclude.
		String [] args = {Integer.toString(CandidatePreferencesImpl.getCandidateMask(getContext())), "Case Study"};

		// The mask is tested bitwise, so mask 4 matches subset_mask 5 or 6 but not 3.
		// count(qp._id) counts only matched progress rows, so total is the number of questions per
		// category and viewed is the number with progress.
		return database.getReadableDatabase().rawQuery(
				"SELECT DISTINCT "
						+"questions._id AS _id,"
						+"questions.category_name AS category_name,"
						+"questions.category_color_index AS category_color_index, "
						+"count(questions._id) AS total_questions, "
						+"count(qp._id) AS viewed_questions "
						+"FROM questions "
						+"LEFT JOIN userDb.question_progress AS qp ON qp.questionstable_id=questions.unique_id "
						+"WHERE subset_mask&?>0 "
						+" AND category_name<>? "
						+"GROUP BY category_name "
						+"ORDER BY category_order_value ASC",args);
	}
	

    /**
     * Publishes the new cursor first and closes the old one only afterwards, so the receiver never
     * holds a closed cursor during the swap. A cursor that arrives after reset is closed and
     * not kept.
     */
    public void replaceCursor(Cursor cursor) {
        if (isReset() && cursor != null) {
            closeCursor(cursor);
            return;
        }
        Cursor old = null;
        if (this.cursor != cursor) {
            old = this.cursor;
            this.cursor = cursor;
        }
        if (isStarted()) {
            super.deliverResult(cursor);
        }
        if (this.cursor != old && old != null) {
            closeCursor(old);
        } 
    }
    
	@Override
	protected void onStartLoading() {
        // Re-deliver a cached cursor that is still open. Load again only when the content has
        // changed or nothing is cached.
        if (cursor != null && !cursor.isClosed()) {
            replaceCursor(cursor);
        }
        if (takeContentChanged()
            || cursor == null) {
            forceLoad();
        }
       
    }

    @Override
    protected void onStopLoading() {
        super.onStopLoading();
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }
    
    public void closeCanceledCursor(Cursor data) {
        super.onCanceled(data);
        closeCursor(data);
    }    
    
    @Override
    protected void onReset() {
        super.onReset();

        // Loader has been reset; ensure we clean up the cursor.
        onStopLoading();
        closeCursor(cursor);
        cursor = null;
        
    }

    protected void closeCursor(Cursor cur) {
        if (cur != null) {
            cur.close();
        }
    }    
    
}

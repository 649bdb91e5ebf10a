/*
 * Runs in the background to delete the "citbdataset" database and open and close both the dataset
 * and user databases, then, back on the UI thread, may ask the splash screen to show the test
 * date. The task expects one Activity argument; resetDatabase stores it in the activity field
 * before using it. The licence check is started from the background step when either the is_test
 * or the google_play flag is true.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import uk.co.dalsanor.constructionskillsbase.SplashActivityBase;
import uk.co.dalsanor.imagitechlibrary.Logger;

public class DatabaseInitTask extends AsyncTask<Activity, Object, Void>{

	
	protected Activity activity;
	final SplashActivityBase base;
	
	public DatabaseInitTask(SplashActivityBase base){
		this.base = base;
	}
	
	
	@Override
	protected Void doInBackground(Activity... params) {
		return resetDatabase(params);
	}
	
	@Override
    protected void onPostExecute(Void result) {
    	finishInit(result);
    } 

	

	protected Void resetDatabase(Activity...activity) {
		this.activity = activity[0];
		Logger LOGGER = new Logger(DatabaseInitTask.class.getName());
		LOGGER.debug("Starting database ");
		activity[0].deleteDatabase("citbdataset");
		CitbDatasetDatabase datasetDb = new CitbDatasetDatabase(activity[0]);
		CitbUserDatabase userDb = new CitbUserDatabase(this.activity);

		// Each database is opened once and closed again; nothing is read from either.
		SQLiteDatabase db = datasetDb.getReadableDatabase();
		db.close();
		db = userDb.getReadableDatabase();
		
		datasetDb.close();
		db.close();
		userDb.close();
		Resources resources = base.getResources();
		if (resources.getBoolean(R.bool.is_test) || resources.getBoolean(R.bool.google_play)) {
			SplashActivityBase.startLicenceCheck(base);
		} 
		return null;
	}
	

	protected void finishInit(Void result){
		super.onPostExecute(result);

		final Resources resources = base.getResources();
		if (!resources.getBoolean(R.bool.is_test) || !resources.getBoolean(R.bool.google_play)) {
			base.showTestDate();
		}
	}
	
}

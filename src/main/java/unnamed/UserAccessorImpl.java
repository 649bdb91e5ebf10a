package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import uk.co.dalsanor.imagitechlibrary.IDbTable;

/**
 * Gives the user tables access to the user helper's connections and context. The settings getter
 * returns the session result table.
 */
public class UserAccessorImpl implements DatabaseReferencer {
    final CitbUserDatabase helper;

    public UserAccessorImpl(CitbUserDatabase helper) {
        this.helper = helper;
    }

    public IDbTable<QuestionProgress> getUserProgressTable() {
        return helper.userProgressTable;
    }

	public IDbTable<SessionResult> getUserSettingsTable() {
		return helper.userSettingsTable;
	}

    @Override
    public SQLiteDatabase getReadableDatabase() {
        return helper.getReadableDatabase();
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        return helper.getWritableDatabase();
    }

    @Override
    public Context getContext() {
        return helper.context;
    }
}

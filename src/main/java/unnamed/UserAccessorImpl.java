/*
 * User-database counterpart of DatasetAccessorImpl: each getter reads the CitbUserDatabase's table
 * fields, connections or context at call time.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import uk.co.dalsanor.imagitechlibrary.IDbTable;

/**
 * Gives the user tables access to the user helper's connections and context.
 */
public class UserAccessorImpl implements DatabaseReferencer {
    final CitbUserDatabase helper;

    /**
     * Built during the helper's field initialization, before its tables, so the table getters
     * return null if called before construction finishes.
     */
    public UserAccessorImpl(CitbUserDatabase helper) {
        this.helper = helper;
    }

    public IDbTable<QuestionProgress> getQuestionProgressTable() {
        return helper.userProgressTable;
    }

	public IDbTable<SessionResult> getSessionTable() {
		return helper.sessionTable;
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

/*
 * Implements DatabaseManager for the dataset tables by forwarding each call to the wrapped
 * CitbDatasetDatabase, whose fields and connections it reads at call time.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import uk.co.dalsanor.imagitechlibrary.IDbTable;

class DatasetAccessorImpl implements DatabaseManager {
    final CitbDatasetDatabase database;

    /**
     * Only stores the helper; it is built during the helper's field initialization, before the
     * tables are assigned, so the table getters return null if called that early.
     */
    DatasetAccessorImpl(CitbDatasetDatabase citbDatasetDatabase) {
        this.database = citbDatasetDatabase;
    }

    @Override
    public IDbTable<TheoryCaseStudy> getExamTable() {
        return database.caseStudyTable;
    }

    @Override
    public IDbTable<Question> getQuestionTable() {
        return database.questionTable;
    }

    @Override
    public IDbTable<Address2> getTestCentreTable() {
        return database.addressTable;
    }

    @Override
    public IDbTable<TestTypeItem> getTestTypeTable() {
        return database.testTypeTable;
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        return database.getReadableDatabase();
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        return database.getWritableDatabase();
    }

    @Override
    public Context getContext() {
        return database.context;
    }
}

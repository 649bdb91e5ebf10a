package unnamed;

import uk.co.dalsanor.imagitechlibrary.IBaseDBReferencer;
import uk.co.dalsanor.imagitechlibrary.IDbTable;

/**
 * Gives typed access to the exam (case study), question, test centre and test-type tables.
 */
public interface DatabaseManager extends IBaseDBReferencer {
    IDbTable<TheoryCaseStudy> getExamTable();

    IDbTable<Question> getQuestionTable();

    IDbTable<Address2> getTestCentreTable();

    IDbTable<TestTypeItem> getTestTypeTable();
}

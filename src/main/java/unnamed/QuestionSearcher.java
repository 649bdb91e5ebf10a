/*
 * Finds questions whose text, and optionally whose six answer texts, contain a phrase. Matches are
 * restricted to the candidate's subset mask and exclude the "Case Study" category. search builds a
 * parameterised SQL selection, queries the questions table, sorts the rows by category order value
 * and stores them in a field. getResults returns that field, so it reflects the most recent search
 * and is null before the first one.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import java.util.Collections;
import java.util.List;

import uk.co.dalsanor.constructionskillsbase.CandidatePreferencesImpl;
import uk.co.dalsanor.imagitechlibrary.ADbTable;

public class QuestionSearcher {


    private final Context context;

    /**
     * Set by each call to search; it stays null if the table yields no list.
     */
    private List<Question> results;

    /**
     * The question column followed by six answer text columns; each of these is matched with LIKE
     * when answers are included.
     */
    public static final String[] SEARCH_COLUMNS = {"question","answer1_text","answer2_text","answer3_text","answer4_text","answer5_text","answer6_text"};
    public static final String[] QUESTION_COLUMNS = {"question"};

    public QuestionSearcher(Context context) {
        this.context = context;
    }

    public void search(String phrase, boolean includeAnswers){
        // Trimming keeps leading and trailing spaces out of the LIKE pattern, so " ladder "
        // matches the same rows as "ladder".
        String originalPhrase = phrase.trim();
        CitbDatasetDatabase datasetDatabase = new CitbDatasetDatabase(context);
        ADbTable<Question> questionsTable = (ADbTable) datasetDatabase.getAccessor().getQuestionTable();

        // For a question-only search, the selection built below reads "subset_mask&?>0 AND
        // category_name<>? AND (question LIKE ?)".
        StringBuilder selectionBuilder = new StringBuilder();

        String[] searchColumns = includeAnswers ? SEARCH_COLUMNS : QUESTION_COLUMNS;

		// Restricts to the candidate's subset and excludes case studies
        selectionBuilder.append("subset_mask").append("&?>0").append(" AND ")
				.append("category_name").append("<>?")
				.append(" AND ");

		// For the search part
        selectionBuilder.append("(");
        String[] selectionArguments = new String[searchColumns.length + 2]; // + 2 to allow for subset and category
        // Wrapping the phrase in % makes it match anywhere in the column; for example, "ladder"
        // becomes "%ladder%".
        String queryText = '%' + originalPhrase + '%';

		// Put arguments in an array of Strings
        selectionArguments[0] = Integer.toString(CandidatePreferencesImpl.getCandidateMask(context)); // Sets arguments for case study and subset mask
        selectionArguments[1] = "Case Study"; // Ditto
        
        // Arguments 0 and 1 are already filled, so the pattern for column i goes to slot i+2.
        // Searching seven columns gives seven LIKE clauses joined by OR and nine arguments in all.
        for(int i = 0; i < searchColumns.length; i++){
            selectionBuilder.append(searchColumns[i]).append(" LIKE ?"); // queryText is replaced by the String array of arguments
            selectionArguments[i+2] = queryText;
            if(i < searchColumns.length - 1)
                selectionBuilder.append(" OR ");
        }
        
        selectionBuilder.append(")");

        // The placeholders are bound in order, so the argument array has to follow the order of
        // the ? marks in the selection.
        Cursor cursor = questionsTable.query(selectionBuilder.toString(), selectionArguments, null);
        List<Question> results = questionsTable.cursorToList(cursor);

        // The sort is skipped when no list comes back, and in that case a null is stored as the
        // results.
        if(results != null)
            Collections.sort(results, new CategoryComparator(this));

        this.results = results;
        // The cursor is closed only after its rows have been turned into the list.
        if(cursor != null)
            cursor.close();

    }

    public List<Question> getResults(){
        return results;
    }
}

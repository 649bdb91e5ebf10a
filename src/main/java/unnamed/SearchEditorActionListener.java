/*
 * Runs a question search on the keyboard's search action or an Enter key-down. It then hides the
 * message text, drops focus and closes the keyboard; any other editor action is left unhandled.
 */
package unnamed;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import uk.co.dalsanor.constructionskillsbase.QuestionSearchFragment;

public class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final QuestionSearchFragment fragment;

    public SearchEditorActionListener(QuestionSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        boolean handled = false;

        // && binds tighter than ||, so keyEvent is read only when the action is not a search. Other
        // keyboard actions come without a key event and are not handled here.
        if ((actionId == EditorInfo.IME_ACTION_SEARCH || keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

            String query = view.getText().toString();

            // The count text is cleared on every search attempt, even when no search then runs.
            QuestionSearchFragment.getCountText(fragment).setText(null);

            // A search runs when the query is non-empty or the results adapter already holds
            // items, so an empty query with no results changes nothing beyond the cleared count.
            if (!TextUtils.isEmpty(query)
                    || QuestionSearchFragment.getResultsAdapter(fragment) != null
                    && !QuestionSearchFragment.getResultsAdapter(fragment).isEmpty()) {
                QuestionSearchFragment.getMessageText(fragment).setVisibility(View.INVISIBLE);
                // clear focus of search query view
                view.clearFocus();
                // The include-answers checkbox decides whether answer text is searched too.
                QuestionSearchFragment.triggerSearch(fragment, query, QuestionSearchFragment.getIncludeAnswersCheck(fragment).isChecked());
                InputMethodManager inputManager =
                        (InputMethodManager) fragment.getActivity().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(QuestionSearchFragment.getSearchEditText(fragment).getWindowToken(), 0);
            }
            // The action is reported handled whether or not a search ran, so the editor performs
            // no default action for it.
            handled = true;
        }
        return handled;
    }
}

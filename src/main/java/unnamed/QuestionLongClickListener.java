/*
 * On a long press, clears the pressed look. If the host activity implements IndexSelectListener,
 * it sends that activity index 2048 and consumes the event; otherwise the press is left unhandled.
 */
package unnamed;

import android.view.View;

import uk.co.dalsanor.constructionskillsbase.QuestionFragment;

/**
 * Listener for long press of questions.
 */
public class QuestionLongClickListener implements View.OnLongClickListener {

    final QuestionFragment fragment;

    public QuestionLongClickListener(QuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        v.setPressed(false);
        boolean handled = false;
        // The activity is fetched lazily and cached on the fragment for later presses.
        if (fragment.activity == null) {
            fragment.activity = fragment.getActivity();
        }
        if (fragment.activity instanceof IndexSelectListener) {
            IndexSelectListener sl = (IndexSelectListener) fragment.activity;
            sl.onIndexSelected(2048);
            handled = true;
        }
        return handled;
    }
}

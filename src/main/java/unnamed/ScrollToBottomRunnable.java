/*
 * Scrolls the fragment's scroll view to its right-hand end with fullScroll(FOCUS_RIGHT) each time
 * it runs.
 */
package unnamed;

import android.view.View;

import uk.co.dalsanor.constructionskillsbase.SessionProgressFragment;

public class ScrollToBottomRunnable implements Runnable {
    final SessionProgressFragment fragment;

    public ScrollToBottomRunnable(SessionProgressFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The listener argument is discarded, so this constructor behaves exactly like the
     * single-argument one.
     */
    public ScrollToBottomRunnable(SessionProgressFragment fragment, ButtonCheckListener ignored) {
        this(fragment);
    }

    @Override
    public void run() {
        SessionProgressFragment.getScrollView(fragment).fullScroll(View.FOCUS_RIGHT);
    }

};

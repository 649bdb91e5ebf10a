/*
 * Abstract PagerAdapter that also listens for index selections. Subclasses report the question
 * count and refresh a given fragment at a position.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;

/**
 * Pager adapter over a question set: besides its pages it reports the number of questions and
 * refreshes the page at a position.
 */
public abstract class PagerAdapterBase extends PagerAdapter implements IndexSelectListener {
    public abstract int getQuestionCount();

    public abstract void updateFragment(Object fragment, int position);
}

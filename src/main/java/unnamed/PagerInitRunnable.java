/*
 * Runnable that sets the activity's pager adapter on the question pager, then replays the selector
 * pager's current item to that pager's page-change listener.
 */
package unnamed;

import uk.co.dalsanor.constructionskillsbase.MainActivity;

public class PagerInitRunnable implements Runnable {
    final MainActivity activity;

    public PagerInitRunnable(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void run() {
        MainActivity.getQuestionPager(this.activity).setAdapter(MainActivity.getPagerAdapter(this.activity));
        // Calling the listener by hand makes whatever it drives match the page already shown,
        // without waiting for a page change.
        MainActivity.getSelectorPager(this.activity).getOnPageChangeListener().onPageSelected(MainActivity.getSelectorPager(this.activity).getCurrentItem());
    }
}

/*
 * Page-change listener for the selector pager. It remembers the selected page, moves the question
 * pager to the following page (wrapping round), shows the matching image and sets the activity
 * title from the selector_titles array.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import uk.co.dalsanor.constructionskillsbase.MainActivity;

public final class SelectorPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final MainActivity activity;
    /**
     * Stays -1 until the first page is selected.
     */
    private int currentPosition = -1;
    final String[] titles;

    private SelectorPageChangeListener(MainActivity mainActivity) {
        this.activity = mainActivity;
        // Titles are loaded once here and indexed by the shifted page number.
        this.titles = mainActivity.getResources().getStringArray(R.array.selector_titles);
    }

    public SelectorPageChangeListener(MainActivity mainActivity, SelectorChangeListener selectorChangeListener) {
        this(mainActivity);
    }

    // The question pager follows one page ahead of the selector, wrapping around
    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        this.currentPosition = position;
        // For example, with 5 pages, selecting page 4 moves the question pager to page 0. The
        // titles array must have at least as many entries as the adapter has pages.
        position = (position + 1) % MainActivity.getPagerAdapter(this.activity).getCount();
        MainActivity.getQuestionPager(this.activity).setCurrentItem(position, false);
        MainActivity.getImageFragment(this.activity).showImage(position);
        // setCurrentItem above used false, so the pager jumps straight there without animating
        // before the image and title change.
        this.activity.setTitle(this.titles[position]);
    }

    public int getCurrentPosition() {
        return this.currentPosition;
    }
}

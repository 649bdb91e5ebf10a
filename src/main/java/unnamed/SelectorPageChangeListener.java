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
        this.titles = mainActivity.getResources().getStringArray(R.array.selector_titles);
    }

    public SelectorPageChangeListener(MainActivity mainActivity, SelectorChangeListener selectorChangeListener) {
        this(mainActivity);
    }

    // The question pager follows one page ahead of the selector, wrapping around
    @Override
    public void onPageSelected(int i) {
        super.onPageSelected(i);
        this.currentPosition = i;
        // For example, with 5 pages, selector page 4 shows question page 0.
        i = (i + 1) % MainActivity.getPagerAdapter(this.activity).getCount();
        MainActivity.getQuestionPager(this.activity).setCurrentItem(i, false);
        MainActivity.getImageFragment(this.activity).showImage(i);
        // titles is indexed by question page, so it needs at least as many entries as the adapter
        // has pages.
        this.activity.setTitle(this.titles[i]);
    }

    public int getCurrentPosition() {
        return this.currentPosition;
    }
}

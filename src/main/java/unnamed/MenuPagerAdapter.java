/*
 * Supplies the main menu pager's five pages: four fixed menu fragments at positions 0 to 3 and a
 * fifth that each subclass provides.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import uk.co.dalsanor.constructionskillsbase.CaseStudyMenuFragment;
import uk.co.dalsanor.constructionskillsbase.ProgressMenuFragment;
import uk.co.dalsanor.constructionskillsbase.QuestionMenuFragment;
import uk.co.dalsanor.constructionskillsbase.UsefulInfoMenuFragment;

public abstract class MenuPagerAdapter extends FragmentPagerAdapter {
    public MenuPagerAdapter(FragmentManager fm) {
        super(fm);
    }
    @Override
    public Fragment getItem(int i) {
        // Positions outside 0 to 4 fall through the switch and return null.
        Fragment fragment = null;
        switch (i) {
            case 0:
                fragment = new UsefulInfoMenuFragment();
                break;
            case 1:
                fragment = new QuestionMenuFragment();
                break;
            case 2:
                fragment = new ProgressMenuFragment();
                break;
            case 3:
                fragment = new CaseStudyMenuFragment();
                break;
            case 4:
                // FragmentPagerAdapter calls getItem only when the manager holds no fragment for
                // that position yet, so each call builds a new instance.
                fragment = createExtraFragment();
                break;
        }

        return fragment;
    }

    protected abstract Fragment createExtraFragment();

    @Override
    public int getCount() {
        // Must stay equal to the number of cases in getItem, or the pager asks for positions that
        // return null.
        return 5;
    }
}

/*
 * Gives a MenuPagerAdapter its extra page. The only override builds a MapUserDetailsFragment
 * whenever the superclass asks for one.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import uk.co.cytavex.map.base.MapUserDetailsFragment;

public class MapUserDetailsPagerAdapter extends MenuPagerAdapter {

    /* CONSTRUCTOR ********************************************************************************/

    public MapUserDetailsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /* SUPERCLASS OVERRIDES ***********************************************************************/

    @Override
    protected Fragment createExtraFragment() {
        // Each call returns a new instance, and this class keeps no reference to it.
        return MapUserDetailsFragment.newInstance();
    }

}

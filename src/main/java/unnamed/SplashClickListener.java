/*
 * Click handler that starts the splash activity's navigation whenever any view it is attached to
 * is clicked.
 */
package unnamed;

import android.view.View;

import uk.co.dalsanor.constructionskillsbase.SplashActivityBase;

public class SplashClickListener implements View.OnClickListener {

    final SplashActivityBase activity;

    public SplashClickListener(SplashActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SplashActivityBase.startNavigation(activity);
    }

};

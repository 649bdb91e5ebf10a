package unnamed;

import uk.co.dalsanor.constructionskillsbase.SplashActivityBase;

class SplashAnimatorListener extends AnimatorCallbacks {

    final SplashAnimationRunnable parent;

    SplashAnimatorListener(SplashAnimationRunnable parent) {
        super();
        this.parent = parent;
    }

    @Override
    public void onAnimationEnd(AnimatorHandle animation) {
        // Reveals the splash activity's views once the move animation ends.
        SplashActivityBase.revealViews(parent.activity);
    }

};

/*
 * Animator listener for the splash slide. When the animation ends, it calls revealViews on the
 * activity held by the runnable that started it, and every other animation event uses the
 * adapter's empty defaults.
 */
package unnamed;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

import uk.co.dalsanor.constructionskillsbase.SplashActivityBase;

class SplashAnimatorListener extends AnimatorListenerAdapter {

    final SplashAnimationRunnable parent;

    SplashAnimatorListener(SplashAnimationRunnable parent) {
        super();
        this.parent = parent;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        SplashActivityBase.revealViews(parent.activity);
    }

};

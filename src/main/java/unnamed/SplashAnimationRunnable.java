/*
 * Slides the splash screen's moving view so that its vertical centre lines up with the anchor
 * view's centre. The slide lasts 500 ms on a decelerating curve, and a listener reveals the
 * remaining views of the activity when it ends.
 */
package unnamed;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.nineoldandroids.view.ViewPropertyAnimator;

import uk.co.dalsanor.constructionskillsbase.SplashActivityBase;

public class SplashAnimationRunnable implements Runnable {

    final SplashActivityBase activity;
    final View anchorView;
    final View movingView;

    public SplashAnimationRunnable(SplashActivityBase activity,
            View anchorView, View movingView) {
        this.activity = activity;
        this.anchorView = anchorView;
        this.movingView = movingView;
    }

    @Override
    public void run() {
        // centre the moving view vertically on the anchor view
        int endViewHeight = anchorView.getMeasuredHeight();
        int endViewOffset = anchorView.getTop();
        // For example, an anchor with top 300 and height 200 and a moving view of height 100 give
        // Y = 100 + 300 - 50 = 350, which puts both centres at 400. Measured heights are 0 until
        // layout, so this must run after measurement.
        int Y = (endViewHeight/2)+endViewOffset-(movingView.getMeasuredHeight()/2);
        DecelerateInterpolator interpolator = new DecelerateInterpolator();
        ViewPropertyAnimator.animate(movingView).y((float) Y).setDuration(500L).setInterpolator(interpolator).setListener(new SplashAnimatorListener(this)).start();

    }

};

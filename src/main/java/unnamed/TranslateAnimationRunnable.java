/*
 * Shakes the question container sideways: it moves to 50 pixels right, then 50 left, then back to
 * 0, each step taking 100 ms.
 */
package unnamed;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import uk.co.dalsanor.constructionskillsbase.QuestionFragment;

public class TranslateAnimationRunnable implements Runnable {

    final QuestionFragment fragment;

    public TranslateAnimationRunnable(QuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // create translate right then left then back to 0 point animations
        ObjectAnimator translateAnimatorR = ObjectAnimator
                .ofFloat(QuestionFragment.getQuestionContainer(fragment), "translationX", 50);
        translateAnimatorR.setDuration(100);
        // The two outward moves decelerate into their end points, while the return to zero is
        // linear.
        translateAnimatorR.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator translateAnimatorL = ObjectAnimator
                .ofFloat(QuestionFragment.getQuestionContainer(fragment), "translationX", -50);
        translateAnimatorL.setDuration(100);
        translateAnimatorL.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator translateAnimatorMiddle = ObjectAnimator
                .ofFloat(QuestionFragment.getQuestionContainer(fragment), "translationX", 0);
        translateAnimatorMiddle.setDuration(100);
        translateAnimatorMiddle.setInterpolator(new LinearInterpolator());

        // add these animations to the list to be played
        AnimatorSet translateAnimatorSet = new AnimatorSet();
        // Played in sequence, the steps end at fixed offsets: the left step travels 100 pixels,
        // from 50 to -50, and the whole shake takes 300 ms.
        translateAnimatorSet.playSequentially(translateAnimatorR, translateAnimatorL, translateAnimatorMiddle);

        translateAnimatorSet.start();
    }
}

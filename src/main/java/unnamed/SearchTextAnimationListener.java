/*
 * When the animation it listens to ends, sets the result count into the header text and fades both
 * the result list and the header in.
 */
package unnamed;

import android.view.animation.AnticipateOvershootInterpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewPropertyAnimator;

import uk.co.dalsanor.constructionskillsbase.QuestionSearchFragment;

public class SearchTextAnimationListener extends AnimatorListenerAdapter {

    final QuestionSearchFragment fragment;
    final int resultCount;
    final int duration;

    public SearchTextAnimationListener(QuestionSearchFragment fragment, int resultCount, int duration) {
        this.fragment = fragment;
        this.resultCount = resultCount;
        this.duration = duration;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        // set the result count text
        QuestionSearchFragment.getCountText(fragment).setText(fragment.getString(R.string.header_questions_text, resultCount));

        // Both fades wait the duration given at construction, run for 500 ms and use an
        // anticipate-overshoot interpolator with tension 8, so the list and header appear
        // together.
        ViewPropertyAnimator.animate(QuestionSearchFragment.getListContainer(fragment))
                .setInterpolator(new AnticipateOvershootInterpolator(8))
                .alpha(1).setStartDelay(duration).setDuration(500);

        ViewPropertyAnimator.animate(QuestionSearchFragment.getHeaderView(fragment))
                .setInterpolator(new AnticipateOvershootInterpolator(8))
                .alpha(1).setStartDelay(duration).setDuration(500);
    }
}

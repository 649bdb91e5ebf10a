package unnamed;

import android.media.MediaPlayer;

import uk.co.dalsanor.constructionskillsbase.QuestionActivity;

/**
 * QuestionPlayerResetListener
 * <p/>
 * Reset the state of the MediaPlayer on completion
 *
 */
public class QuestionPlayerResetListener implements MediaPlayer.OnCompletionListener {

    final QuestionActivity activity;

    public QuestionPlayerResetListener(QuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Reset returns the player to its idle state so a new data source can be set.
        mp.reset();
    }
}

/*
 * Prepared-listener that starts playback as soon as the MediaPlayer reports it is ready, so
 * callers need no separate start call.
 */
package unnamed;

import android.media.MediaPlayer;

import uk.co.dalsanor.constructionskillsbase.QuestionActivity;

/**
 * QuestionPlayerStartListener
 * <p/>
 * Start automatically upon preparation
 *
 */
public class QuestionPlayerStartListener implements MediaPlayer.OnPreparedListener {

    final QuestionActivity activity;

    public QuestionPlayerStartListener(QuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }
}

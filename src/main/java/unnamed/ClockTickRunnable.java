package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.text.format.DateUtils;

import uk.co.dalsanor.constructionskillsbase.QuestionActivity;

/**
 * ClockTickRunnable updates the associated clock TextView on the question activity and shows a
 * message box when the clock expires
 * <p/>
 */
public class ClockTickRunnable implements Runnable {

    final QuestionActivity activity;

    public ClockTickRunnable(QuestionActivity activity) {
        this.activity = activity;
    }

    public ClockTickRunnable(QuestionActivity activity, QuestionDataObserver dataSetObserver) {
        this(activity);
    }

    @Override
    public void run() {
        String timeStr = "";
        long remaining;

        // Sanity
        if (QuestionActivity.getTimerText(activity) != null) {
            // Milliseconds are truncated to whole seconds, e.g. 1999 ms gives 1.
            remaining = QuestionActivity.getCountdown(activity).getRemainingMillis() / 1000;

            long redTime = 300L;

            // Text becomes red at the redTime (seconds) mark
            if (!QuestionActivity.isTimerRed(activity) && remaining <= redTime) {
                QuestionActivity.getTimerText(activity).setTextColor(Color.RED);
                QuestionActivity.setTimerRed(activity, true);
            }
            // Time has expired, show OK dialog
            if (remaining <= 0 && QuestionActivity.getCountdown(activity).isRunning()) {
                QuestionActivity.getCountdown(activity).pause();
                Dialog dialog = new AlertDialog.Builder(activity)
                        .setTitle("Finish test")
                        .setMessage("Timer has expired. Click to continue to see result.")
                        .setPositiveButton("OK",
                                new TimerExpiredOkListener(ClockTickRunnable.this)).create();
                // Closing the dialog in any way, including OK or back, triggers resetQuestions
                // through this listener.
                dialog.setOnDismissListener(new TimerDismissListener(ClockTickRunnable.this));
                dialog.show();
            }
            // Update the time text.
            timeStr = DateUtils.formatElapsedTime(remaining);
            QuestionActivity.getTimerText(activity).setText(timeStr);
        }
        // Enable repetition of the runnable while the clock is running
        if (QuestionActivity.getCountdown(activity).isRunning()) {
            QuestionActivity.getHandler(activity).postDelayed(this, 500);
        }
    }
}

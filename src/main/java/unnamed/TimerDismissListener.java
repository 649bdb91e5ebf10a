package unnamed;

import android.content.DialogInterface;

class TimerDismissListener implements DialogInterface.OnDismissListener {

    final ClockTickRunnable ticker;

    TimerDismissListener(ClockTickRunnable ticker) {
        this.ticker = ticker;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Closing the dialog in any way also resets the questions.
        ticker.activity.resetQuestions();
    }

}

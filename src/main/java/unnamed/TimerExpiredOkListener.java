/*
 * OK-button handler for the timer expiry dialog built by ClockTickRunnable. It resets the
 * questions through the ticker's activity.
 */
package unnamed;

import android.content.DialogInterface;

class TimerExpiredOkListener implements DialogInterface.OnClickListener {

    final ClockTickRunnable ticker;

    TimerExpiredOkListener(ClockTickRunnable ticker) {
        this.ticker = ticker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Reaches the activity through the ticker's package-visible field rather than holding its
        // own reference.
        ticker.activity.resetQuestions();
    }
};

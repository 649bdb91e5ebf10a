/*
 * Swipe listener for the exam report list. While a finger is down it stops the list's parent from
 * intercepting the gesture. It records which adapter position was touched, and a swipe in either
 * direction toggles that row's checked state. Every event is still passed on to
 * SwipeRowTouchListener after the parent flag is handled.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import uk.co.dalsanor.constructionskillsbase.ExamReportListFragment;

public class ReportListTouchListener extends SwipeRowTouchListener {
    final ExamReportListFragment fragment;

    public ReportListTouchListener(ExamReportListFragment examReportListFragment, Context context, ListView listView) {
        super(context, listView);
        this.fragment = examReportListFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Keep the parent from stealing the gesture while a row is being touched
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Disallowing interception on down lets horizontal swipes reach the row instead of
                // being taken by a scrolling parent. Up or cancel allows it again.
                this.listView.getParent().requestDisallowInterceptTouchEvent(true);
                return super.onTouch(view, motionEvent);
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                this.listView.getParent().requestDisallowInterceptTouchEvent(false);
                return super.onTouch(view, motionEvent);
            default:
                return super.onTouch(view, motionEvent);
        }
    }

    @Override
    protected void onRowTouched(ListView listView, View view, int position) {
        // Maps the touched view to its adapter position so the later swipe acts on the right item,
        // even after scrolling.
        this.itemPosition = listView.getPositionForView(view);
    }

    @Override
    public void onSwipeLeft() {
        super.onSwipeLeft();
        // Runs the base swipe handling first, then toggles the recorded row. Left and right swipes
        // have the same effect.
        ExamReportListFragment.getAdapter(this.fragment).toggleItem(this.itemPosition);
    }

    @Override
    public void onSwipeRight() {
        super.onSwipeRight();
        ExamReportListFragment.getAdapter(this.fragment).toggleItem(this.itemPosition);
    }
}

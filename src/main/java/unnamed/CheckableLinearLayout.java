/*
 * LinearLayout that keeps its own checked flag and copies each change down to every Checkable view
 * beneath it.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * List row that a choice-mode ListView can check; the check is passed on to the checkable
 * views inside it.
 */
public class CheckableLinearLayout extends LinearLayout implements Checkable {
    private boolean checked;

    public CheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        passOn(this, checked);
    }

    /**
     * Searches depth-first. A Checkable child is set and not searched further, so any checkables
     * nested inside it are left to it; other view groups are searched in turn.
     */
    private static void passOn(ViewGroup group, boolean checked) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Checkable) {
                ((Checkable) child).setChecked(checked);
            } else if (child instanceof ViewGroup) {
                passOn((ViewGroup) child, checked);
            }
        }
    }

    @Override
    public boolean isChecked() {
        // Reports the stored flag, not the state of any child.
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}

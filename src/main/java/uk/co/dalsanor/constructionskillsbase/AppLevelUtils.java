/*
 * Either wires a view to its click listener or, when the feature is disabled, dims the view to 30%
 * opacity and routes its taps to an UpsellClickListener for the activity.
 */
package uk.co.dalsanor.constructionskillsbase;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

import unnamed.UpsellClickListener;

public class AppLevelUtils {
    public static void enableFeatureIf(final FragmentActivity activity, final boolean enable, final View view, View.OnClickListener clickListener) {
        if (enable) {
            view.setOnClickListener(clickListener);
        } else {
            ViewHelper.setAlpha(view, 0.3f);
            view.setOnClickListener(new UpsellClickListener(activity));
        }
    }
}

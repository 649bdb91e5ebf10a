/*
 * On click, shows an UpsellDialogFragment tagged "app_upsell_feature" through the activity's
 * support fragment manager, passing this listener to the dialog's constructor.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;
import android.view.View;

public final class UpsellClickListener implements View.OnClickListener {
    final FragmentActivity activity;

    public UpsellClickListener(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UpsellDialogFragment brandFragment = new UpsellDialogFragment(this);

        brandFragment.show(activity.getSupportFragmentManager(), "app_upsell_feature");
    }
}

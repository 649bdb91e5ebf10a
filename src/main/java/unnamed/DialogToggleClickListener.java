/*
 * Handles clicks on a question dialog's buttons by showing or hiding the fragment's list view,
 * depending on the clicked view's id.
 */
package unnamed;

import android.view.View;

import uk.co.dalsanor.constructionskillsbase.AQuestionDialogFragment;

public class DialogToggleClickListener implements View.OnClickListener {
    final AQuestionDialogFragment dialogFragment;

    public DialogToggleClickListener(AQuestionDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_nav_button:
                // Any state other than VISIBLE, INVISIBLE included, switches the list to VISIBLE.
                if (dialogFragment.listView.getVisibility() == View.VISIBLE) {
                    dialogFragment.listView.setVisibility(View.GONE);
                } else {
                    dialogFragment.listView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.dialog_close_button:
                break;
            case R.id.dialog_close_button_image:
            // The close image and any unlisted id both hide the list.
            default:
                dialogFragment.listView.setVisibility(View.GONE);
                break;
        }
    }
}

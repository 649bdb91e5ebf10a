/*
 * Click handler for an answer image's zoom icon: unless the owning fragment's questionState is 2,
 * it opens an image dialog for the stored media string.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import uk.co.dalsanor.constructionskillsbase.ImageDialogFragment;
import uk.co.dalsanor.constructionskillsbase.QuestionFragment;

class AnswerImageClickListener implements View.OnClickListener {

    final AnswerImageAdapter adapter;
    final String media;

    AnswerImageClickListener(final AnswerImageAdapter adapter, final String media) {
        this.adapter = adapter;
        this.media = media;
    }

    @Override
    public void onClick(View v) {
        final QuestionFragment qf = adapter.fragment;
        if (qf.questionState != 2) {
            final ImageDialogFragment dialog = new ImageDialogFragment();
            final Bundle arguments = new Bundle();
            // The dialog finds the image under the "media" argument, and the arguments are set
            // before show() attaches the dialog.
            arguments.putString("media", media);
            dialog.setArguments(arguments);
            dialog.show(qf.getFragmentManager(), "answer_dialog");
        }
    }
}

/*
 * Shows a question's image in a dialog, together with an answer list set up by the inherited
 * initListView. onCreate reads the image path from the "question_image" argument so that
 * onCreateView can load it into the image view. The dismiss button gets a DialogDismissListener
 * bound to this fragment and its dialog.
 */
package uk.co.dalsanor.constructionskillsbase;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import uk.co.dalsanor.imagitechlibrary.Utils;

import unnamed.DialogDismissListener;

public class QuestionDialogFragment extends AQuestionDialogFragment {

    protected ImageView imageView = null;
    protected String imagePath = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // arguments is inherited and may be null, which leaves imagePath null.
        if (arguments != null) {
            imagePath = arguments.getString("question_image");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.question_dialog_image, container, false);
        // A click anywhere on the dialog body goes to the answer listener, as does the nav button
        // that shows the answers again.
        v.setOnClickListener(this.answerClickListener);
        v.findViewById(R.id.dialog_nav_button).setOnClickListener(this.answerClickListener);

        imageView = (ImageView) v.findViewById(R.id.dialog_image);

        View dialogDismiss = v.findViewById(R.id.dialog_button);

        Dialog dialog = getDialog();

        dialogDismiss.setOnClickListener(new DialogDismissListener(this, dialog));

        // A failed image load is only logged, so the dialog is still built and its answer list
        // still set up.
        try {
            Context context = getActivity();
            Utils.setImageFromResources(context, imagePath, imageView);
        } catch (Exception ex) {
            logger.error(ex.getMessage());
            ex.printStackTrace();
        }


        // The list is set up on the inflated view with the inherited list view and the same
        // arguments the image path came from.
        initListView(listView, v, arguments);

        return v;

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}

/*
 * Extends the pair adapter so that each grid cell's zoom icon gets a click listener bound to that
 * cell's media string, which is the second element of its pair; the fragment is kept so the
 * listener can read its state.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import uk.co.dalsanor.constructionskillsbase.QuestionFragment;

/**
 * Adapter for answer images; clicking an image's zoom icon opens it in a dialog.
 */
public class AnswerImageAdapter extends PairArrayAdapter {

    final QuestionFragment fragment;

    public AnswerImageAdapter(QuestionFragment fragment, Context context, int textViewResourceId) {
        super(context, textViewResourceId);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View v = super.getView(position, convertView, parent);
        final String media = (String) getPair(position).second;
        final ImageView zoomable = (ImageView) v.findViewById(R.id.grid_image_zoom);
        // A new listener is attached on every bind, so a recycled view never keeps the media of an
        // earlier position.
        zoomable.setOnClickListener(new AnswerImageClickListener(this, media));
        return v;
    }
}

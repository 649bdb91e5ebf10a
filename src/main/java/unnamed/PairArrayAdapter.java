/*
 * ArrayAdapter of text and image-name pairs. It fills each answer row with its text, its image
 * from the drawable resources, and a zoom control shown only when an image name is present. A
 * single flag turns selection on or off for every row.
 */
package unnamed;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import uk.co.dalsanor.imagitechlibrary.Utils;

/**
 * Answer list adapter: each item pairs an answer's text with the name of its image (or null).
 * Once the answers are disabled no row can be chosen.
 */
public class PairArrayAdapter extends ArrayAdapter<Pair<String, String>> {

    private boolean answersEnabled = true;

    public PairArrayAdapter(Context context, int resource) {
        // R.id.selectable_text is the view the superclass writes each pair's toString() into;
        // getView then overwrites it with the pair's text.
        super(context, resource, R.id.selectable_text);
    }

    public Pair<String, String> getPair(int position) {
        return getItem(position);
    }

    public void addAnswer(Pair<String, String> pair) {
        add(pair);
    }

    public void setAnswersEnabled(boolean enabled) {
        answersEnabled = enabled;
    }

    @Override
    public boolean isEnabled(int position) {
        // The same answer is given for every position, so disabling applies to all rows at once.
        return answersEnabled;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        Pair<String, String> pair = getPair(position);
        ((TextView) v.findViewById(R.id.selectable_text)).setText(pair.first);
        loadMedia(pair.second, (ImageView) v.findViewById(R.id.answer_image));
        v.findViewById(R.id.grid_image_zoom).setVisibility(pair.second == null ? View.GONE : View.VISIBLE);
        return v;
    }

    /**
     * Shows the drawable of the given name in the view, or hides the view when there is none.
     */
    public void loadMedia(String media, ImageView imageView) {
        if (media == null || media.length() == 0) {
            imageView.setVisibility(View.GONE);
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        try {
            Utils.setImageFromResources(getContext(), media, imageView);
        } catch (Exception e) {
            imageView.setVisibility(View.GONE);
        }
    }
}

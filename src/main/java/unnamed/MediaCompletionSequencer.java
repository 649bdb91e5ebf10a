package unnamed;

import android.media.MediaPlayer;

import java.util.ArrayList;

import uk.co.dalsanor.constructionskillsbase.QuestionActivity;

public class MediaCompletionSequencer implements MediaPlayer.OnCompletionListener {

    final QuestionActivity activity;

    public MediaCompletionSequencer(QuestionActivity activity) {
        this.activity = activity;
        index = 1;
    }

    /**
     * 1-based index into the sequence.
     */
    private int index;

    private ArrayList<Integer> sequence;

    @Override
    public void onCompletion(MediaPlayer player) {
        // Completions are ignored until a sequence is set.
        if (sequence != null) {
            // translate the index
            int position = index - 1;
            int length = sequence.size();
            // Example: index 1 with sequence [3, 0] gives position 0, so result 4. Once index runs past
            // the sequence, the raw index is used. Results 0 to 6 select fixed codes; any other
            // value selects nothing.
            int result = (index > 0 && sequence != null && position < length) ? sequence.get(position) + 1 : index;
            switch (result) {
                case 0: activity.onIndexSelected(6144); break;
                case 1: activity.onIndexSelected(4097); break;
                case 2: activity.onIndexSelected(4098); break;
                case 3: activity.onIndexSelected(4100); break;
                case 4: activity.onIndexSelected(4104); break;
                case 5: activity.onIndexSelected(4112); break;
                case 6: activity.onIndexSelected(12288); break;
                default: break;
            }
            // After the last entry, reset clears the sequence. Further completions then do nothing
            // until a new sequence is set.
            if (index < length) {
                index++;
            } else {
                this.reset();
            }
        }
    }

    public void reset() {
        index = 1;
        setSequence(null);
    }

    public void setSequence(ArrayList<Integer> sequence) {
        this.sequence = sequence;
    }
}

package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds LabelledFlag items from a parcel. The Object-typed overrides delegate to the typed
 * helpers below.
 */
final class ExamQuestionCreator implements Parcelable.Creator {
    ExamQuestionCreator() {
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createQuestion(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return newQuestionArray(i);
    }

    public LabelledFlag createQuestion(Parcel parcel) {
        return new LabelledFlag(parcel);
    }

    public LabelledFlag[] newQuestionArray(int i) {
        return new LabelledFlag[i];
    }
}

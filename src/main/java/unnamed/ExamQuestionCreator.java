/*
 * Parcelable creator that rebuilds LabelledFlag objects from a parcel and allocates typed
 * LabelledFlag arrays for the platform.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class ExamQuestionCreator implements Parcelable.Creator {
    ExamQuestionCreator() {
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createFlag(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newFlagArray(size);
    }

    public LabelledFlag createFlag(Parcel parcel) {
        return new LabelledFlag(parcel);
    }

    public LabelledFlag[] newFlagArray(int size) {
        return new LabelledFlag[size];
    }
}

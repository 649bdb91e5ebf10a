/*
 * Rebuilds Answer objects for Answer.CREATOR: createFromParcel delegates to the Answer(Parcel)
 * constructor, and newArray allocates an Answer array of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class AnswerCreator implements Parcelable.Creator {
    public Answer createAnswer(Parcel in) {
        return new Answer(in);
    }

    public Answer[] newAnswerArray(int size) {
        return new Answer[size];
    }

    @Override
    public Object[] newArray(int size) {
        return newAnswerArray(size);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createAnswer(parcel);
    }
}

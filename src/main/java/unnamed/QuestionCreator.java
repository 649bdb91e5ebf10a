/*
 * Rebuilds a Question from a Parcel through its Parcel constructor, and makes typed arrays for the
 * Parcelable framework.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator for Question.
 */
final class QuestionCreator implements Parcelable.Creator<Question> {
    @Override
    public Question createFromParcel(Parcel source) {
        return new Question(source);
    }

    @Override
    public Question[] newArray(int size) {
        return new Question[size];
    }
}

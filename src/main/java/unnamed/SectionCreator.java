/*
 * Parcelable creator that rebuilds ExamSection objects from a parcel and allocates ExamSection
 * arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class SectionCreator implements Parcelable.Creator {
    SectionCreator() {
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createSection(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newSectionArray(size);
    }

    public ExamSection createSection(Parcel parcel) {
        return new ExamSection(parcel);
    }

    public ExamSection[] newSectionArray(int size) {
        return new ExamSection[size];
    }
}

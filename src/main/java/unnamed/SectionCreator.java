package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator for ExamSection. readTypedList uses it via CREATOR to rebuild the sections.
 */
final class SectionCreator implements Parcelable.Creator {
    SectionCreator() {
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createSection(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return newSectionArray(i);
    }

    public ExamSection createSection(Parcel parcel) {
        return new ExamSection(parcel);
    }

    public ExamSection[] newSectionArray(int i) {
        return new ExamSection[i];
    }
}

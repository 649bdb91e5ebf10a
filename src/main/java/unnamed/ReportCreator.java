/*
 * Parcelable creator that rebuilds ExamScore objects through their parcel constructor and
 * allocates ExamScore arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class ReportCreator implements Parcelable.Creator {
    ReportCreator() {
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createReport(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newReportArray(size);
    }

    public ExamScore createReport(Parcel parcel) {
        return new ExamScore(parcel);
    }

    public ExamScore[] newReportArray(int size) {
        return new ExamScore[size];
    }
}

/*
 * Parcelable pair of a boolean flag and a text label, with a Parcel constructor that reads the two
 * fields back in the order writeToParcel writes them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class LabelledFlag implements Parcelable {
    private boolean flag = false;
    private String label = "";

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is stored as a byte, 1 or 0, and the Parcel constructor treats any nonzero byte
        // as true.
        dest.writeByte((byte) (this.flag ? 1 : 0));
        dest.writeString(this.label);
    }

    protected LabelledFlag(Parcel in) {
        this.flag = in.readByte() != 0;
        this.label = in.readString();
    }

    public LabelledFlag(boolean flag, String label) {
        super();
        this.flag = flag;
        this.label = label;
    }

    public boolean isFlag() {
        return flag;
    }

    public String getLabel() {
        return label;
    }

    public static final Parcelable.Creator<LabelledFlag> CREATOR = new ExamQuestionCreator();
}

/*
 * Value type wrapping a GUID string. Simple XML fills it from the element's text, equality and
 * hashing follow the string, and it parcels as that one string.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * The GUID of a question, as held in questions.unique_id.
 */
@Root(name = "QuestionGuid")
public class QuestionGuid implements Parcelable {
    @Text
    protected String guid;

    public QuestionGuid() {
    }

    public QuestionGuid(String guid) {
        this.guid = guid;
    }

    @Override
    public String toString() {
        // Gives the raw string, which may be null; this is the form in which the GUID is stored
        // and compared.
        return guid;
    }

    @Override
    public int hashCode() {
        // A null guid hashes to 0 and equals only another null guid, which keeps hashCode
        // consistent with equals.
        return guid == null ? 0 : guid.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof QuestionGuid))
            return false;
        QuestionGuid other = (QuestionGuid) obj;
        return guid == null ? other.guid == null : guid.equals(other.guid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(guid);
    }

    public static final Parcelable.Creator<QuestionGuid> CREATOR = new Parcelable.Creator<QuestionGuid>() {
        @Override
        public QuestionGuid createFromParcel(Parcel source) {
            // Reads back the single string that writeToParcel wrote, so a null guid survives the
            // round trip.
            return new QuestionGuid(source.readString());
        }

        @Override
        public QuestionGuid[] newArray(int size) {
            return new QuestionGuid[size];
        }
    };
}

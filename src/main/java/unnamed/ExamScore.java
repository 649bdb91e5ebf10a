/*
 * Parcelable exam result made of ExamSection entries, with a name, an overall pass mark and a
 * timestamp. The overall score is the sum of the section scores. A pass needs that sum to reach
 * the pass mark and every section to pass. collectItems flattens the sections into a list of
 * report entries.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class ExamScore extends Score implements QuestionStatus {
    /**
     * Parcelable creator used by the platform to rebuild ExamScore instances through the parcel
     * constructor.
     */
    public static final Parcelable.Creator<ExamScore> CREATOR = new ReportCreator();

    private String name;
    /**
     * Read only from a parcel in this class. An ExamScore built with the no-argument constructor
     * keeps 0 here.
     */
    private int passMark;
    private List<ExamSection> sections;
    private long timestamp;

    public ExamScore() {
        this.sections = new ArrayList();
        this.name = null;
    }

    /**
     * The read order must match writeToParcel exactly: the superclass fields first, then sections,
     * name, pass mark and timestamp.
     */
    public ExamScore(Parcel parcel) {
        super(parcel);
        this.sections = new ArrayList();
        this.name = null;
        parcel.readTypedList(this.sections, ExamSection.CREATOR);
        setName(parcel.readString());
        this.passMark = parcel.readInt();
        setTimestamp(parcel.readLong());
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    /**
     * Writes the superclass fields first so that the parcel constructor's super(parcel) reads them
     * back before the fields of this class.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeTypedList(this.sections);
        parcel.writeString(getName());
        parcel.writeInt(this.passMark);
        parcel.writeLong(this.timestamp);
    }

    public void setSections(List<ExamSection> list) {
        this.sections = list;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).appendSuper(super.toString()).appendToString(this.sections.toString()).toString();
    }

    /**
     * The sum of the section scores. With no sections it is 0.
     */
    @Override
    public int getOverallScore() {
        int total = 0;
        for (ExamSection section : this.sections) {
            total += section.getOverallScore();
        }
        return total;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    // Passed only if the pass mark is reached and every section passed
    @Override
    public boolean isSelected() {
        // For example, pass mark 40 with sections scoring 25 and 20 gives 45, which reaches 40,
        // yet the result is still false if either section fails its own check.
        if (getOverallScore() >= this.passMark) {
            for (ExamSection examSection : this.sections) {
                if (!examSection.isSelected()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public String getLabel() {
        return getName();
    }

    /**
     * Each section appends its category entries and then itself, so the list alternates between
     * category groups and their section, in section order.
     */
    public void collectItems(List<QuestionStatus> list) {
        for (ExamSection section : this.sections) {
            section.collectItems(list);
        }
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}

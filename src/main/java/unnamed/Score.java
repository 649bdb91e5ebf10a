/*
 * Holds two score counts as a Parcelable value object: both ints go into the parcel in a fixed
 * order, equality and hashing use both, and toString lists them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class Score implements Parcelable {

    public Score() {
    }

    protected int overallScore = 0;

    protected int totalScore = 0;

    /**
     * Reads overallScore and then totalScore, the order writeToParcel writes them.
     */
    protected Score(Parcel in) {
        this.overallScore = in.readInt();
        this.totalScore = in.readInt();
    }

    public static final Creator<Score> CREATOR = new ScoreCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(overallScore);
        dest.writeInt(totalScore);
    }

    public int getOverallScore() {
        return overallScore;
    }

    public void setOverallScore(int overallScore) {
        this.overallScore = overallScore;
    }


    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Example: overallScore 3 and totalScore 5 give 31 * (31 + 3) + 5 = 1059.
        result = prime * result + overallScore;
        result = prime * result + totalScore;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Compares exact classes, so a subclass instance never equals a Score, even with the same
        // counts.
        if (getClass() != obj.getClass())
            return false;
        Score other = (Score) obj;
        if (overallScore != other.overallScore) {
            return false;
        }
        if (totalScore != other.totalScore) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // ToStringBuilder's default style prints the class name and identity hash, then
        // [overallScore=3,totalScore=5] for the example above.
        return new ToStringBuilder(this)
                .append("overallScore", getOverallScore())
                .append("totalScore", getTotalScore())
                .toString();
    }
}

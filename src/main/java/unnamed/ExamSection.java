/*
 * Parcelable exam section holding per-category scores, a name and a pass mark. Scores and totals
 * are sums over the categories. A pass needs every category to pass and the summed score to reach
 * the section pass mark. collectItems adds the category entries, then the section itself, to a
 * shared report list.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class ExamSection implements Parcelable, QuestionStatus {
    public static final Parcelable.Creator<ExamSection> CREATOR = new SectionCreator();

    private List<PassMarkCategoryScore> categoryScores;
    private String name;
    private int passMark;

    public ExamSection() {
        this.passMark = 0;
        this.categoryScores = new ArrayList();
    }

    /**
     * Reads fields in the same order writeToParcel writes them: the category list, then name, then
     * pass mark.
     */
    protected ExamSection(Parcel parcel) {
        this.passMark = 0;
        this.categoryScores = new ArrayList();
        parcel.readTypedList(this.categoryScores, PassMarkCategoryScore.CREATOR);
        this.name = parcel.readString();
        this.passMark = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeTypedList(this.categoryScores);
        parcel.writeString(this.name);
        parcel.writeInt(this.passMark);
    }

    public int getPassMark() {
        return this.passMark;
    }

    public void setPassMark(int passMark) {
        this.passMark = passMark;
    }

    // Passed only if every category passed and the combined score reaches the pass mark
    @Override
    public boolean isSelected() {
        // For example, categories scoring 8 and 7 against pass mark 14 give 15, a pass. A failing
        // category returns false at once, whatever the sum. With no categories the total is 0, so
        // the section passes only when its pass mark is 0 or less.
        int total = 0;
        for (PassMarkCategoryScore passMarkCategoryScore : this.categoryScores) {
            if (!passMarkCategoryScore.isSelected()) {
                return false;
            }
            total += passMarkCategoryScore.getOverallScore();
        }
        return total >= this.passMark;
    }

    @Override
    public String getLabel() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCategoryScores(List<PassMarkCategoryScore> list) {
        this.categoryScores = list;
    }

    @Override
    public int getOverallScore() {
        int total = 0;
        for (PassMarkCategoryScore categoryScore : this.categoryScores) {
            total += categoryScore.getOverallScore();
        }
        return total;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("name:", this.name).append("passMark:", this.passMark).append("correctQuestions", getOverallScore()).append("categoryScoreList:", this.categoryScores).toString();
    }

    /**
     * The sum of the category totals, used next to getOverallScore to show a result such as 15 out
     * of 20.
     */
    @Override
    public int getTotalScore() {
        int total = 0;
        for (PassMarkCategoryScore categoryScore : this.categoryScores) {
            total += categoryScore.getTotalScore();
        }
        return total;
    }

    /**
     * The section is appended after its categories, so it follows them in the list.
     */
    public void collectItems(List<QuestionStatus> list) {
        for (PassMarkCategoryScore categoryScore : this.categoryScores) {
            categoryScore.addToList(list);
        }
        list.add(this);
    }
}

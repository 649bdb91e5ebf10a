/*
 * Category score that also carries a pass mark and reports itself as selected when its overall
 * score reaches that mark. It extends CategoryScore's Parcel layout by appending passMark after
 * the inherited fields, and its own creator rebuilds it through the Parcel constructor, which
 * reads the inherited fields first. passMark also joins equals, hashCode and toString.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class PassMarkCategoryScore extends CategoryScore implements QuestionStatus {
	private int passMark = 0;
	
	public PassMarkCategoryScore() {
		super();
	}

	public PassMarkCategoryScore(Parcel source) {
		super(source);
		// Must come after super(source), matching writeToParcel, which writes passMark last.
		passMark = source.readInt();
	}

	@Override
	public int describeContents() {
		return super.describeContents();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(passMark);
	}

	/**
	 * @return the passMark
	 */
	public int getPassMark() {
		return passMark;
	}

	/**
	 * @param passMark the passMark to set
	 */
	public void setPassMark(int passMark) {
		this.passMark = passMark;
	}
	
	public static final Parcelable.Creator<PassMarkCategoryScore> CREATOR = new PassMarkCategoryScoreCreator(); 

	@Override
	public boolean isSelected() {
		// Inclusive comparison: an overall score of 8 with a pass mark of 8 counts as selected, 7
		// does not; with the default pass mark of 0, any score of 0 or more is selected.
		return getOverallScore() >= passMark;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + passMark;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		PassMarkCategoryScore other = (PassMarkCategoryScore) obj;
		// Inherited fields were compared by super.equals, so passMark is the only field left;
		// colourIndex and categoryOrder still take no part.
		if (passMark != other.passMark)
			return false;
		return true;
	}

	@Override
	public String toString() {
		return new ToStringBuilder(this)
				.appendSuper(super.toString())
				.append("passMark:", passMark)
				.append("passed:", isSelected())
				.toString();
	}

	/**
	 * Adds this object itself to the given list.
	 */
	public void addToList(List<QuestionStatus> addToList) {
		addToList.add(this);
	}
	
	
}

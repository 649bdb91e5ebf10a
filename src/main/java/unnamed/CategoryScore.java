package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Score for one category; label, overallScore and totalScore are inherited from MutableAttributes.
 */
public class CategoryScore extends MutableAttributes implements Parcelable {
	private int colourIndex = 0;
	private int categoryOrder = 0;
	
	public CategoryScore() {
		super();
	}
	
	/**
	 * Equality and hash use only label, overallScore and totalScore; colourIndex and categoryOrder never
	 * affect them.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + overallScore;
		result = prime * result
				+ ((label == null) ? 0 : label.hashCode());
		result = prime * result + totalScore;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// getClass keeps a CategoryScore from being equal to a subclass instance.
		if (getClass() != obj.getClass())
			return false;
		CategoryScore other = (CategoryScore) obj;
		if (overallScore != other.overallScore)
			return false;
		if (label == null) {
			if (other.label != null)
				return false;
		} else if (!label.equals(other.label))
			return false;
		if (totalScore != other.totalScore)
			return false;
		return true;
	}

	/**
	 * Reads in the order writeToParcel writes: label, overallScore, totalScore, colourIndex,
	 * categoryOrder. Subclasses append their own fields after these.
	 */
	protected CategoryScore(Parcel source) {
		super();
		label = source.readString();
		overallScore = source.readInt();
		totalScore = source.readInt();
		colourIndex = source.readInt();
		categoryOrder = source.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(label);
		dest.writeInt(overallScore);
		dest.writeInt(totalScore);
		dest.writeInt(colourIndex);
		dest.writeInt(categoryOrder);
	}

	/**
	 * @return the colourIndex
	 */
	public int getColourIndex() {
		return colourIndex;
	}

	/**
	 * @param colourIndex the colourIndex to set
	 */
	public void setColourIndex(int colourIndex) {
		this.colourIndex = colourIndex;
	}

	/**
	 * @return the categoryOrder
	 */
	public int getCategoryOrder() {
		return categoryOrder;
	}

	/**
	 * @param categoryOrder the categoryOrder to set
	 */
	public void setCategoryOrder(int categoryOrder) {
		this.categoryOrder = categoryOrder;
	}
	
	public static final Parcelable.Creator<CategoryScore> CREATOR = new CategoryScoreCreator();

	/**
	 * overallScore is printed as correctQuestions and totalScore as totalQuestions.
	 */
	@Override
	public String toString() {
		return new ToStringBuilder(this)
				.append("name:", label)
				.append("correctQuestions:", overallScore)
				.append("totalQuestions", totalScore)
				.append("colourIndex:", colourIndex)
				.append("categoryOrder:", categoryOrder)
				.toString();
	}	
			
}

/*
 * Creator for Parcelable CategoryScore objects: the untyped createFromParcel and newArray forward
 * to typed helpers that call CategoryScore's protected Parcel constructor and allocate
 * CategoryScore arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 * A Parcelable instance creator for CategoryScore
 *
 */
final class CategoryScoreCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		return readScore(source);
	}
	
	@Override
	public Object[] newArray(int size) {
		return newScoreArray(size);
	}
	
	/**
	 * Reads only the five CategoryScore fields; PassMarkCategoryScore uses its own creator so its
	 * extra field is read too.
	 */
	public CategoryScore readScore(Parcel source) {
		return new CategoryScore(source);
	}
	
	public CategoryScore[] newScoreArray(int size) { 
		return new CategoryScore[size];
	}
	
};

/*
 * Creator for Parcelable PassMarkCategoryScore objects; createFromParcel goes through the Parcel
 * constructor so the appended pass mark is read after the inherited fields, and newArray allocates
 * a typed array of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class PassMarkCategoryScoreCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		return readPassMarkScore(source);
	}
	@Override
	public Object[] newArray(int size) {
		return newPassMarkScoreArray(size);
	}
	
	public PassMarkCategoryScore readPassMarkScore(Parcel source) {
		return new PassMarkCategoryScore(source);
	}
	
	public PassMarkCategoryScore[] newPassMarkScoreArray(int size) {
		return new PassMarkCategoryScore[size];
	}
	
};

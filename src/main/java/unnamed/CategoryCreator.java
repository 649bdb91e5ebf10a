/*
 * Parcelable creator for Category: the untyped createFromParcel and newArray forward to typed
 * helpers that call Category's Parcel constructor and allocate Category arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class CategoryCreator implements Parcelable.Creator{
	@Override
	public Object createFromParcel(Parcel source) {
		return readCategory(source);
	}
	@Override
	public Object[] newArray(int size) {
		return newCategoryArray(size);
	}
	
	public Category readCategory(Parcel source) {
		return new Category(source);
	}
	
	public Category[] newCategoryArray(int size) {
		return new Category[size];
	}
};

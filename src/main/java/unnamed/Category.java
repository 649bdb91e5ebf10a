/*
 * Holds one question category read from XML through Simple XML annotations and passed between
 * Android components as a Parcelable. Its four fields are its whole state: equals, hashCode,
 * writeToParcel and the Parcel constructor each cover all four. The Parcel order (name, colour
 * index, order value, sub-category) must match between writeToParcel and Category(Parcel), which
 * CategoryCreator calls.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * strict=false makes the Simple XML reader skip unknown elements; only CategoryName must be
 * present, so a missing ColorIndex or OrderValue stays 0 and a missing SubCategory stays null.
 */
@Root(name="Category",strict=false)
public class Category implements Parcelable {	
	@Element(name="CategoryName",required=true)
	protected String categoryName;
	@Element(name="ColorIndex",required=false)
	protected int colourIndex;
	@Element(name="OrderValue",required=false)
	protected int orderValue;
	
	@Element(name="SubCategory",required=false)
	protected String subCategory;
	
	/**
	 * Combines the same four fields that equals compares, so equal categories hash alike; a null
	 * name or sub-category contributes 0.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((categoryName == null) ? 0 : categoryName.hashCode());
		result = prime * result + colourIndex;
		result = prime * result + orderValue;
		result = prime * result
				+ ((subCategory == null) ? 0 : subCategory.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses instanceof, so an instance of a subclass can compare equal to a plain Category with
		// the same four field values.
		if (!(obj instanceof Category))
			return false;
		Category other = (Category) obj;
		if (categoryName == null) {
			if (other.categoryName != null)
				return false;
		} else if (!categoryName.equals(other.categoryName))
			return false;
		if (colourIndex != other.colourIndex)
			return false;
		if (orderValue != other.orderValue)
			return false;
		if (subCategory == null) {
			if (other.subCategory != null)
				return false;
		} else if (!subCategory.equals(other.subCategory))
			return false;
		return true;
	}

	/**
	 * @return the categoryName
	 */
	public String getCategoryName() {
		return categoryName;
	}

	/**
	 * @return the colour index
	 */
	public int getColourIndex() {
		return colourIndex;
	}

	/**
	 * @return the orderValue
	 */
	public int getOrderValue() {
		return orderValue;
	}

	/**
	 * @return the subCategory
	 */
	public String getSubCategory() {
		return subCategory;
	}

	/**
	 * @param categoryName the categoryName to set
	 */
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	/**
	 * @param colourIndex the colour index to set
	 */
	public void setColourIndex(int colourIndex) {
		this.colourIndex = colourIndex;
	}

	/**
	 * @param orderValue the orderValue to set
	 */
	public void setOrderValue(int orderValue) {
		this.orderValue = orderValue;
	}

	/**
	 * @param subCategory the subCategory to set
	 */
	public void setSubCategory(String subCategory) {
		this.subCategory = subCategory;
	}
	
	public Category() {}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the fields in a fixed order that Category(Parcel) reads back in the same order, so
	 * adding a field means changing both methods.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(categoryName);
		dest.writeInt(colourIndex);
		dest.writeInt(orderValue);
		dest.writeString(subCategory);
	}
	
	/**
	 * Parcelable lookup finds this static field by name; CategoryCreator builds instances through
	 * the package-private Parcel constructor.
	 */
	public static final Parcelable.Creator<Category> CREATOR = new CategoryCreator();
	
	Category(Parcel source) {
		categoryName = source.readString();
		colourIndex = source.readInt();
		orderValue = source.readInt();
		subCategory = source.readString();
	}
	
}

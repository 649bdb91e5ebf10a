/*
 * Adds a list of CategoryScore items to a Score and extends equality, hashing and parcelling so
 * the list counts alongside the parent's fields. Parcelling writes the parent's fields first and
 * then the typed list, and the Parcel constructor reads them back in that order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SessionList extends Score {
    List<CategoryScore> items = new ArrayList<CategoryScore>();

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // A null list hashes as 0, which matches equals treating two null lists as equal.
        result = prime * result + ((items == null) ? 0 : items.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // Parent fields are compared first, then the exact runtime class, then the lists element
        // by element.
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        SessionList other = (SessionList) obj;
        if (items == null) {
            if (other.items != null)
                return false;
        } else if (!items.equals(other.items))
            return false;
        return true;
    }

    public static final Parcelable.Creator<SessionList> CREATOR = new SessionListCreator();
    
    SessionList(Parcel in) {
        super(in);
        // Field initializers have already run after super(in), so items is a new empty ArrayList
        // for readTypedList to fill.
        in.readTypedList(items, CategoryScore.CREATOR);
    }

    public SessionList() {
        super();
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(items);
    }

    public List<CategoryScore> getItems() {
        return items;
    }

    /**
     * Returns this so calls can be chained. The given list is stored as is, not copied.
     */
    public SessionList setItems(List<CategoryScore> items) {
        this.items = items;
        return this;
    }
    
}

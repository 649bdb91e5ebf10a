/*
 * Parcelable creator for SessionList. createFromParcel calls the package-private Parcel
 * constructor through readFromParcel. newArray returns, through newArrayOf, an array of nulls of
 * the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class SessionListCreator implements Parcelable.Creator<SessionList> {
    
    @Override
    public SessionList createFromParcel(Parcel in) {
        return this.readFromParcel(in);
    }
    
    @Override
    public SessionList[] newArray(int size) {
        return this.newArrayOf(size);
    }
    
    public SessionList readFromParcel(Parcel in) {
        return new SessionList(in);
    }
    
    public SessionList[] newArrayOf(int size) {
        return new SessionList[size];
    }
}

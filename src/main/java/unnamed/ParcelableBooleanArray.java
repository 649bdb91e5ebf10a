/*
 * Makes a sparse int-to-boolean map parcelable by writing its size, then all keys, then all
 * values. The paired creator reads them back in that same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseBooleanArray;

public class ParcelableBooleanArray extends SparseBooleanArray implements Parcelable {

    public static Parcelable.Creator<ParcelableBooleanArray> CREATOR = new ParcelableBooleanArrayCreator();

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int[] keys = new int[this.size()];
        boolean[] vals = new boolean[this.size()];

        // keyAt and valueAt use the same index i, so keys[i] and vals[i] always form one entry.
        for (int i = 0; i < this.size(); i++) {
            keys[i] = this.keyAt(i);
            vals[i] = this.valueAt(i);
        }
        
        dest.writeInt(this.size());
        dest.writeIntArray(keys);
        dest.writeBooleanArray(vals);
    }
}

/*
 * Rebuilds a ParcelableBooleanArray from a parcel written by its writeToParcel. It reads the entry
 * count, fills key and value arrays of that length, and puts each pair into a new map.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelableBooleanArrayCreator implements Parcelable.Creator<ParcelableBooleanArray> {
    
    @Override
    public ParcelableBooleanArray createFromParcel(Parcel in) {
        return readFromParcel(in);
    }
    
    @Override
    public ParcelableBooleanArray[] newArray(int size) {
        return newArrayOf(size);
    }
    
    public ParcelableBooleanArray readFromParcel(Parcel in) {
        ParcelableBooleanArray outVal = new ParcelableBooleanArray();

        int size = in.readInt();

        // Both arrays are sized from the stored count because readIntArray and readBooleanArray
        // fill an existing array whose length must match what was written. A count of 0 yields an
        // empty map.
        int[] keys = new int[size];
        boolean[] vals = new boolean[size];

        in.readIntArray(keys);
        in.readBooleanArray(vals);

        for (int i = 0; i < keys.length; i++) {
            outVal.put(keys[i], vals[i]);
        }

        return outVal;
    }
    public ParcelableBooleanArray[] newArrayOf(int size) {
        return new ParcelableBooleanArray[size];
    }
}

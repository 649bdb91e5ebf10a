/*
 * Rebuilds Score objects for Score.CREATOR: createFromParcel calls the protected Score(Parcel)
 * constructor, reachable here because both classes share a package, and newArray allocates a Score
 * array.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class ScoreCreator implements Parcelable.Creator {
    public Score[] newScoreArray(int size) {
        return new Score[size];
    }

    public Score createScore(Parcel in) {
        return new Score(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newScoreArray(size);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createScore(parcel);
    }
}

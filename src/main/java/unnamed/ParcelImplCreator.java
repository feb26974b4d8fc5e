/*
 * Parcelable creator that rebuilds ParcelImpl objects from a Parcel and allocates arrays for them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.versionedparcelable.ParcelImpl;

public final class ParcelImplCreator implements Parcelable.Creator<ParcelImpl> {
    /**
     * Create a ParcelImpl from parcel.
     *
     * @param parcel The parcel
     * @return The ParcelImpl object
     */
    @Override
    public ParcelImpl createFromParcel(Parcel parcel) {
        return ParcelImpl.CREATOR.createFromParcel(parcel);
    }

    /**
     * Create array for ParcelImpl.
     *
     * @param size The size of array
     * @return The array
     */
    @Override
    public ParcelImpl[] newArray(int size) {
        // Every slot of the new array starts as null.
        return new ParcelImpl[size];
    }
}

/*
 * Lets a StateModel travel in an Android Parcel through the Parceler library. StateModel has no
 * fields, so only an int identity key is written. The identity key lets one instance that appears
 * more than once come back as a single shared object after reading.
 */
package org.torbevo.component;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class StateModel$$Parcelable implements Parcelable, ParcelWrapper<StateModel> {

    private StateModel stateModel;

    public StateModel$$Parcelable(StateModel stateModel) {
        this.stateModel = stateModel;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Each top-level write starts a fresh IdentityCollection, so keys count from a new map for
        // every parcel.
        write(stateModel, parcel, flags, new IdentityCollection());
    }

    /**
     * If the object has been seen, getKey returns its key and that key is written again; otherwise
     * put assigns one. Writing the same model twice: first getKey gives -1, put gives k, k is
     * written; then getKey gives k and k is written again.
     */
    public static void write(StateModel stateModel, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(stateModel);

        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            identity = identityMap.put(stateModel);
            parcel.writeInt(identity);
        }
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public StateModel getParcel() {
        return stateModel;
    }

    @SuppressWarnings("unchecked")
    public static final Creator<StateModel$$Parcelable> CREATOR = new Creator<StateModel$$Parcelable>() {
        @Override
        public StateModel$$Parcelable createFromParcel(Parcel parcel) {
            IdentityCollection identityMap = new IdentityCollection();
            // Each createFromParcel reads with a new identity map, matching the fresh map used in
            // writeToParcel.
            return new StateModel$$Parcelable(read(parcel, identityMap));
        }

        @Override
        public StateModel$$Parcelable[] newArray(int size) {
            return new StateModel$$Parcelable[size];
        }
    };

    @SuppressWarnings("unchecked")
    public static StateModel read(Parcel parcel, IdentityCollection identityMap) {
        final StateModel stateModel1;

        final int identity = parcel.readInt();

        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }

            stateModel1 = (StateModel) identityMap.get(identity);
        } else {
            // The slot is reserved before construction, so a nested read that reaches it is caught
            // as a loop. The new model is then stored under both the reservation and the key read
            // from the parcel.
            final int reservation = identityMap.reserve();

            final StateModel stateModel = new StateModel();
            identityMap.put(reservation, stateModel);
            stateModel1 = stateModel;
            identityMap.put(identity, stateModel1);
        }

        return stateModel1;
    }

}

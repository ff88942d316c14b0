package app.wearable;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelWriter;
import parcel.ParcelableBase;

/**
 * Holds two ints written as fields 2 and 3. IntPairCreator must read back the same ids.
 */
public final class IntPairParcel extends ParcelableBase {
    public static final Parcelable.Creator<IntPairParcel> CREATOR = new IntPairCreator();
    public final int firstValue;
    public final int secondValue;

    public IntPairParcel(int firstValue, int secondValue) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel out, int flags) {
        // Every field write must sit between beginObject and endObject, which closes the object
        // using the position returned here.
        int start = ParcelWriter.beginObject(out);
        ParcelWriter.writeInt(out, 2, this.firstValue);
        ParcelWriter.writeInt(out, 3, this.secondValue);
        ParcelWriter.endObject(out, start);
    }
}

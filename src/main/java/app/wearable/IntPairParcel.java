/*
 * Immutable pair of ints sent over Binder as a SafeParcel object. It is written here and read back
 * through CREATOR by IntPairCreator.
 */
package app.wearable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class IntPairParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<IntPairParcel> CREATOR = new IntPairCreator();
    public final int firstValue;
    public final int secondValue;

    public IntPairParcel(int firstValue, int secondValue) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel out, int flags) {
        // Ids 2 and 3 are the contract with IntPairCreator. Changing them on one side only would
        // swap values, or leave them at 0 when the creator skips an unknown id.
        int start = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 2, this.firstValue);
        SafeParcelWriter.writeInt(out, 3, this.secondValue);
        SafeParcelWriter.finishObjectHeader(out, start);
    }
}

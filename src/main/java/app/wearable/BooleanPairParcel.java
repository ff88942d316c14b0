/*
 * Immutable holder of an int level and a boolean flag that crosses Binder as a SafeParcel object.
 * CREATOR reads back what writeToParcel writes.
 */
package app.wearable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class BooleanPairParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<BooleanPairParcel> CREATOR = new BooleanPairCreator();
    public final boolean enabled;
    public final int level;

    public BooleanPairParcel(int level, boolean enabled) {
        this.level = level;
        this.enabled = enabled;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel out, int flags) {
        // Ids 2 and 3 must match what BooleanPairCreator reads. The start offset lets
        // finishObjectHeader fill in the object's total length.
        int start = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 2, this.level);
        SafeParcelWriter.writeBoolean(out, 3, this.enabled);
        SafeParcelWriter.finishObjectHeader(out, start);
    }
}

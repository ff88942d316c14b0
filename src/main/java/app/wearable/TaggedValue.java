/*
 * Immutable pair of an int tag and a CapabilityInfo, serialized in the SafeParcel format and read
 * back by TaggedValueCreator.
 */
package app.wearable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Written as field 2 for the tag and field 3 for the capability data, as TaggedValueCreator reads them.
 */
public final class TaggedValue extends AbstractSafeParcelable {
    public static final Parcelable.Creator<TaggedValue> CREATOR = new TaggedValueCreator();
    public final int tag;
    public final CapabilityInfo capabilityData;

    public TaggedValue(int tag, CapabilityInfo capabilityData) {
        this.tag = tag;
        this.capabilityData = capabilityData;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel out, int flags) {
        // The returned start position must be passed to finishObjectHeader, which fills in the
        // object's length, so both calls bracket the field writes.
        int start = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 2, this.tag);
        // The final false means a null capabilityData writes no field at all rather than an
        // explicit null entry.
        SafeParcelWriter.writeParcelable(out, 3, this.capabilityData, flags, false);
        SafeParcelWriter.finishObjectHeader(out, start);
    }
}

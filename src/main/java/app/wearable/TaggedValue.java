package app.wearable;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelWriter;
import parcel.ParcelableBase;

/**
 * Written as field 2 for the tag and field 3 for the capability data, as TaggedValueCreator reads them.
 */
public final class TaggedValue extends ParcelableBase {
    public static final Parcelable.Creator<TaggedValue> CREATOR = new TaggedValueCreator();
    public final int tag;
    public final CapabilityInfo capabilityData;

    public TaggedValue(int tag, CapabilityInfo capabilityData) {
        this.tag = tag;
        this.capabilityData = capabilityData;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel out, int flags) {
        int start = ParcelWriter.beginObject(out);
        ParcelWriter.writeInt(out, 2, this.tag);
        ParcelWriter.writeParcelable(out, 3, this.capabilityData, flags, false);
        ParcelWriter.endObject(out, start);
    }
}

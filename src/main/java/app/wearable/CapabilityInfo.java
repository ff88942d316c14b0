package app.wearable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import api.CapabilityInfoApi;
import parcel.ParcelWriter;
import parcel.ParcelableBase;

/**
 * Pairs a name with a list of capabilities, written as fields 2 and 3 and read back by
 * CapabilityInfoCreator.
 */
public final class CapabilityInfo extends ParcelableBase implements CapabilityInfoApi {
    public static final Parcelable.Creator<CapabilityInfo> CREATOR = new CapabilityInfoCreator();
    private final List<Capability> capabilities;
    private final String name;

    public CapabilityInfo(String str, List<Capability> list) {
        this.name = str;
        this.capabilities = list;
        com.google.android.gms.common.internal.h_2.i(str);
        com.google.android.gms.common.internal.h_2.i(list);
    }

    /**
     * Uses an exact class match rather than instanceof. Two objects are equal only when both name
     * and list are equal, with null matching null.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && CapabilityInfo.class == obj.getClass()) {
            CapabilityInfo capabilityInfo = (CapabilityInfo) obj;
            String str = this.name;
            if (str == null ? capabilityInfo.name != null : !str.equals(capabilityInfo.name)) {
                return false;
            }
            List<Capability> list = this.capabilities;
            List<Capability> list2 = capabilityInfo.capabilities;
            return list == null ? list2 == null : list.equals(list2);
        }
        return false;
    }

    /**
     * Uses the same fields as equals, so equal objects hash alike. For example, a null name and a
     * null list give (0 + 31) * 31 + 0 = 961.
     */
    @Override
    public final int hashCode() {
        String str = this.name;
        int i = 0 + 31;
        int i2 = ((str != null ? str.hashCode() : 0) + i) * 31;
        List<Capability> list = this.capabilities;
        return i2 + (list != null ? list.hashCode() : 0);
    }

    @Override
    public final String toString() {
        String str = this.name;
        String valueOf = String.valueOf(this.capabilities);
        // The 18 is the fixed text: "CapabilityInfo{" is 15 characters, ", " is 2 and "}" is 1.
        StringBuilder sb = new StringBuilder(String.valueOf(str).length() + 18 + valueOf.length());
        sb.append("CapabilityInfo{");
        sb.append(str);
        sb.append(", ");
        sb.append(valueOf);
        sb.append("}");
        return sb.toString();
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel out, int i) {
        int a = ParcelWriter.beginObject(out);
        ParcelWriter.writeString(out, 2, this.name, false);
        ParcelWriter.writeTypedList(out, 3, this.capabilities, false);
        ParcelWriter.endObject(out, a);
    }
}

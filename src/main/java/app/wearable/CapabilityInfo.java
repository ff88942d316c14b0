/*
 * Holds a name and a list of Capability objects and exposes them through CapabilityInfoApi. It is
 * written to a Parcel with the name in field 2 and the list in field 3, and CapabilityInfoCreator
 * reads it back. Equality and hashing use both fields, so two instances built from equal names and
 * equal lists compare equal.
 */
package app.wearable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.List;

import api.CapabilityInfoApi;

public final class CapabilityInfo extends AbstractSafeParcelable implements CapabilityInfoApi {
    public static final Parcelable.Creator<CapabilityInfo> CREATOR = new CapabilityInfoCreator();
    private final List<Capability> capabilities;
    private final String name;

    public CapabilityInfo(String name, List<Capability> capabilities) {
        this.name = name;
        this.capabilities = capabilities;
        // The null checks run after the assignments, but a null still throws before the
        // constructor returns, so no instance ever holds a null name or list.
        com.google.android.gms.common.internal.Preconditions.checkNotNull(name);
        com.google.android.gms.common.internal.Preconditions.checkNotNull(capabilities);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires exactly the same class, then compares the name and the list by value. List
        // equality follows List.equals, so element order matters.
        if (obj != null && CapabilityInfo.class == obj.getClass()) {
            CapabilityInfo capabilityInfo = (CapabilityInfo) obj;
            String name = this.name;
            if (name == null ? capabilityInfo.name != null : !name.equals(capabilityInfo.name)) {
                return false;
            }
            List<Capability> capabilities = this.capabilities;
            List<Capability> otherCapabilities = capabilityInfo.capabilities;
            return capabilities == null ? otherCapabilities == null : capabilities.equals(otherCapabilities);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        String name = this.name;
        // Computes 31 * (31 + nameHash) + listHash. For example, a name hash of 1 and a list hash
        // of 2 give 32 * 31 + 2 = 994.
        int result = ((name != null ? name.hashCode() : 0) + 31) * 31;
        List<Capability> capabilities = this.capabilities;
        return result + (capabilities != null ? capabilities.hashCode() : 0);
    }

    @Override
    public final String toString() {
        String name = this.name;
        String capabilitiesText = String.valueOf(this.capabilities);
        // Capacity is the two text lengths plus 18: 15 characters for the prefix, 2 for the
        // separator and 1 for the closing brace.
        StringBuilder sb = new StringBuilder(String.valueOf(name).length() + 18 + capabilitiesText.length());
        sb.append("CapabilityInfo{");
        sb.append(name);
        sb.append(", ");
        sb.append(capabilitiesText);
        sb.append("}");
        return sb.toString();
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel out, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeString(out, 2, this.name, false);
        // With the writeNull flags false, a null value would be left out instead of written as an
        // explicit null field.
        SafeParcelWriter.writeTypedList(out, 3, this.capabilities, false);
        SafeParcelWriter.finishObjectHeader(out, start);
    }
}

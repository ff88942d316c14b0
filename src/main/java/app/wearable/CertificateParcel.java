package app.wearable;

import android.os.Parcelable;

import parcel.EmptyParcel;

public final class CertificateParcel extends EmptyParcel {
    public static final Parcelable.Creator<CertificateParcel> CREATOR = creator(CertificateParcel::new, CertificateParcel[]::new);
}

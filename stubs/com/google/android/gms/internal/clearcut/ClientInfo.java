package com.google.android.gms.internal.clearcut;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** Stand-in for Clearcut's internal client description (name as the code writes it): an empty safe parcelable. */
public final class ClientInfo extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ClientInfo> CREATOR = new Parcelable.Creator<ClientInfo>() {
        // Any fields in the object are skipped unread, so each parcel yields an empty ClientInfo.
        @Override public ClientInfo createFromParcel(Parcel p) { p.setDataPosition(SafeParcelReader.validateObjectHeader(p)); return new ClientInfo(); }
        @Override public ClientInfo[] newArray(int size) { return new ClientInfo[size]; }
    };

    @Override public void writeToParcel(Parcel p, int flags) { SafeParcelWriter.finishObjectHeader(p, SafeParcelWriter.beginObjectHeader(p)); }
}

package com.google.android.gms.phenotype;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** Stand-in for Phenotype's ExperimentTokens: an empty safe parcelable (no experiments here). */
public final class ExperimentTokens extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ExperimentTokens> CREATOR = new Parcelable.Creator<ExperimentTokens>() {
        // Jumps to the object's end, skipping any fields in the parcel, whereas Phenotype's class
        // reads its experiment token fields.
        @Override public ExperimentTokens createFromParcel(Parcel p) { p.setDataPosition(SafeParcelReader.validateObjectHeader(p)); return new ExperimentTokens(); }
        @Override public ExperimentTokens[] newArray(int size) { return new ExperimentTokens[size]; }
    };

    @Override public void writeToParcel(Parcel p, int flags) { SafeParcelWriter.finishObjectHeader(p, SafeParcelWriter.beginObjectHeader(p)); }
}

/*
 * Rebuilds Feature objects from a safe parcel, reading tagged fields up to the object's end offset
 * and passing them to the three-argument constructor.
 */
package app.dialog;

import android.os.Parcel;
import android.os.Parcelable;

public final class FeatureCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        final int end = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.validateObjectHeader(parcel);
        String name = null;
        int legacyVersion = 0;
        // Defaults for absent fields: without field 3, version stays -1, so the rebuilt feature
        // reports legacyVersion as its version.
        long version = -1L;
        while (parcel.dataPosition() < end) {
            final int header = parcel.readInt();
            // The low 16 bits of each header hold the field id; ids other than 1 to 3 are skipped,
            // so unrecognized fields do not break reading.
            switch (0xFFFF & header) {
                case 1: {
                    name = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createString(parcel, header);
                    continue;
                }
                case 2: {
                    legacyVersion = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readInt(parcel, header);
                    continue;
                }
                case 3: {
                    version = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readLong(parcel, header);
                    continue;
                }
                default: {
                    com.google.android.gms.common.internal.safeparcel.SafeParcelReader.skipUnknownField(parcel, header);
                    continue;
                }
            }
        }
        com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ensureAtEnd(parcel, end);
        return new Feature(name, legacyVersion, version);
    }

    @Override
    public final Object[] newArray(final int n) {
        return new Feature[n];
    }
}

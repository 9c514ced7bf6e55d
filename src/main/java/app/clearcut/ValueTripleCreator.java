/*
 * Reads a ValueTriple from a safe-parcel encoded Parcel: a boolean at field 1 and longs at fields
 * 2 and 3, with any other field skipped.
 */
package app.clearcut;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ValueTripleCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Fields missing from the parcel keep these defaults of false and 0.
        boolean flag = false;
        long first = 0;
        long second = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The lower 16 bits of a field header hold the field id
            int fieldId = 0xffff & header;
            if (fieldId == 1) {
                flag = SafeParcelReader.readBoolean(parcel, header);
            } else if (fieldId == 2) {
                // Field 2 goes into second and field 3 into first, so the constructor receives
                // fields in the order 1, 3, 2.
                second = SafeParcelReader.readLong(parcel, header);
            } else if (fieldId != 3) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                first = SafeParcelReader.readLong(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ValueTriple(flag, first, second);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ValueTriple[size];
    }
}

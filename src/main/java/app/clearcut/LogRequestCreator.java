/*
 * Rebuilds a LogRequest from a safe-parcel encoded Parcel. It reads the object header to learn
 * where the object ends, then reads tagged fields in a loop, storing each one by its id into a
 * local and skipping ids it does not know. After checking that the read stopped at the end, it
 * passes the collected values to the LogRequest constructor in a fixed order. newArray lets the
 * Parcelable machinery create LogRequest arrays.
 */
package app.clearcut;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.clearcut.ClientInfo;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.phenotype.ExperimentTokens;

public final class LogRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Returns the parcel position just past this object; the loop must stop there and not read
        // into whatever follows.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int[] firstInts = null;
        byte[][] byteArrays = null;
        int[] secondInts = null;
        String[] strings = null;
        byte[] bytes = null;
        ClientInfo clientInfo = null;
        ExperimentTokens[] logEvents = null;
        // This defaults to true, so a parcel with no field 8 still yields true; every other field
        // stays null when it is absent.
        boolean flag = true;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The lower 16 bits of a field header hold the field id
            switch (0xffff & header) {
                case 2:
                    clientInfo = SafeParcelReader.createParcelable(parcel, header, ClientInfo.CREATOR);
                    break;
                case 3:
                    bytes = SafeParcelReader.createByteArray(parcel, header);
                    break;
                case 4:
                    firstInts = SafeParcelReader.createIntArray(parcel, header);
                    break;
                case 5:
                    strings = SafeParcelReader.createStringArray(parcel, header);
                    break;
                case 6:
                    secondInts = SafeParcelReader.createIntArray(parcel, header);
                    break;
                case 7:
                    byteArrays = SafeParcelReader.createByteArrayArray(parcel, header);
                    break;
                case 8:
                    flag = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 9:
                    logEvents = SafeParcelReader.createTypedArray(parcel, header, ExperimentTokens.CREATOR);
                    break;
                // Unknown ids, including 1, are skipped by their encoded size, so the fields after
                // them still line up.
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws if reading did not end exactly at the object's end, for example when a field's
        // size ran past it.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The argument order is not the field id order: the int arrays from fields 4 and 6 go
        // third and fifth.
        return new LogRequest(clientInfo, bytes, firstInts, strings, secondInts, byteArrays, flag, logEvents);
    }

    @Override
    public final Object[] newArray(int size) {
        return new LogRequest[size];
    }
}

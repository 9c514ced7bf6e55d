package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.function.Function;

/** Stand-in for Play services' SafeParcelReader: reads the fields SafeParcelWriter writes. */
public final class SafeParcelReader {
    private SafeParcelReader() {}

    public static int readSize(Parcel p, int header) { return (header & 0xFFFF0000) != 0xFFFF0000 ? header >>> 16 : p.readInt(); }

    /** Reads the object header and returns the position just past the object's fields. */
    public static int validateObjectHeader(Parcel p) {
        int header = p.readInt(), size = readSize(p, header), start = p.dataPosition(), end = start + size;
        if ((header & 0xFFFF) != SafeParcelWriter.OBJECT_HEADER) throw new ParseException("Expected object header. Got 0x" + Integer.toHexString(header), p);
        if (end < start || end > p.dataSize()) throw new ParseException("Size read is invalid start=" + start + " end=" + end, p);
        return end;
    }

    public static void skipUnknownField(Parcel p, int header) { p.setDataPosition(p.dataPosition() + readSize(p, header)); }

    public static void ensureAtEnd(Parcel p, int end) {
        if (p.dataPosition() != end) throw new ParseException("Overread allowed size end=" + end, p);
    }

    private static void expect(Parcel p, int header, int size) {
        int actual = readSize(p, header);
        if (actual != size) throw new ParseException("Expected size " + size + " got " + actual, p);
    }

    public static int readInt(Parcel p, int header) { expect(p, header, 4); return p.readInt(); }
    public static long readLong(Parcel p, int header) { expect(p, header, 8); return p.readLong(); }
    public static boolean readBoolean(Parcel p, int header) { expect(p, header, 4); return p.readInt() != 0; }

    /** One variable-size field read by the reader; a zero size reads as null. */
    private static <T> T read(Parcel p, int header, Function<Parcel, T> reader) {
        int size = readSize(p, header), start = p.dataPosition();
        if (size == 0) return null;
        T value = reader.apply(p);
        p.setDataPosition(start + size);
        return value;
    }

    public static String createString(Parcel p, int header) { return read(p, header, Parcel::readString); }
    public static byte[] createByteArray(Parcel p, int header) { return read(p, header, Parcel::createByteArray); }
    public static int[] createIntArray(Parcel p, int header) { return read(p, header, Parcel::createIntArray); }
    public static String[] createStringArray(Parcel p, int header) { return read(p, header, Parcel::createStringArray); }
    public static <T extends Parcelable> T createParcelable(Parcel p, int header, Parcelable.Creator<T> creator) { return read(p, header, creator::createFromParcel); }
    public static <T> T[] createTypedArray(Parcel p, int header, Parcelable.Creator<T> creator) { return read(p, header, in -> in.createTypedArray(creator)); }

    public static byte[][] createByteArrayArray(Parcel p, int header) {
        return read(p, header, in -> {
            byte[][] arrays = new byte[in.readInt()][];
            for (int i = 0; i < arrays.length; i++) arrays[i] = in.createByteArray();
            return arrays;
        });
    }

    public static class ParseException extends RuntimeException {
        public ParseException(String message, Parcel p) { super(message + " Parcel: pos=" + p.dataPosition() + " size=" + p.dataSize()); }
    }
}

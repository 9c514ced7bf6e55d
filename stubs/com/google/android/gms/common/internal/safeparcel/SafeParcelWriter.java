package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;

/** Stand-in for Play services' SafeParcelWriter: each field behind a header int (size in the high 16 bits, id in the low 16; or 0xFFFF and the size in the next int). */
public final class SafeParcelWriter {
    static final int OBJECT_HEADER = 0x4F45;

    private SafeParcelWriter() {}

    private static void header(Parcel p, int id, int size) { p.writeInt(size << 16 | id); }

    private static int begin(Parcel p, int id) {
        p.writeInt(0xFFFF0000 | id);
        p.writeInt(0);
        return p.dataPosition();
    }

    public static int beginObjectHeader(Parcel p) { return begin(p, OBJECT_HEADER); }

    public static void finishObjectHeader(Parcel p, int start) {
        int end = p.dataPosition();
        p.setDataPosition(start - 4);
        p.writeInt(end - start);
        p.setDataPosition(end);
    }

    public static void writeString(Parcel p, int id, String value, boolean writeNull) {
        if (value == null) { if (writeNull) header(p, id, 0); return; }
        int start = begin(p, id);
        p.writeString(value);
        finishObjectHeader(p, start);
    }

    public static void writeInt(Parcel p, int id, int value) { header(p, id, 4); p.writeInt(value); }
    public static void writeLong(Parcel p, int id, long value) { header(p, id, 8); p.writeLong(value); }
}

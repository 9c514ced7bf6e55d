package app.map;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public final class SolidColorTileProvider implements S3.j_2 {

    private final byte[] png;

    @Override
    public S3.g_2 a(int x, int y, int zoom) {
        // The same prebuilt PNG bytes are returned for every x, y and zoom.
        return new S3.g_2(1, 1, this.png);
    }

    public SolidColorTileProvider(int color) {
        Bitmap bitmap = Bitmap.createBitmap(new int[]{color}, 1, 1, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Encoded once so tile requests reuse the bytes; PNG ignores the quality value.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] bytes = stream.toByteArray();
        this.png = bytes;
    }
}

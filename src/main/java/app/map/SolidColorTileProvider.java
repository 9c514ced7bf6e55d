/*
 * Serves one single-colour, one-pixel PNG for every tile request, filling the layer with that
 * colour. The PNG is encoded once in the constructor and shared by all tiles.
 */
package app.map;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public final class SolidColorTileProvider implements com.google.android.gms.maps.model.TileProvider {

    private final byte[] png;

    @Override
    public com.google.android.gms.maps.model.Tile getTile(int x, int y, int zoom) {
        return new com.google.android.gms.maps.model.Tile(1, 1, this.png);
    }

    public SolidColorTileProvider(int color) {
        Bitmap bitmap = Bitmap.createBitmap(new int[]{color}, 1, 1, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] bytes = stream.toByteArray();
        this.png = bytes;
    }
}

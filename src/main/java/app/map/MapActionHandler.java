package app.map;

public final class MapActionHandler implements com.google.android.gms.maps.a_2.f_2, com.google.android.gms.maps.a_2.j_2,
        v5.c_2.f_2, v5.c_2.e_2 {

    public final MapPresenter2 owner;
    public final int kind;

    public MapActionHandler(MapPresenter2 mapPresenter2, int kind) {
        this.kind = kind;
        this.owner = mapPresenter2;
    }

    @Override
    public boolean a() {
        // Kind 1 handles camera idle. Every other kind, 0 included, moves to the last known
        // location, and both return true.
        switch (this.kind) {
            case 1:
                MapPresenter2.onCameraIdle(this.owner);
                return true;
            default:
                MapPresenter2.moveToLastKnownLocation(this.owner);
                return true;
        }
    }
}

/*
 * Serves two unrelated owners through three untyped fields. Built with a MapPresenter2 and two
 * corner LatLngs, it is a map listener: the my-location button animates to the floor bounds and a
 * long press moves there without animation. Built with a ServersActivity, a server name and a URL,
 * it is a Completable source whose subscribe posts the URL update to the UI thread. Each
 * callback's casts assume the matching constructor, so a map instance must never be subscribed as
 * a Completable, and the reverse also holds.
 */
package app.map;

import com.pelrafen.an3.screens.servers.ServersActivity;
import com.google.android.gms.maps.model.LatLng;
import io.reactivex.rxjava3.core.CompletableOnSubscribe;

public final class ServerUrlUpdate implements com.google.android.gms.maps.GoogleMap.OnMapLongClickListener, com.google.android.gms.maps.GoogleMap.OnMyLocationButtonClickListener, CompletableOnSubscribe {
    public final Object activity;
    public final Object serverName;
    public final Object newUrl;

    /**
     * The kind argument is not stored, so every map instance behaves the same; sw and ne are the
     * floor's south-west and north-east corners.
     */
    public ServerUrlUpdate(MapPresenter2 owner, LatLng sw, LatLng ne, int kind) {
        this.activity = owner;
        this.serverName = sw;
        this.newUrl = ne;
    }

    public ServerUrlUpdate(ServersActivity activity, String serverName, String url) {
        this.activity = activity;
        this.serverName = serverName;
        this.newUrl = url;
    }

    @Override
    public boolean onMyLocationButtonClick() {
        MapPresenter2.animateToFloorBounds((MapPresenter2) this.activity, (LatLng) this.serverName, (LatLng) this.newUrl);
        // Returning true consumes the click, so the map's default my-location handling does not
        // run.
        return true;
    }

    /** A long press on a floor fits the floor again, without animation. */
    @Override
    public void onMapLongClick(LatLng point) {
        MapPresenter2.moveToFloorBounds((MapPresenter2) this.activity, (LatLng) this.serverName, (LatLng) this.newUrl);
    }

    @Override
    public void subscribe(io.reactivex.rxjava3.core.CompletableEmitter call) {
        ServersActivity activity = (ServersActivity) this.activity;
        String serverName = (String) this.serverName;
        String newUrl = (String) this.newUrl;
        int defaultState = ServersActivity.defaultState;
        // the update itself has to run on the UI thread
        activity.runOnUiThread(() -> ServersActivity.updateServerUrl(activity, serverName, newUrl, call));
    }
}

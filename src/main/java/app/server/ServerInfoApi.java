package app.server;

import com.pelrafen.an3.model.Camera;
import com.pelrafen.an3.model.VideoStreamInfo;
import com.pelrafen.an3.model.axxonnext.ServerVersion;
import com.pelrafen.an3.model.intellect.PersonDetail;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

public interface ServerInfoApi {
    Single<Boolean> isAvailable();

    Single<List<PersonDetail>> getPersonDetails();

    Observable<VideoStreamInfo> getStreamInfo(String str);

    /**
     * ClientAuthMapper waits for this to complete before handing a client on; its errors become
     * ApiConnectException.
     */
    Completable checkAuth();

    /**
     * ClientMapper reads camera ids from this for Intellect servers.
     */
    Observable<Camera> getDefaultCamera();

    Single<List<Camera>> getCameras2();

    /**
     * The cameras one by one, as getCameras2 lists them at each subscription (getCameras2 reads
     * the stored configuration when it is called).
     */
    default Observable<Camera> cameras() {
        return Observable.defer(() -> getCameras2().flattenAsObservable(list -> list));
    }

    int getPort();

    String getNameById(String str);

    Single<Camera> getCamera(String str);

    Single<Long> getTotalSpace();

    Single<Boolean> isActive();

    Single<ServerVersion> version();
    /**
     * Loads the configuration again from the server (isActive, which answers whether the cameras
     * changed); CamerasPresenter reloads groups and layouts once it answers.
     */
    default Single<Boolean> reconnect() {
        return isActive();
    }
}

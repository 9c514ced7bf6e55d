/*
 * Gives access to face recognition on one server: it finds people matching a face image, loads a
 * photo by id and lists persons. The constructor builds a face service at a URL derived from the
 * Intellect server URL and the server id, and each method sends that server id with its request.
 * Network calls subscribe on the io scheduler.
 */
package app.entity.filter;

import com.pelrafen.an3.api.intellect.IntellectApi;
import com.pelrafen.an3.model.face.FaceRequest;
import com.pelrafen.an3.model.face.Person;
import com.pelrafen.an3.model.face.PersonsRequest;

import app.media.ServerApiClient;
import app.server.PersonApi;

import io.reactivex.rxjava3.internal.operators.mixed.SingleFlatMapObservable;
import io.reactivex.rxjava3.internal.operators.single.SingleMap;
import java.io.InputStream;
import java.util.List;

public final class FaceRepository implements PersonApi {
    
    private final String firServerId;
    private final IntellectApi.Face faceApi;
    
    public FaceRepository(ServerApiClient apiServiceFactory, okhttp3.HttpUrl intellectServerUrl, String firServerId) {
        this.firServerId = firServerId;
        // Credentials, scheme, host, port and path are copied from the given URL, and the face
        // path with the server id is appended; for example, server id 7 adds
        // secure/face/7/firserver/ after the existing path.
        okhttp3.HttpUrl.Builder urlBuilder = new okhttp3.HttpUrl.Builder();
        urlBuilder.username(intellectServerUrl.username());
        urlBuilder.password(intellectServerUrl.password());
        urlBuilder.scheme(intellectServerUrl.scheme());
        urlBuilder.host(intellectServerUrl.host());
        urlBuilder.port(intellectServerUrl.port());
        urlBuilder.encodedPath(intellectServerUrl.encodedPath());
        urlBuilder.addPathSegments("secure/face/" + firServerId + '/' + "firserver" + '/');
        Object service = apiServiceFactory.createServiceForUrl(IntellectApi.Face.class, urlBuilder.build().toString());
        faceApi = (IntellectApi.Face)service;
    }
    
    @Override
    public io.reactivex.rxjava3.core.Observable<Person> getPerson(String faceImageBase64) {
        FaceRequest request = new FaceRequest();
        request.setServerId(firServerId);
        request.setImage(faceImageBase64);
        
        io.reactivex.rxjava3.core.Single faces = faceApi.findFaces(request)
                              .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
        // Each response becomes its face list, each face in that list is emitted on its own, and
        // each face's person list is flattened. The result therefore emits every person of every
        // face, in list order.
        SingleMap faceList = new SingleMap<>(faces, EntityResponseMapper.FACE_LIST);
        SingleFlatMapObservable faceParams = new SingleFlatMapObservable<>(faceList, StateResponseMapper.LIST_OF);
        return new io.reactivex.rxjava3.internal.operators.observable.ObservableFlattenIterable<>(faceParams, CameraMapper.PERSON_LIST);
    }
    
    @Override
    public io.reactivex.rxjava3.core.Single<InputStream> getPhoto(String photoId) {
        // The InputStream reads from the response body, so the caller must close it to release the
        // connection.
        return faceApi.image(firServerId, photoId)
                      .map(ArchiveResponseMapper.BYTE_STREAM_OF)
                      .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
    }
    
    @Override
    public io.reactivex.rxjava3.core.Single<List<Person>> getPersons(int pageSize) {
        PersonsRequest request = new PersonsRequest(firServerId);
        request.setPageSize(pageSize);
        // Persons arrive sorted by string id through ApiResponseMapper.PERSON_LIST.
        return faceApi.persons(request)
                      .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                      .map(ApiResponseMapper.PERSON_LIST);
    }
    
}

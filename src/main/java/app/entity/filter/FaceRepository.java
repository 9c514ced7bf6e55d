package app.entity.filter;

import com.pelrafen.an3.api.intellect.IntellectApi$Face;
import com.pelrafen.an3.model.face.FaceRequest;
import com.pelrafen.an3.model.face.Person;
import com.pelrafen.an3.model.face.PersonsRequest;

import app.media.ServerApiClient;
import app.server.PersonApi;

import java.io.InputStream;
import java.util.List;

public final class FaceRepository implements PersonApi {
    
    private final String firServerId;
    private final IntellectApi$Face faceApi;
    
    public FaceRepository(ServerApiClient apiServiceFactory, f9.y_2 intellectServerUrl, String firServerId) {
        this.firServerId = firServerId;
        // All face requests use this URL. It is derived from intellectServerUrl plus the path text
        // secure/face/<firServerId>/firserver/, so id 7 gives secure/face/7/firserver/.
        f9.y_2.a_2 urlBuilder = new f9.y_2.a_2();
        urlBuilder.B(intellectServerUrl.u());
        urlBuilder.n(intellectServerUrl.m());
        urlBuilder.u(intellectServerUrl.r());
        urlBuilder.l(intellectServerUrl.h());
        urlBuilder.o(intellectServerUrl.o());
        urlBuilder.h(intellectServerUrl.c());
        urlBuilder.d("secure/face/" + firServerId + '/' + "firserver" + '/');
        Object service = apiServiceFactory.createServiceForUrl(IntellectApi$Face.class, urlBuilder.f().toString());
        faceApi = (IntellectApi$Face)service;
    }
    
    @Override
    public H6.l_2<Person> getPerson(String faceImageBase64) {
        // The image is sent as base64 text along with the FIR server id. Matched faces are then
        // mapped to their person lists.
        FaceRequest request = new FaceRequest();
        request.setServerId(firServerId);
        request.setImage(faceImageBase64);
        
        H6.s_2 faces = faceApi.findFaces(request)
                              .z(g7.a_2.b());
        V6.l_2 faceList = new V6.l_2<>(faces, EntityResponseMapper.FACE_LIST);
        T6.d_2 faceParams = new T6.d_2<>(faceList, StateResponseMapper.LIST_OF);
        return new U6.z_2<>(faceParams, CameraMapper.PERSON_LIST);
    }
    
    @Override
    public H6.s_2<InputStream> getPhoto(String photoId) {
        return faceApi.image(firServerId, photoId)
                      .r(ArchiveResponseMapper.BYTE_STREAM_OF)
                      .z(g7.a_2.b());
    }
    
    @Override
    public H6.s_2<List<Person>> getPersons(int pageSize) {
        // Only the page size varies per call; the server id is fixed at construction.
        PersonsRequest request = new PersonsRequest(firServerId);
        request.setPageSize(pageSize);
        return faceApi.persons(request)
                      .z(g7.a_2.b())
                      .r(ApiResponseMapper.PERSON_LIST);
    }
    
}

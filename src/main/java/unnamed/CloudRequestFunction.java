/*
 * Packs nineteen RxJava mapping functions into one class. Each constructor stores one target and a
 * fixed kind, and apply casts the target and the incoming item to the types that kind expects.
 * Most kinds pass the item to a presenter or service method. Others build pairs or result objects,
 * turn a login or product-version failure into an error Single, add a retry step, load host
 * parameters for a hardware statistic, or copy an input stream into an output stream. Kind 15
 * creates a kind-16 function, which attaches the loaded parameters to their statistic.
 */
package unnamed;

import app.map.MapPresenter2;

import app.camera.CameraPlaybackPresenter;

import app.servers.ServersPresenter;

import app.camerastate.HostInfo;

import app.server.HostApi;

import app.server.SearchApi;

import app.server.ServerClient;

import app.alarm.AlarmPreviewPresenter;

import audit.AuditPresenter;

import app.media.ApiConnectException;

import retry.RetryHandler;

import retry.RetryStep;

import search.HostSearchProvider;

import search.HostSearchRequest;

import search.SearchProvider;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.core.Single;

import io.reactivex.rxjava3.internal.operators.observable.ObservableMap;

import io.reactivex.rxjava3.internal.operators.single.SingleJust;

import io.reactivex.rxjava3.functions.Function;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Ref.IntRef;

import kotlin.jvm.internal.Ref.ObjectRef;

import com.pelrafen.an3.api.cloud.AxxonCloudService;
import com.pelrafen.an3.api.cloud.CloudService;
import com.pelrafen.an3.api.common.ClientApi$ProductOld;
import com.pelrafen.an3.model.Camera;
import com.pelrafen.an3.model.Server;
import com.pelrafen.an3.model.axxonnext.HardwareStatistic;
import com.pelrafen.an3.model.axxonnext.HostParams;
import com.pelrafen.an3.model.axxonnext.cloud.LoginResponse;
import com.pelrafen.an3.model.intellect.map.Plan;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

public final class CloudRequestFunction implements Function {
    // selects which of the bundled functions this instance runs; fixed by the constructor
    public final int kind;
    /**
     * Its real type depends on kind; a target that does not match what its kind's case casts to
     * fails with ClassCastException inside apply.
     */
    public final Object target;

    /**
     * Kind 5 wraps an Observable of notifications with a retry step driven by this handler.
     */
    public CloudRequestFunction(RetryHandler retryHandler) {
        this.kind = 5;
        this.target = retryHandler;
    }

    @Override // io.reactivex.rxjava3.functions.Function
    public final Object apply(Object obj) throws IOException {
        switch (this.kind) {
            case 0:
                return CamerasPresenter.mapCameras((CamerasPresenter) this.target, (List) obj);
            case 1:
                return AxxonCloudService.refreshTokens((AxxonCloudService) this.target, (String) obj);
            case 2:
                return AxxonCloudService.DomainRepository.mapDomains((AxxonCloudService.DomainRepository) this.target, (List) obj);
            case 3: {
                LoginResponse response = (LoginResponse) obj;
                // A login that still needs a one-time password check becomes a SessionException
                // error; any other response passes on unchanged as a one-item Single.
                return response.getNeedOTPCheck() ? Single.error(new CloudService.Session.SessionException())
                        : new SingleJust<>(response);
            }
            case 4: {
                ClientApi$ProductOld productApi = (ClientApi$ProductOld) this.target;
                Throwable th = (Throwable) obj;
                // Only a MalformedJsonException falls back to the version call. Every other failure
                // is wrapped in ApiConnectException.
                return th instanceof com.google.gson.stream.MalformedJsonException ? productApi.version() : Single.error(new ApiConnectException(th));
            }
            case 5: {
                RetryHandler retryHandler = (RetryHandler) this.target;
                Observable observable = (Observable) obj;
                // A new counter is made on each apply call, so every wrapped stream starts from
                // zero and shares that count only with its own RetryStep.
                IntRef ref = new IntRef();
                // Errors are not delayed and concurrency is unbounded; each notification is mapped
                // through RetryStep, which holds the handler and the counter.
                return observable.flatMap(new RetryStep(retryHandler, ref, 1), false, Integer.MAX_VALUE);
            }
            case 6:
                return AuditPresenter.insertDaySeparators((AuditPresenter) this.target, (List) obj);
            case 7:
                return AlarmPreviewPresenter.requestCamera((AlarmPreviewPresenter) this.target, (ServerClient) obj);
            case 8: {
                ServerClient client = (ServerClient) this.target;
                Camera camera = (Camera) obj;
                // Pairs the fixed client with each camera so later steps receive both.
                return new kotlin.Pair<>(client, camera);
            }
            case 9: {
                Camera camera = (Camera) this.target;
                // Searches the incoming list for the fixed camera's id through Plan.find.
                return Plan.find((List) obj, camera.id);
            }
            case 10: {
                String macroId = (String) this.target;
                ServerClient client = (ServerClient) obj;
                // Runs the stored macro id on every incoming server client.
                return client.getMacros().executeAction(macroId);
            }
            case 11:
                return MapPresenter2.requestStates((MapPresenter2) this.target, (Long) obj);
            case 12:
                return CameraPlaybackPresenter.handleMap((CameraPlaybackPresenter) this.target, (Map) obj);
            case 13:
                return ServersPresenter.loadServer((ServersPresenter) this.target, (Server) obj);
            case 14: {
                Throwable error = (Throwable) this.target;
                // Ignores the item and always fails with the stored error.
                return Single.error(error);
            }
            case 15: {
                HostApi api = (HostApi) this.target;
                HardwareStatistic statistic = (HardwareStatistic) obj;
                // Requests host parameters by the statistic's name; the kind-16 function made
                // below wraps each result in a HostInfo for this statistic.
                Observable observable = api.host(statistic.name).toObservable();
                CloudRequestFunction mapper = new CloudRequestFunction(statistic);
                Observable mapped = new ObservableMap<>(observable, mapper);
                // a host whose parameters fail to load is reported without them
                return mapped.onErrorReturnItem(new HostInfo(statistic, null));
            }
            case 16: {
                HardwareStatistic statistic = (HardwareStatistic) this.target;
                HostParams params = (HostParams) obj;
                return new HostInfo(statistic, params);
            }
            case 17: {
                // The search API is taken from the provider on each call, then combined with the
                // incoming host name into one request.
                SearchProvider provider = (HostSearchProvider) this.target;
                String host = (String) obj;
                SearchApi searchApi = provider.getSearchApi();
                return new HostSearchRequest(searchApi, host);
            }
            default: {
                // copies the stream into the referenced output stream and returns the number of bytes copied
                ObjectRef outputRef = (ObjectRef) this.target;
                InputStream stream = (InputStream) obj;
                Object element = outputRef.element;
                // The reference must already hold an output stream when apply runs; a null element
                // throws NullPointerException here.
                Intrinsics.checkNotNull(element);
                OutputStream out = (OutputStream) element;
                byte[] buffer = new byte[8192];
                // read returns -1 only at end of stream and gives at most 8192 bytes per call, so
                // a 20000-byte stream needs at least three reads and yields a total of 20000.
                int read = stream.read(buffer);
                // A long total keeps counting past the int range for streams over 2 GB.
                long total = 0L;
                for (; read >= 0; read = stream.read(buffer)) {
                    out.write(buffer, 0, read);
                    total += (long) read;
                }
                return total;
            }
        }
    }

    /**
     * Kind 4 falls back to this API's version call when the product request fails with malformed
     * JSON.
     */
    public CloudRequestFunction(ClientApi$ProductOld clientApi$ProductOld) {
        this.kind = 4;
        this.target = clientApi$ProductOld;
    }

    public CloudRequestFunction(AxxonCloudService axxonCloudService) {
        this.kind = 1;
        this.target = axxonCloudService;
    }

    public CloudRequestFunction(CamerasPresenter camerasPresenter) {
        this.kind = 0;
        this.target = camerasPresenter;
    }

    /**
     * The string is a macro id, run on each client by kind 10.
     */
    public CloudRequestFunction(String str) {
        this.kind = 10;
        this.target = str;
    }

    public CloudRequestFunction(Camera camera) {
        this.kind = 9;
        this.target = camera;
    }

    public CloudRequestFunction(ServerClient serverClient) {
        this.kind = 8;
        this.target = serverClient;
    }

    public CloudRequestFunction(AxxonCloudService.AuthSession authSession) {
        this.kind = 3;
        this.target = authSession;
    }

    public CloudRequestFunction(ServersPresenter serversPresenter) {
        this.kind = 13;
        this.target = serversPresenter;
    }

    public CloudRequestFunction(AxxonCloudService.DomainRepository domainRepository) {
        this.kind = 2;
        this.target = domainRepository;
    }

    public CloudRequestFunction(CameraPlaybackPresenter cameraPlaybackPresenter) {
        this.kind = 12;
        this.target = cameraPlaybackPresenter;
    }

    public CloudRequestFunction(AuditPresenter auditPresenter) {
        this.kind = 6;
        this.target = auditPresenter;
    }

    /**
     * Kind 14 replays this error for every item.
     */
    public CloudRequestFunction(Throwable th) {
        this.kind = 14;
        this.target = th;
    }

    /**
     * The reference's element is read on each apply, so the output stream can be set after
     * construction but before the first item.
     */
    public CloudRequestFunction(ObjectRef outputRef) {
        this.kind = 18;
        this.target = outputRef;
    }

    public CloudRequestFunction(HostApi hostApi) {
        this.kind = 15;
        this.target = hostApi;
    }

    public CloudRequestFunction(HostSearchProvider hostSearchProvider) {
        this.kind = 17;
        this.target = hostSearchProvider;
    }

    public CloudRequestFunction(AlarmPreviewPresenter alarmPreviewPresenter) {
        this.kind = 7;
        this.target = alarmPreviewPresenter;
    }

    public CloudRequestFunction(HardwareStatistic hardwareStatistic) {
        this.kind = 16;
        this.target = hardwareStatistic;
    }

    public CloudRequestFunction(MapPresenter2 mapPresenter2) {
        this.kind = 11;
        this.target = mapPresenter2;
    }
}

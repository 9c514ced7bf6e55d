/*
 * Packs four unrelated Rx mapping functions into one class. Each constructor sets kind and stores
 * its arguments in the shared first, second and index slots, and apply switches on kind to cast
 * those slots back and call the matching method. Kinds 0 to 2 delegate to static methods of
 * ArchiveFrameSource, TelemetryService and AlarmPreviewPresenter, while kind 3 builds a per-event
 * frame request chain for the ServerClient it receives.
 */
package com.pelrafen.an3.api.axxonnext;

import app.alarm.AlarmPreviewPresenter;
import app.entity.filter.TelemetryService;
import app.push.CameraStorageMapper;
import app.push.EventFrameFetcher;
import app.server.ServerClient;

import com.pelrafen.an3.model.axxonnext.AxxonNextDateTime;
import com.pelrafen.an3.model.push.PushEvent;

import io.reactivex.rxjava3.internal.operators.single.SingleMap;
import java.util.Objects;

public final class CompositeMapper implements io.reactivex.rxjava3.functions.Function {

    /**
     * Chooses the branch in apply and is fixed by the constructor, so the slot types match the
     * casts of that branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final int index;

    @Override
    public final Object apply(Object t) {

        switch (this.kind) {
            case 0:
                // The incoming value must be an AxxonNextDateTime here, a Long for kind 1, a
                // String for kind 2 and a ServerClient for kind 3; any other type throws
                // ClassCastException.
                return ArchiveFrameSource.frameAt((ArchiveFrameSource) this.first, this.index, (String) this.second, (AxxonNextDateTime) t);
            case 1:
                return TelemetryService.onTick((TelemetryService) this.first, this.index, (String) this.second, (Long) t);
            case 2:
                return AlarmPreviewPresenter.requestSnapshot((ServerClient) this.first, (AlarmPreviewPresenter) this.second, this.index, (String) t);
            default: {
                String cameraId = (String) this.second;
                int index = this.index;
                PushEvent event = (PushEvent) this.first;
                ServerClient client = (ServerClient) t;
                // Kind 3 looks the camera up on the incoming client's server, maps it with the
                // shared CameraStorageMapper, then flat-maps into an EventFrameFetcher built from
                // the same client, camera id, index and push event.
                io.reactivex.rxjava3.core.Single camera = client.getServerInfo().getCamera(cameraId);
                CameraStorageMapper storageMapper = CameraStorageMapper.storageMapper;
                // Fails fast with NullPointerException if getCamera returned null, because the
                // operator constructors below are called directly.
                Objects.requireNonNull(camera);
                SingleMap storage = new SingleMap<>(camera, storageMapper);
                EventFrameFetcher fetcher = new EventFrameFetcher(client, cameraId, index, event);
                return new io.reactivex.rxjava3.internal.operators.single.SingleFlatMap<>(storage, fetcher);
            }
        }
    }

    public CompositeMapper(ServerClient serverClient, AlarmPreviewPresenter presenter, int position) {
        super();
        this.kind = 2;
        this.first = serverClient;
        this.second = presenter;
        this.index = position;
    }

    public CompositeMapper(TelemetryService service, int index, String id) {
        super();
        this.kind = 1;
        this.first = service;
        this.index = index;
        this.second = id;
    }

    public CompositeMapper(ArchiveFrameSource archive, int index, String id) {
        super();
        this.kind = 0;
        this.first = archive;
        this.index = index;
        this.second = id;
    }

    public CompositeMapper(String cameraId, int index, PushEvent event) {
        super();
        this.kind = 3;
        this.second = cameraId;
        this.index = index;
        this.first = event;
    }
}

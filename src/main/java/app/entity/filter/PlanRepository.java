/*
 * Serves building plan data: the plan list, floor images, a map of object ids to state ids, and
 * one object's state. The plan request is built once in the constructor and cached, so every
 * caller of plans shares one server call. The other methods issue a new request per subscription
 * on the io scheduler.
 */
package app.entity.filter;

import com.pelrafen.an3.api.intellect.IntellectApi;
import com.pelrafen.an3.api.intellect.IntellectApi.Configuration;
import com.pelrafen.an3.model.intellect.map.Floor;
import com.pelrafen.an3.model.intellect.map.Plan;

import app.server.IntellectMapApi;

import io.reactivex.rxjava3.internal.operators.single.SingleMap;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class PlanRepository implements IntellectMapApi {
    private IntellectApi.Configuration configuration;
    private IntellectApi.BuildingPlanMedia buildingPlanMedia;
    private io.reactivex.rxjava3.core.Single<List<Plan>> planList;
    
    public PlanRepository(IntellectApi.Configuration configuration, IntellectApi.BuildingPlanMedia buildingPlanMedia) {
        this.configuration = configuration;
        this.buildingPlanMedia = buildingPlanMedia;
        
        io.reactivex.rxjava3.core.Single plans = configuration.plans();
        // SingleCache subscribes to the server only on the first subscription, then replays the
        // same list, or the same error, to every later subscriber.
        planList = new io.reactivex.rxjava3.internal.operators.single.SingleCache<>(plans)
                      .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
    }
    
    @Override
    public io.reactivex.rxjava3.core.Single<InputStream> getFloorImage(Floor floor) {
        
        io.reactivex.rxjava3.core.Single image = buildingPlanMedia.floorImage(floor.mapId, floor.id);
        // The image body is handed on as an InputStream that reads from the open response.
        return new SingleMap<>(
                image,
                ApiResponseMapper.BYTE_STREAM
        ).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
    }
    
    @Override
    public io.reactivex.rxjava3.core.Single<Map<String, String>> getMapSettings() {
        // The object list is fetched, and each object is emitted separately.
        io.reactivex.rxjava3.core.Observable objects = configuration.objects()
                                      .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                                      .flatMapObservable(ArchiveResponseMapper.LIST_OF);
        // entity id -> state id
        io.reactivex.rxjava3.functions.Supplier mapSupplier = io.reactivex.rxjava3.internal.util.HashMapSupplier.asSupplier();
        // Each object contributes its id as the key and its state id as the value; when two
        // objects share an id, the map keeps the later one's state.
        io.reactivex.rxjava3.functions.BiConsumer collector = io.reactivex.rxjava3.internal.functions.Functions.toMapKeyValueSelector(EntityResponseMapper.ENTITY_ID, StateResponseMapper.STATE_ID);
        Objects.requireNonNull(mapSupplier, "initialItemSupplier is null");
        return new io.reactivex.rxjava3.internal.operators.observable.ObservableCollectSingle<>(objects, mapSupplier, collector);
    }
    
    
    @Override
    public io.reactivex.rxjava3.core.Single<String> status(String id) {
        io.reactivex.rxjava3.core.Single state = configuration.objectState(id)
                                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
        // The result is only the state's id, not the whole state.
        return new SingleMap<>(state, CameraMapper.STATE_ID_OF);
    }
    
    
    @Override
    public io.reactivex.rxjava3.core.Single<List<Plan>> plans() {
        return planList;
    }
    
}

package app.entity.filter;

import com.pelrafen.an3.api.intellect.IntellectApi$BuildingPlanMedia;
import com.pelrafen.an3.api.intellect.IntellectApi$Configuration;
import com.pelrafen.an3.model.intellect.map.Floor;
import com.pelrafen.an3.model.intellect.map.Plan;

import app.server.IntellectMapApi;

import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class PlanRepository implements IntellectMapApi {
    private IntellectApi$Configuration configuration;
    private IntellectApi$BuildingPlanMedia buildingPlanMedia;
    private H6.s_2<List<Plan>> planList;
    
    public PlanRepository(IntellectApi$Configuration configuration, IntellectApi$BuildingPlanMedia buildingPlanMedia) {
        this.configuration = configuration;
        this.buildingPlanMedia = buildingPlanMedia;
        
        H6.s_2 plans = configuration.plans();
        // Built once in the constructor. Every plans() call returns this same instance.
        planList = new V6.a_2<>(plans)
                      .z(g7.a_2.b());
    }
    
    @Override
    public H6.s_2<InputStream> getFloorImage(Floor floor) {
        
        // The image is looked up by the floor's map id and floor id, and returned as the body's
        // byte stream.
        H6.s_2 image = buildingPlanMedia.floorImage(floor.mapId, floor.id);
        return new V6.l_2<>(
                image,
                ApiResponseMapper.BYTE_STREAM
        ).z(g7.a_2.b());
    }
    
    @Override
    public H6.s_2<Map<String, String>> getMapSettings() {
        H6.l_2 objects = configuration.objects()
                                      .z(g7.a_2.b())
                                      .p(ArchiveResponseMapper.LIST_OF);
        // entity id -> state id
        L6.g_2 mapSupplier = a7.e_2.asSupplier();
        // Keys come from ENTITY_ID and values from STATE_ID. An object without a state throws
        // NullPointerException in STATE_ID.
        L6.b_2 collector = N6.a_2.o(EntityResponseMapper.ENTITY_ID, StateResponseMapper.STATE_ID);
        Objects.requireNonNull(mapSupplier, "initialItemSupplier is null");
        return new U6.g_2<>(objects, mapSupplier, collector);
    }
    
    
    @Override
    public H6.s_2<String> status(String id) {
        H6.s_2 state = configuration.objectState(id)
                                    .z(g7.a_2.b());
        // The status is the id of the object's state.
        return new V6.l_2<>(state, CameraMapper.STATE_ID_OF);
    }
    
    
    @Override
    public H6.s_2<List<Plan>> plans() {
        return planList;
    }
    
}

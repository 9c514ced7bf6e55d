/*
 * Builds camera groups from a flat list of entities. Cameras that pass the type and region filters
 * are grouped by a key, and each group becomes a child Group of a common root with a caption and a
 * camera count. The member ids of each group are stored in the inherited groupMembers map under
 * the group's id. findCamera later reads that map to fetch each member's camera through the
 * client, and loadGroups replays the groups built in the constructor.
 */
package app.entity.filter;

import io.reactivex.rxjava3.core.SingleSource;

import app.server.GroupTree;
import app.server.ServerInfoApi;
import unnamed.StringBuilders;

import com.pelrafen.an3.model.Camera;
import com.pelrafen.an3.model.Group;
import com.pelrafen.an3.model.intellect.Entity;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

class CameraGroupProvider extends GroupTree {
    
    private final List<Group> groups;
    private ServerInfoApi client;
    
    
    
    CameraGroupProvider(ServerInfoApi client, List<Entity> cameras) {
        new Group();
        this.client = client;
        
        // The zone groups attach themselves to this root in addZoneGroup, reached through
        // CameraSink, and the root's children become the group list.
        Group root = new Group().withParent(new Group());
        com.annimon.stream.Stream.of(cameras)
              .filter(EntityFilter.CAM_TYPE_ENTITY)
              .filter(EntityLayoutMapper.regionIdNonBlankFilter)
              .groupBy(EntityRegionCheck.imageTypeCheck)
              .forEach(new CameraSink(this, root));
        groups = root.childs();
    }
    
    /**
     * Called once per map entry, whose key is the zone id and whose value is the non-empty list of
     * entities in that zone; the first entity supplies the names for the caption.
     */
    public static void addZoneGroup(CameraGroupProvider provider, Group root, Map.Entry entry) {
    
        String zoneId = (String) entry.getKey();
        Entity camera = (Entity) ((List) entry.getValue()).get(0);
    
        //zone caption
        String zoneCaption = zoneId;
    
        // Each nonempty name is added to the caption with a ". " separator, so the caption holds
        // the zone id, then the zone name, then the region name, skipping empty ones.
        if (! camera.zoneName.isEmpty()) {
            zoneCaption = StringBuilders.newStringBuilder(zoneId, ". ").append(camera.zoneName).toString();
        }
    
        if (! camera.regionName.isEmpty()) {
            zoneCaption = StringBuilders.newStringBuilder(zoneCaption, ". ").append(camera.regionName).toString();
        }
    
    
        // attaches the zone group to root
        new Group()
                .withId(zoneId)
                .withBrief(zoneCaption)
                .withParent(root)
                .setCamerasCount(((List) entry.getValue()).size());
    
        //save zone members
        Set cameraIds = (Set) com.annimon.stream.Stream.of((Iterable) entry.getValue())
                              .map(EntityCheck.listNonEmpty)
                              .collect(com.annimon.stream.Collectors.toSet());
    
        provider.groupMembers.put(zoneId, cameraIds);
    }
    
    public static SingleSource openStream(CameraGroupProvider provider, String cameraId) {
        return provider.client.getCamera(cameraId);
    }
    
    @Override
    public io.reactivex.rxjava3.core.Observable<Camera> findCamera(String id) {
        
        // An id with no stored members yields an empty stream that completes at once, not an
        // error.
        Set<String> ids = groupMembers.get(id);
        if (ids == null) {
            ids = Collections.emptySet();
        }
        return io.reactivex.rxjava3.core.Observable.fromIterable(ids).flatMapSingle(new ResultMapper(this));
    }
    
    @Override
    public io.reactivex.rxjava3.core.Observable<Group> loadGroups() {
        return io.reactivex.rxjava3.core.Observable.fromIterable(groups);
    }
}

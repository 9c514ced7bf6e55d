/*
 * Serves camera groups and their cameras from two in-memory indexes: the camera source's
 * camera-to-groups map, and its inversion, which the constructor builds once as a separate map.
 * loadGroups returns the cached group list when setGroups has filled it; otherwise it fetches the
 * group tree from the groups API on the io scheduler. Camera counts and findCamera read only the
 * inverted map, so later changes to the source's map do not reach them.
 */
package com.pelrafen.an3.api.axxonnext;

import io.reactivex.rxjava3.internal.operators.observable.ObservableOnErrorReturn;

import app.server.GroupTree;
import app.util2.AppUtilsKt;

import com.pelrafen.an3.model.Camera;
import com.pelrafen.an3.model.Group;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class GroupCameraProvider extends GroupTree {

    /**
     * Null until setGroups stores a list; while it is non-null, loadGroups emits these groups and
     * makes no API call.
     */
    private List<Group> groups;
    private final AxxonNextCameraSource source;
    private final AxxonNextApi$GroupsApi groupsApi;
    /**
     * Camera id to the ids of its groups, and its inverse, group id to camera ids.
     */
    private Map<String, Set<String>> groupsByCamera;
    private Map<String, Set<String>> camerasByGroup;

    GroupCameraProvider(AxxonNextApi$GroupsApi api, AxxonNextCameraSource source) {
        this.source = source;
        this.groupsApi = api;
        Map<String, Set<String>> cameraIndex = groupsByCamera = source.getGroupsByStreamId();

        // invert camera -> groups into group -> cameras
        Map<String, Set<String>> groupMembers = new HashMap<>();

        // Example: {c1:[g1,g2], c2:[g1]} becomes {g1:[c1,c2], g2:[c1]}, and the sets drop a camera
        // listed twice for one group.
        for (Map.Entry<String, Set<String>> cameraGroups : cameraIndex.entrySet()) {
            final String cameraId = cameraGroups.getKey();
            for (String groupId : cameraGroups.getValue()) {
                Set<String> groupCameras = new HashSet<>();
                // A set is stored only when a group is first seen; any later camera for that group
                // is added to the existing set.
                if (!groupMembers.containsKey(groupId)) {
                    groupMembers.put(groupId, groupCameras);
                }
                groupMembers.get(groupId).add(cameraId);
            }
        }

        camerasByGroup = groupMembers;
    }

    @Override
    public io.reactivex.rxjava3.core.Observable<Group> loadGroups() {
        List<Group> groups = this.groups;
        if (groups != null) {
            return new io.reactivex.rxjava3.internal.operators.observable.ObservableFromIterable<>(groups)
                    .filter(CameraPredicate.HAS_COUNT);
        }
        // Errors from the tree request are replaced via EventFrameMapper.GROUP_ON_ERROR, so the
        // chain goes on with that value. GroupMapper kind 0 maps the reply and kind 1 flattens it
        // into single groups, and GroupConsumer kinds 0 and 1 see each stage.
        io.reactivex.rxjava3.core.Observable tree = groupsApi.getTree();
        Objects.requireNonNull(tree);
        io.reactivex.rxjava3.core.Observable mapped = new io.reactivex.rxjava3.internal.operators.observable.ObservableMap<>(new ObservableOnErrorReturn<>(tree, EventFrameMapper.GROUP_ON_ERROR), new GroupMapper(this, 0))
                .doOnNext(new GroupConsumer(this, 0));
        return new io.reactivex.rxjava3.internal.operators.observable.ObservableFlattenIterable<>(mapped, new GroupMapper(this, 1))
                .doOnNext(new GroupConsumer(this, 1))
                .filter(CameraPredicate.HAS_COUNT)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
    }

    public static Iterable getGroups(GroupCameraProvider provider, List groups) {
        return provider.groups;
    }

    public static List getChildGroups(GroupCameraProvider provider, Group group) {
        return provider.buildTree(group).childs();
    }

    public static void setGroups(GroupCameraProvider provider, List groups) {
        provider.groups = groups;
    }

    public static void loadCamerasCount(GroupCameraProvider provider, Group group) {
        // A group missing from the index counts as 0 cameras.
        Set<String> count = AppUtilsKt.getOrElse(provider.camerasByGroup, group.id(), Collections.emptySet());
        group.setCamerasCount(count.size());
    }

    @Override
    public io.reactivex.rxjava3.core.Observable<Camera> findCamera(String id) {
        // The id is looked up as a group id, and each camera id of that group is resolved through
        // ApiResultMapper kind 7 on the source; an unknown group gives an empty stream.
        return io.reactivex.rxjava3.core.Observable.fromIterable(AppUtilsKt.getOrElse(camerasByGroup, id, Collections.emptySet()))
                .flatMapSingle(new ApiResultMapper(source, 7));
    }
}

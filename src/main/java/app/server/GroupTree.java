/*
 * Base for a server's camera groups: subclasses supply camera lookup and group loading, while
 * buildTree flattens a loaded group hierarchy under one new root. The two maps of string sets
 * start empty for subclasses to fill.
 */
package app.server;

import com.pelrafen.an3.model.Camera;
import com.pelrafen.an3.model.Group;

import io.reactivex.rxjava3.core.Observable;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class GroupTree {
    protected Map<String, Set<String>> groupMembers = new HashMap<>();
    protected Map<String, Set<String>> cameraIndex = new HashMap<>();

    public abstract Observable<Camera> findCamera(String id);

    public abstract Observable<Group> loadGroups();

    /**
     * Walks the hierarchy depth-first, setting each node's level; level-0 nodes (the input's
     * direct children) are not added, and from level 2 on the brief is parent name ➔ own name. For
     * A → B → C → D: B is level 0 and skipped, C is level 1 and added, D is level 2 and added with
     * brief "C ➔ D". A null input adds nothing, so buildTree returns an empty root.
     */
    private static void attachChildren(Group group, Group child, int level) {
        if (child != null) {
            for (Group newChild : child.childs()) {
                newChild.setLevel(level);
                if (level > 1) {
                    newChild.withBrief(child.getName() + " ➔ " + newChild.getName());
                }
                if (level > 0) {
                    group.addChild(newChild);
                }
                attachChildren(group, newChild, level + 1);
            }
        }
    }

    protected Group buildTree(Group group) {
        Group newGroup = new Group();
        attachChildren(newGroup, group, 0);
        return newGroup;
    }

    /**
     * The cameras of the group with this id (the same as findCamera).
     */
    public Observable<Camera> getCamerasOfGroup(String groupId) {
        return findCamera(groupId);
    }

    /**
     * The server's groups (the same as loadGroups).
     */
    public Observable<Group> getGroups() {
        return loadGroups();
    }
}

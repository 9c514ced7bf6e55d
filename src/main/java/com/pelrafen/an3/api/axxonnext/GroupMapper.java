/*
 * Mode-switched function that routes to GroupCameraProvider: mode 0 maps one group through
 * getChildGroups, and any other mode maps a list through getGroups. The result is whatever those
 * methods return.
 */
package com.pelrafen.an3.api.axxonnext;

import com.pelrafen.an3.model.Group;

import java.util.List;

public final class GroupMapper implements io.reactivex.rxjava3.functions.Function {

    public final int mode;
    public final GroupCameraProvider owner;

    public GroupMapper(GroupCameraProvider owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object apply(Object object) {
        switch(this.mode) {
            case 0:
               return GroupCameraProvider.getChildGroups(this.owner, (Group) object);
            default:
               return GroupCameraProvider.getGroups(this.owner, (List) object);
        }
    }
}

/*
 * Mode-switched consumer that routes to GroupCameraProvider: mode 0 passes a list to setGroups,
 * and any other mode passes one group to loadCamerasCount.
 */
package com.pelrafen.an3.api.axxonnext;

import com.pelrafen.an3.model.Group;

import java.util.List;

public final class GroupConsumer implements io.reactivex.rxjava3.functions.Consumer {
   public final int mode;
   public final GroupCameraProvider owner;

   public GroupConsumer(GroupCameraProvider owner, int mode) {
      this.mode = mode;
      this.owner = owner;
   }

   @Override
   public final void accept(Object object) {
      switch(this.mode) {
      case 0:
         GroupCameraProvider.setGroups(this.owner, (List) object);
         return;
      default:
         GroupCameraProvider.loadCamerasCount(this.owner, (Group) object);
         return;
      }
   }
}

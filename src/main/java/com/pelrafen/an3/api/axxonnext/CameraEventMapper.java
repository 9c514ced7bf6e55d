/*
 * Mode-switched function for the camera state pipeline. Mode 0 returns the provider's live state
 * map, mode 1 swaps an error for a fresh state poll, mode 2 parses an event frame, and any other
 * mode resolves an event to a pair of camera id and state.
 */
package com.pelrafen.an3.api.axxonnext;

import com.pelrafen.an3.model.axxonnext.CameraState;

public final class CameraEventMapper implements io.reactivex.rxjava3.functions.Function {
   public final int mode;
   public final AxxonNextCameraSource.CameraStateProvider stateProvider;

   public CameraEventMapper(AxxonNextCameraSource.CameraStateProvider stateProvider, int mode) {
      this.mode = mode;
      this.stateProvider = stateProvider;
   }

   @Override
   public final Object apply(Object object) {
      switch(this.mode) {
      case 0:
         return AxxonNextCameraSource.CameraStateProvider.currentStates(this.stateProvider, object);
      case 1:
         return AxxonNextCameraSource.CameraStateProvider.reloadStates(this.stateProvider, object);
      case 2:
         AxxonNextCameraSource.CameraStateProvider eventsProvider = this.stateProvider;
         String it = (String) object;
         // Parses the JSON frame with Gson and returns its events for flatMapIterable.
         return ((CameraState.EventsList) new com.google.gson.Gson().fromJson(it, new EventsListType(eventsProvider).getType())).events;
      default:
         AxxonNextCameraSource.CameraStateProvider provider = this.stateProvider;
         CameraState.Event event = (CameraState.Event) object;
         // Fails when the event's camera is unknown, and that error ends the event stream.
         io.reactivex.rxjava3.core.Single camera = provider.getCameraSource().getCamera(event.getCameraId());
         DataMapper cameraIdMapper = DataMapper.CAMERA_ID;
         return io.reactivex.rxjava3.core.Single.zip(new io.reactivex.rxjava3.internal.operators.single.SingleMap<>(camera, cameraIdMapper), io.reactivex.rxjava3.core.Single.just(event.getState()), StreamStateMapper.STATE_PAIR);
      }
   }
}

/*
 * Gson type token for parsing event frames into CameraState.EventsList.
 */
package com.pelrafen.an3.api.axxonnext;

import com.pelrafen.an3.model.axxonnext.CameraState;
import com.google.gson.reflect.TypeToken;

class EventsListType extends TypeToken<CameraState.EventsList> {
   EventsListType(AxxonNextCameraSource.CameraStateProvider provider) {
   }
}

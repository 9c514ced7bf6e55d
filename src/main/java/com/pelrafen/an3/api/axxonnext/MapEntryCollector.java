/*
 * Mode-switched consumer that writes into the map it was given. Mode 0 stores a state pair, modes
 * 1 and 2 index camera list entries by stream id, and other modes turn a group of entries sharing
 * one name into display ids. Modes 1 and 2 skip entries without a stream id, and a later entry
 * with the same stream id overwrites an earlier one.
 */
package com.pelrafen.an3.api.axxonnext;

import com.pelrafen.an3.model.axxonnext.CameraList;
import com.pelrafen.an3.model.axxonnext.CameraState;

import java.util.List;
import java.util.Map;

public final class MapEntryCollector implements com.annimon.stream.function.Consumer {
    public final Map target;
    public final int mode;


    public MapEntryCollector(Map target, int mode) {
        this.mode = mode;
        this.target = target;
    }


    @Override
    public final void accept(Object object) {
        switch (this.mode) {
            case 0:
                Map target = this.target;
                // Stores the pair's left string as the key and its right state as the value.
                org.apache.commons.lang3.tuple.Pair statePair = (org.apache.commons.lang3.tuple.Pair) object;
                target.put((String) statePair.getLeft(), (CameraState.State) statePair.getRight());
                return;
            case 1:
                Map displayIdById = this.target;
                CameraList.CameraFromList cameraList = (CameraList.CameraFromList) object;
                int zeroIndex = AxxonNextCameraSource.ZERO_INDEX;
                String streamId = cameraList.getStreamId();
                if (streamId != null) {
                    displayIdById.put(streamId, cameraList.displayId);
                    return;
                }
                return;
            case 2:
                Map displayNameById = this.target;
                CameraList.CameraFromList cameraList1 = (CameraList.CameraFromList) object;
                int zeroIndex1 = AxxonNextCameraSource.ZERO_INDEX;
                String streamId1 = cameraList1.getStreamId();
                if (streamId1 != null) {
                    displayNameById.put(streamId1, cameraList1);
                    return;
                }
                return;
            default:
                Map displayIdById1 = this.target;
                Map.Entry entry = (Map.Entry) object;
                int zeroIndex2 = AxxonNextCameraSource.ZERO_INDEX;
                String key = (String) entry.getKey();
                List value = (List) entry.getValue();
                // A name shared by exactly one entry becomes that entry's display id: group Gate
                // with one entry of stream s1 stores s1 to Gate.
                if (value.size() == 1) {
                    displayIdById1.put(((CameraList.CameraFromList) value.get(AxxonNextCameraSource.ZERO_INDEX)).getStreamId(), key);
                }
                // Larger groups map each entry through DETECTOR_ID and pass the results, together
                // with the name and the map, to StreamUrlSource.
                if (value.size() > 1) {
                    com.annimon.stream.Stream.of(value)
                        .map(CameraSelector.DETECTOR_ID)
                        .forEach(new StreamUrlSource(key, displayIdById1));
                    return;
                }
                return;
        }
    }
}

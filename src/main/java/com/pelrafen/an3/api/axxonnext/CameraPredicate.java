/*
 * Camera-list stream helpers: apply maps a detector to its id whatever the kind. Test picks its
 * check by kind: a stream id is present, a group has a positive count, or a multipart part has an
 * image media type.
 */
package com.pelrafen.an3.api.axxonnext;

import com.pelrafen.an3.model.Group;
import com.pelrafen.an3.model.axxonnext.CameraList;

import com.annimon.stream.function.Function;
import io.reactivex.rxjava3.functions.Predicate;
import app.media.MultipartPart;

public final class CameraPredicate implements Function, com.annimon.stream.function.Predicate, Predicate {
    public static final CameraPredicate DETECTOR_ID = new CameraPredicate(0);
    public static final CameraPredicate HAS_STREAM_ID = new CameraPredicate(1);
    public static final CameraPredicate HAS_COUNT = new CameraPredicate(2);
    public static final CameraPredicate IS_IMAGE = new CameraPredicate(3);
    /**
     * Keeps detector ids naming an AVDetector, the face search sources.
     */
    public static final CameraNameFilter NAME_OF_CAMERA = CameraNameFilter.NAME_OF_CAMERA;
    public final int kind;

    public CameraPredicate(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(final Object d) {
        return ((CameraList.Detector) d).id;
    }

    @Override
    public boolean test(final Object p) {
        switch (kind) {
            case 1: {
                final var list = (CameraList.CameraFromList) p;
                return list.getStreamId() != null;
            }
            case 2: {
                final var source = (Group) p;
                return source.getCount() > 0;
            }
            // Kind 0 and kind 3 both reach this check; only the top-level media type is compared,
            // so image/jpeg and IMAGE/png both pass.
            default:
                return ((MultipartPart) p).mediaType.type().equalsIgnoreCase("image");
        }
    }
}

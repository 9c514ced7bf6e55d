/*
 * Rx function with three behaviours chosen by kind: kinds 0 and 1 hand a ResponseBody to two
 * ArchiveFrameSource boundary fixes, and any other kind hands a Frames value to firstFrameTime.
 */
package com.pelrafen.an3.api.axxonnext;

import com.pelrafen.an3.model.axxonnext.Frames;

public final class FrameMapper implements io.reactivex.rxjava3.functions.Function {

    /**
     * Must agree with the input type the caller feeds in, or the cast in apply throws
     * ClassCastException.
     */
    public final int kind;
    public final ArchiveFrameSource archive;

    @Override
    public final Object apply(Object t) {

        switch (kind) {
            case 0: {
                return ArchiveFrameSource.applyBoundaryDashFixAlt(archive, (okhttp3.ResponseBody) t);
            }
            case 1: {
                return ArchiveFrameSource.applyBoundaryDashFix(archive, (okhttp3.ResponseBody) t);
            }
            default:
                return ArchiveFrameSource.firstFrameTime(archive, (Frames) t);
        }
    }

    public FrameMapper(ArchiveFrameSource archive, int kind) {
        this.kind = kind;
        this.archive = archive;
    }

}

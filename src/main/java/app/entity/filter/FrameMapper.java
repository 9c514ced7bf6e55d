/*
 * Turns each multipart part into a VideoFrame through the owning ArchiveVideoSource: kind 0 uses
 * buildLiveFrame, and any other kind uses buildPlayFrame.
 */
package app.entity.filter;

import app.media.MultipartPart;

public final class FrameMapper implements io.reactivex.rxjava3.functions.Function {
    public final int kind;
    public final ArchiveVideoSource source;
    
    public FrameMapper(ArchiveVideoSource source, int kind) {
        this.kind = kind;
        this.source = source;
    }
    
    @Override
    public final Object apply(Object arg0) {
        switch (this.kind) {
            case 0:
                return ArchiveVideoSource.buildLiveFrame(source, (MultipartPart) arg0);
            default:
                return ArchiveVideoSource.buildPlayFrame(source, (MultipartPart) arg0);
        }
    }
}

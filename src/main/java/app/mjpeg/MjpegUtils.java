package app.mjpeg;

import app.server.ServerClient;

import io.reactivex.rxjava3.core.Observable;

/**
 * MJPEG frame streams of one camera: the live source, and the archive source (the live id when
 * there is no archive id), each frame decoded into a BitmapFrame.
 */
public class MjpegUtils {

    private final ServerClient client;
    private final String liveId;
    private final String archiveId;

    public MjpegUtils(ServerClient client, String liveId, String archiveId) {
        this.client = client;
        this.liveId = liveId;
        this.archiveId = archiveId == null || archiveId.isEmpty() ? liveId : archiveId;
    }

    /**
     * Live frames at the given width, fps times a second.
     */
    public Observable<BitmapFrame> liveStream(int width, float fps) {
        return client.openVideoStream(liveId).getVideoFrameAt(width, fps).map(BitmapFrameMapper::decode);
    }

    /**
     * Archive frames from time on, at the given speed and fps, from the given storage.
     */
    public Observable<BitmapFrame> archiveStream(int width, long time, int speed, float fps, String storageId) {
        return client.openVideo(archiveId, liveId)
            .getVideoFrameWindow(width, time, speed, fps, storageId == null ? "" : storageId, "")
            .map(BitmapFrameMapper::decode);
    }
}

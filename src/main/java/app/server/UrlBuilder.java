package app.server;

/**
 * Synchronous: each method returns a String directly, not a reactive type.
 */
public interface UrlBuilder {
    String buildStreamUrl(String str);

    String buildSnapshotUrl(String str);

    String buildArchiveUrl(String str, String str2);

    String buildExportUrl(String str, String str2, String str3, long j, float f);

    /**
     * Same as buildStreamUrl: the H.264 live URL of a stream.
     */
    default String getLiveUrl(String streamId) {
        return buildStreamUrl(streamId);
    }

    /**
     * Same as buildExportUrl: the H.264 archive URL from a time at a speed.
     */
    default String getArchiveUrl(String archiveId, String storageId, String cameraUuid, long time, float speed) {
        return buildExportUrl(archiveId, storageId, cameraUuid, time, speed);
    }
}

package app.server;

/**
 * Synchronous: each method returns a String directly, not a reactive type.
 */
public interface UrlBuilder {
    String buildStreamUrl(String str);

    String buildSnapshotUrl(String str);

    String buildArchiveUrl(String str, String str2);

    String buildExportUrl(String str, String str2, String str3, long j, float f);
}

/*
 * startExport takes two longs, strings and MediaExportParams and emits a string; status, download
 * and finish take strings and return a MediaExportStatus, an InputStream and a Completable.
 */
package app.server;

import com.pelrafen.an3.model.axxonnext.MediaExportParams;
import com.pelrafen.an3.model.axxonnext.MediaExportStatus;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.io.InputStream;

public interface MediaExportApi {
    Single<String> startExport(String str, long j, long j2, String str2, MediaExportParams mediaExportParams);

    Single<InputStream> download(String str, String str2);

    Completable finish(String str);

    Single<MediaExportStatus> status(String str);
}

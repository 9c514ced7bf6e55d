package app.mapper;

import java.io.IOException;

import app.camera2.CameraGroup;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.functions.Function;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import retrofit2.Response;
import retrofit2.adapter.rxjava3.Result;
import timber.log.Timber;

/**
 * Step of a camera probe in CameraProbe, run on the io scheduler: it reads the answer's body into
 * memory, so the probe's view can read it on the main thread. A body of known length is read whole
 * (up to 4 MiB); a body of unknown length, such as a live or archive MJPEG stream that never ends,
 * is read only up to its first 16 KiB and then closed. Transport failures and answers without a
 * body pass unchanged.
 */
public final class ArchiveAudioMapper implements Function<Result<ResponseBody>, SingleSource<Result<ResponseBody>>> {

    static final long MAX_BODY = 4L << 20;
    static final long STREAM_HEAD = 16L << 10;

    private final CameraGroup probe;

    public ArchiveAudioMapper(CameraGroup probe) {
        this.probe = probe;
    }

    @Override
    public SingleSource<Result<ResponseBody>> apply(Result<ResponseBody> result) throws IOException {
        Response<ResponseBody> response = result.response();
        if (result.isError() || response == null) {
            return Single.just(result);
        }
        ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody();
        if (body == null) {
            return Single.just(result);
        }
        Buffer buffer = new Buffer();
        try (ResponseBody source = body) {
            long length = source.contentLength();
            long limit = length >= 0 ? Math.min(length, MAX_BODY) : STREAM_HEAD;
            BufferedSource in = source.source();
            while (buffer.size() < limit && in.read(buffer, limit - buffer.size()) != -1) {
                // reads until the limit or the end of the body
            }
        }
        Timber.d("%s: %d bytes read", probe.getId(), buffer.size());
        ResponseBody copy = ResponseBody.create(buffer, body.contentType(), buffer.size());
        Response<ResponseBody> read = response.isSuccessful()
                ? Response.success(copy, response.raw())
                : Response.error(copy, response.raw());
        return Single.just(Result.response(read));
    }
}

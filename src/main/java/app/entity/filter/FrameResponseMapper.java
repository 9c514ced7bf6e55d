/*
 * Turns one archive frame response into a VideoFrame carrying the whole body as bytes. The frame's
 * time comes from the X-Time header, falling back to the requested time when that header cannot be
 * parsed.
 */
package app.entity.filter;

import com.pelrafen.an3.model.VideoFrame;
import com.pelrafen.an3.model.intellect.IntellectDateTime;

import java.io.IOException;
import java.text.ParseException;

public final class FrameResponseMapper implements io.reactivex.rxjava3.functions.Function {
    public final long timestampMillis;
    
    @Override
    public final Object apply(Object arg0) throws IOException {
        
        long timestampMillis = this.timestampMillis;
        retrofit2.adapter.rxjava3.Result response = (retrofit2.adapter.rxjava3.Result) arg0;
        
        okhttp3.ResponseBody responseBody = (okhttp3.ResponseBody) response.response().body();
        String archiveDateTime = response.response().headers().get("X-Time");
        
        // Starts from the requested time. The header value replaces it only when parsing succeeds,
        // and any exception, including one from a missing header, keeps the fallback.
        IntellectDateTime dateTime = new IntellectDateTime(timestampMillis);
        
        try {
            dateTime = new IntellectDateTime(archiveDateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        
        // The body is read fully into memory; an IOException here ends the stream with an error.
        byte[] frame = responseBody.bytes();
        return new VideoFrame(dateTime.getDateUtc(), frame);
    }
    
    public FrameResponseMapper(long timestampMillis) {
        this.timestampMillis = timestampMillis;
    }
}

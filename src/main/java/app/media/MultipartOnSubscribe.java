/*
 * Reads a multipart response body line by line and emits one MultipartPart per section. For each
 * part it skips ahead to a line containing the boundary and collects header lines up to a blank
 * line. It then fills the body up to Content-Length bytes. The body source is closed however
 * reading ends. The same class also serves as an Action that hands hasDashes to a Boolean
 * consumer.
 */
package app.media;

import java.util.function.Consumer;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okhttp3.internal.Util;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import io.reactivex.rxjava3.functions.Action;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

import java.io.EOFException;
import java.io.IOException;

public final class MultipartOnSubscribe implements ObservableOnSubscribe<MultipartPart>, Action {

    /**
     * Holds either a ResponseBody or a Consumer<Boolean>, depending on the constructor. subscribe
     * and run each cast it to the type they need.
     */
    public final Object source;
    public final boolean hasDashes;

    @Override
    public void subscribe(ObservableEmitter<MultipartPart> emitter) {
        ResponseBody source = (ResponseBody) this.source;

        boolean hasDashes = this.hasDashes;

        // Returns early so nothing is read for a subscriber that has already gone.
        if (emitter.isDisposed())
            return;

        MediaType mediaType = source.contentType();
        String contentType = mediaType != null ? mediaType.toString() : null;

        String boundary = null;

        if(contentType == null){
            emitter.onError(new Exception("Bad response, Content-Type not found"));
            return;
        }
        else if (contentType.contains("multipart") && contentType.contains("boundary=")){
            String boundaryKey = "boundary=";
            int boundaryKeyIndex = contentType.indexOf(boundaryKey);
            // Everything after boundary= is taken, so "multipart/mixed; boundary=frame" gives
            // frame, which becomes --frame unless hasDashes is set.
            boundary = contentType.substring(boundaryKeyIndex + boundaryKey.length());

            if(!hasDashes)
                boundary = Intrinsics.stringPlus("--", boundary);

        } else {
            emitter.onError(new Exception("Bad response, Content-Type is not multipart"));
            return;
        }

        ByteString.encodeUtf8(boundary);

        BufferedSource bufferedSource = null;

        try {
            bufferedSource = source.source();

            while (true){
                Headers.Builder headersBuilder = new Headers.Builder();

                String line;

                while (true){
                    line = bufferedSource.readUtf8Line();

                    if (line == null) {
                        throw new MultipartException("Bad stream. Boundary not found.");
                    }

                    if(line.contains(boundary))
                        break;
                }

                Buffer body = new Buffer();

                while (true){
                    line = bufferedSource.readUtf8Line();
                    if (line == null) {
                        break;
                    }

                    if(line.contains(":") || line.isEmpty()) {
                        if (line.isEmpty()) {
                            break;
                        }

                        headersBuilder.add(line);
                        continue;
                    }
                    else{
                        // a line without a colon already belongs to the body
                        body.writeUtf8(line);
                        body.writeUtf8("\n");
                        break;
                    }
                }

                Headers headers = headersBuilder.build();

                String contentLengthKey = "Content-Length";
                String contentLengthValue = headers.get(contentLengthKey);

                if (contentLengthValue == null) {
                    throw new MultipartException("Bad stream. Content-Length not found.");
                }

                // A non-numeric value throws NumberFormatException, which reaches the generic
                // catch below.
                int contentLength = Integer.parseInt(contentLengthValue);
                String contentTypeValue = headers.get("Content-Type");

                // Reads only the missing bytes, because a body line taken in the header loop is
                // already buffered. For example, with Content-Length 100 and a 20-byte line plus
                // its newline already written, 79 more bytes are read.
                bufferedSource.readFully(body, contentLength - body.size());

                // Checked after the body is read, so a disposed subscriber gets no further parts.
                if (emitter.isDisposed()) {
                    break;
                }

                emitter.onNext(new MultipartPart(MediaType.parse(contentTypeValue), headers, body));
            }
        }
        catch (EOFException exceptHandledTolaratedError) {
            // tryOnError drops the error if the subscriber is gone. onError below instead hands an
            // undeliverable error to RxJavaPlugins.
            emitter.tryOnError(exceptHandledTolaratedError);
        } catch (IOException exceptHandledTolaratedError) {
            emitter.tryOnError(exceptHandledTolaratedError);
        } catch (Exception unhandledUnknownException) {
            emitter.onError(unhandledUnknownException);
            unhandledUnknownException.printStackTrace();
        }
        finally {
            if (!emitter.isDisposed()) {
                emitter.onComplete();
            }
            // Runs on every exit path and ignores any failure while closing.
            Util.closeQuietly(bufferedSource);
        }
    }

    public MultipartOnSubscribe(Consumer<Boolean> source, boolean hasDashes) {
        this.source = source;
        this.hasDashes = hasDashes;
    }

    public MultipartOnSubscribe(ResponseBody source, boolean hasDashes) {
        this.source = source;
        this.hasDashes = hasDashes;
    }

    /**
     * Only works on instances built with the Consumer constructor, since source is cast to
     * Consumer here.
     */
    @Override
    public void run() {
        ((Consumer<Boolean>) source).accept(hasDashes);
    }
}

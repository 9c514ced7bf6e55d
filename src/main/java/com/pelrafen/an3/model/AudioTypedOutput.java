/*
 * Wraps a byte array as an OkHttp request body typed audio/L16 at 8000 Hz with one channel.
 * contentLength reports the array length, and writeTo writes the array unchanged, so the body can
 * be written more than once. The array is kept by reference, so later changes by the caller show
 * up in what is sent.
 */
package com.pelrafen.an3.model;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.IOException;

import okio.BufferedSink;

public class AudioTypedOutput extends RequestBody {
    private final byte[] audioBytes;

    public AudioTypedOutput(byte[] audioBytes) {
        this.audioBytes = audioBytes;
    }

    @Override
    public long contentLength() throws IOException {
        return audioBytes.length;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("audio/L16;rate=8000;channels=1");
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        sink.write(audioBytes);
    }
}

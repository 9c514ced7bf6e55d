package com.pelrafen.an3.model;

import http.MediaType;
import http.TypedOutput;

import java.io.IOException;

import buffer.BufferSink;

/**
 * Raw audio request body, declared as 16-bit linear PCM at 8000 Hz, mono.
 */
public class AudioTypedOutput extends TypedOutput {
    private final byte[] audioBytes;

    /**
     * The array is kept as given, not copied.
     */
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
    public void writeTo(BufferSink sink) throws IOException {
        sink.write(audioBytes);
    }
}

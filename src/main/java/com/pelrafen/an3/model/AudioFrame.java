package com.pelrafen.an3.model;

/**
 * One chunk of audio from a server's audio stream: the body of one multipart part, raw 16-bit PCM
 * (L16). The array is stored and returned as given, without copying.
 */
public class AudioFrame {

    private final byte[] audioBytes;

    public AudioFrame(byte[] audioBytes) {
        this.audioBytes = audioBytes;
    }

    public byte[] getAudioBytes() {
        return audioBytes;
    }
}

/*
 * Declares audio access: audio info as a raw response body, AudioFrame streams for a string alone
 * or with two longs, and optional microphone and audio-source strings.
 */
package app.server;

import com.pelrafen.an3.model.AudioFrame;

import io.reactivex.rxjava3.core.Observable;

public interface AudioApi {
    Observable<okhttp3.ResponseBody> getAudioInfo(String str);

    com.annimon.stream.Optional<String> microphone();

    Observable<AudioFrame> getAudioFrame(String str);

    Observable<AudioFrame> getAudioFrames(String str, long j, long j2);

    com.annimon.stream.Optional<String> getAudioSources();
}

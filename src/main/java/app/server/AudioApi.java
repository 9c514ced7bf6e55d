package app.server;

import com.pelrafen.an3.model.AudioFrame;

import io.reactivex.rxjava3.core.Observable;

public interface AudioApi {
    Observable<f9.J_2> getAudioInfo(String str);

    K0.k_2<String> getAudioIds();

    /**
     * Frames arrive through Observables, so one call may emit many AudioFrame items.
     */
    Observable<AudioFrame> getAudioFrame(String str);

    Observable<AudioFrame> getAudioFrames(String str, long j, long j2);

    K0.k_2<String> getAudioSources();
}

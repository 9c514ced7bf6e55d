package app.media;

import com.pelrafen.an3.model.VideoFrame;

import E0.ArchiveAudioMapper;

import f9.ResponseBody;

import H6.Observable;

import U6.ObservableCreate;

public class VideoFrameObservables {

    public static Observable<VideoFrame> videoFrameObservable(final ResponseBody source) {

        return new ObservableCreate<>(new ArchiveAudioMapper(source));
    }
}

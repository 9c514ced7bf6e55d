package app.errors;

import app.player.PresetsView;

import io.reactivex.rxjava3.core.Observable;

/**
 * The H.264 video view of a camera screen. Defaults is the one of a screen that has no video
 * view (a tile, which always plays MJPEG): it plays nothing and reports no time.
 */
public interface ErrorCodes extends PresetsView {

    class Defaults implements ErrorCodes {
        @Override
        public void play(String url) {
        }

        @Override
        public void stop() {
        }

        @Override
        public void setSpeakerEnabled(boolean enabled) {
        }

        @Override
        public boolean hasSubtitleTracks() {
            return false;
        }

        @Override
        public Observable<Long> observeSubtitleTimes() {
            return Observable.empty();
        }

        @Override
        public Observable<StringBuilder> observeInfo() {
            return Observable.empty();
        }

        @Override
        public void setListener(Listener listener) {
        }
    }
}

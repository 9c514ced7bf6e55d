/*
 * Adapts the event preview's cached snapshot to a Single. Each call of subscribe hands the held
 * presenter and that subscription's emitter to the static
 * AlarmPreviewPresenter.loadCachedSnapshot.
 */
package media;

import android.graphics.Bitmap;

import app.alarm.AlarmPreviewPresenter;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleOnSubscribe;

/** The event preview's cached snapshot as a Single (AlarmPreviewPresenter.loadCachedSnapshot). */
public final class ArchiveAudioMapper implements SingleOnSubscribe<Bitmap> {
    private final AlarmPreviewPresenter presenter;

    public ArchiveAudioMapper(AlarmPreviewPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void subscribe(SingleEmitter<Bitmap> emitter) {
        AlarmPreviewPresenter.loadCachedSnapshot(presenter, emitter);
    }
}

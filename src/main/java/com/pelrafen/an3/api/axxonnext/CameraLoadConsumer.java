/*
 * Bound to one AxxonNextCameraSource, this consumer forwards pipeline results to that loader's
 * static callbacks chosen by kind: group tree building, load success and failure, and silent-load
 * notices. Kinds 5 and 6 instead start a delayed background reload. After a timer they fetch again
 * through CameraSourceMapper, report the result and the subscription through new instances of this
 * class, and subscribe at once, so each such call starts one more reload.
 */
package com.pelrafen.an3.api.axxonnext;

import com.pelrafen.an3.model.axxonnext.CameraList;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.internal.operators.single.SingleDoOnSubscribe;
import io.reactivex.rxjava3.internal.operators.single.SingleDoOnSuccess;
import io.reactivex.rxjava3.internal.operators.single.SingleFlatMap;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class CameraLoadConsumer implements Consumer {
    public final int kind;
    public final AxxonNextCameraSource loader;

    public CameraLoadConsumer(AxxonNextCameraSource loader, int kind) {
        this.kind = kind;
        this.loader = loader;
    }

    @Override
    public final void accept(final Object r) {
        switch (kind) {
            case 0:
                AxxonNextCameraSource.createGroupTree(this.loader, (Collection) r);
                return;
            case 1:
                AxxonNextCameraSource.onSourcesLoaded(this.loader, (Map) r);
                return;
            case 2:
                AxxonNextCameraSource.onSourcesLoadFailed(this.loader, (Throwable) r);
                return;
            case 3:
                AxxonNextCameraSource.onCameraListLoaded(this.loader, (CameraList) r);
                return;
            case 4:
                AxxonNextCameraSource.onCameraListLoadFailed(this.loader, (Throwable) r);
                return;
            case 5: {
                final var loader = this.loader;
                final var list = (CameraList) r;
                // the delay grows with the number of cameras
                Single timer = Single.timer(list.cameras.size() < 16 ? 1 : 8, TimeUnit.SECONDS);
                var mapped = new SingleFlatMap<>(timer, new CameraSourceMapper(loader, 6));
                var withSuccess = new SingleDoOnSuccess<>(mapped, new CameraLoadConsumer(loader, 9));
                // The wrappers nest from the inside out, so kind 10 runs first when the Single is
                // subscribed, and kind 9 runs only after the flat-mapped Single succeeds.
                Single single = new SingleDoOnSubscribe<>(withSuccess, new CameraLoadConsumer(loader, 10));
                // The subscription's Disposable is not stored. Success values go to IGNORE_LIST,
                // which discards them after the callbacks above, and errors are printed by
                // LOG_THROWABLE.
                single.subscribe(new ConsumerSingleObserver<>(ApiErrorHandler.IGNORE_LIST, ThrowableLogger.LOG_THROWABLE));
                return;
            }
            case 6: {
                final var loader = this.loader;
                final var map = (Map) r;
                // the delay grows with the number of entries
                Single timer = Single.timer(map.size() >= 16 ? 8 : 1, TimeUnit.SECONDS);
                var mapped = new SingleFlatMap<>(timer, new CameraSourceMapper(loader, 5));
                var withSuccess = new SingleDoOnSuccess<>(mapped, new CameraLoadConsumer(loader, 7));
                Single single = new SingleDoOnSubscribe<>(withSuccess, new CameraLoadConsumer(loader, 8));
                // Errors here go to IGNORE_THROWABLE, which, like LOG_THROWABLE, only prints the
                // stack trace.
                single.subscribe(new ConsumerSingleObserver<>(ApiErrorHandler.IGNORE_MAP, ThrowableLogger.IGNORE_THROWABLE));
                return;
            }
            case 7:
                AxxonNextCameraSource.onSourcesSilentlyLoaded(this.loader, (Map) r);
                return;
            case 8:
                AxxonNextCameraSource.logSilentLoadStart(this.loader, (Disposable) r);
                return;
            case 9:
                AxxonNextCameraSource.onCameraListSilentlyLoaded(this.loader, (CameraList) r);
                return;
            // Kind 10 and any higher number log the start of a silent camera list reload.
            default:
                AxxonNextCameraSource.logSilentReloadStart(this.loader, (Disposable) r);
                return;
        }
    }
}

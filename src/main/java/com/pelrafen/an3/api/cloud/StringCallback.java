/*
 * Consumer holding one string and a kind. accept uses the kind to decide what the string means and
 * what to do with the emitted item: log a refresh-token hash (0), rename the current thread (1,
 * 2), log a missing camera (3, 4), log an object-state refresh (5), or log a sent-data result (any
 * other kind).
 */
package com.pelrafen.an3.api.cloud;
import timber.log.Timber;

public final class StringCallback implements io.reactivex.rxjava3.functions.Consumer {
    public final int kind;
    public final String value;

    /**
     * Every branch stores the string unchanged; the switch only assigns the final field exactly
     * once on each path, as Java requires.
     */
    public StringCallback(String str, int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                this.value = str;
                return;
            case 2:
                this.value = str;
                return;
            case 3:
                this.value = str;
                return;
            case 4:
                this.value = str;
                return;
            case 5:
                this.value = str;
                return;
            case 6:
                this.value = str;
                return;
            default:
                this.value = str;
        }
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0: {
                String refreshToken = this.value;
                io.reactivex.rxjava3.disposables.Disposable disposable = (io.reactivex.rxjava3.disposables.Disposable) obj;
                // Only the token's hashCode is logged, so subscriptions with the same token print
                // the same number without the token text appearing in the log.
                AxxonCloudService.LOG.info("refresh tokens with RT: " + refreshToken.hashCode());
                return;
            }
            case 1: {
                String threadName = this.value;
                io.reactivex.rxjava3.disposables.Disposable disposable = (io.reactivex.rxjava3.disposables.Disposable) obj;
                // Renames the thread that runs doOnSubscribe; on a pooled scheduler thread, the
                // new name stays after this subscription ends.
                Thread.currentThread().setName(threadName);
                return;
            }
            case 2: {
                String threadName = this.value;
                io.reactivex.rxjava3.disposables.Disposable disposable = (io.reactivex.rxjava3.disposables.Disposable) obj;
                Thread.currentThread().setName(threadName);
                return;
            }
            case 3: {
                String cameraId = this.value;
                // The error is not logged; only the camera id appears in the message.
                Throwable error = (Throwable) obj;
                Timber.e(kotlin.jvm.internal.Intrinsics.stringPlus("cant find camera: ", cameraId));
                return;
            }
            case 4: {
                String cameraId = this.value;
                Throwable error = (Throwable) obj;
                Timber.e(kotlin.jvm.internal.Intrinsics.stringPlus("camera not found, cameraid=", cameraId));
                return;
            }
            case 5: {
                String id = this.value;
                Long tick = (Long) obj;
                Timber.i("refresh object state: " + id + "..");
                return;
            }
            default: {
                String name = this.value;
                Integer code = (Integer) obj;
                // Casts the item to Integer, so an item of any other type throws
                // ClassCastException.
                Timber.i("success send data: " + name + ", code: " + code, new Object[0]);
                return;
            }
        }
    }
}

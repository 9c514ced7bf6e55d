/*
 * Drives a PTZ move as two Completables, a start source and a restart source. In continuous mode
 * resolveSource returns a Completable that stays open until disposed; disposing it calls
 * scheduleStart, which runs the restart source after a 100 ms timer. reschedule runs the start
 * source on the io scheduler with no delay. Both replace the single job held in subscription,
 * disposing the previous one first, and both log errors and swallow them. In other modes
 * resolveSource returns the start source unchanged.
 */
package app.server;

import com.pelrafen.an3.api.cloud.CallbackDispatcher;
import com.pelrafen.an3.api.common.PtzMoveMode;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.operators.completable.CompletableCreate;
import io.reactivex.rxjava3.internal.operators.completable.CompletableOnErrorComplete;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

public class ServerStarter {
    public static final int INITIAL_STATE = 0;
    private final Completable restartSource;
    private final Completable source;
    /**
     * Starts as EmptyDisposable so the first dispose in scheduleStart or reschedule has nothing to
     * cancel.
     */
    private Disposable subscription = EmptyDisposable.INSTANCE;
    private final static Logger LOG = Logger.getLogger(ServerStarter.class.getName());
    private final PtzMoveMode kind;

    private ServerStarter(PtzMoveMode kind, Completable source, Completable restartSource) {
        this.kind = kind;
        this.source = source;
        this.restartSource = restartSource;
    }

    public static ServerStarter create(PtzMoveMode kind, Completable source, Completable restartSource) {
        return new ServerStarter(kind, source, restartSource);
    }

    public static void scheduleStart(ServerStarter instance) {
        instance.subscription.dispose();
        // The timer delays the restart source by 100 ms; CompletableOnErrorComplete with
        // alwaysTrue turns any error into completion after doOnError has logged it, so subscribe
        // needs no error handler. Success logs "final action completed".
        instance.subscription = new CompletableOnErrorComplete(Completable.timer(100L, TimeUnit.MILLISECONDS, Schedulers.computation()).andThen(instance.restartSource).subscribeOn(Schedulers.io())
                .doOnComplete(new ActionRunner(instance, 2)).doOnError(error -> {
                    ServerStarter.LOG.info(error.getMessage());
                }), Functions.alwaysTrue()).subscribe();
    }

    public static void logStarterCompleted(ServerStarter instance) {
        LOG.info(String.format("starter action completed: %s", instance.kind.name()));
    }

    public static void reschedule(ServerStarter instance, Disposable disposable) {
        instance.subscription.dispose();
        // Success logs "starter action completed"; errors are logged and swallowed as in
        // scheduleStart.
        instance.subscription = new CompletableOnErrorComplete(instance.source.subscribeOn(Schedulers.io()).doOnComplete(new ActionRunner(instance, 1)).doOnError(error -> {
                    ServerStarter.LOG.info(error.getMessage());
                }), Functions.alwaysTrue()).subscribe();
    }

    public static void logFinalCompleted(ServerStarter instance) {
        LOG.info(String.format("final action completed: %s", instance.kind.name()));
    }

    public Completable resolveSource() {
        // In continuous mode the source runs on subscribe and the restart source runs on dispose.
        if (this.kind == PtzMoveMode.continuous) {
            return new CompletableCreate(IdleSubscriber.INSTANCE).doOnSubscribe(new CallbackDispatcher(this)).doOnDispose(new ActionRunner(this, 0));
        }
        return this.source;
    }
}

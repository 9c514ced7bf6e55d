/*
 * Looks up the person behind a face bitmap and shows the best match in the view. findFaces encodes
 * the bitmap as JPEG and shows it as a preview. It then sends the image as base64 to the PersonApi
 * held by the server client, orders the returned people by similarity, applies a filter and keeps
 * only the last one. That person reaches the view after a one-second delay. The subscription is
 * tracked through addSubscription and in the disposable field, which release() disposes; start()
 * pushes the NFC feature flag from prefs to the view.
 */
package app.face.search;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import timber.log.Timber;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;

import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver;

import io.reactivex.rxjava3.internal.operators.observable.ObservableLastSingle;

import android.graphics.Bitmap;

import app.archive.ArchiveAudioMapper;
import app.media.MediaEncoder;
import app.presenter.BasePresenter;
import app.server.PersonApi;
import app.server.ServerClient;
import app.storage2.Repository;
import app.util2.CommonUtilsKt;

import com.pelrafen.an3.model.face.Person;
import com.pelrafen.an3.utils.Prefs;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

public final class FacePresenter extends BasePresenter<FaceView> implements FaceContract {
    private final ServerClient client;
    private final Repository db;
    private final Prefs prefs;
    /**
     * Latest search subscription; each findFaces call replaces it, so release() only cancels the
     * most recent search.
     */
    private Disposable disposable;

    public FacePresenter(ServerClient client, Repository db, Prefs prefs) {
        super();
        Intrinsics.checkNotNullParameter(client, "client");
        Intrinsics.checkNotNullParameter(db, "db");
        Intrinsics.checkNotNullParameter(prefs, "prefs");
        this.client = client;
        this.db = db;
        this.prefs = prefs;
        // Starts as EmptyDisposable, so release() before any search has something to dispose and
        // does nothing.
        disposable = EmptyDisposable.INSTANCE;
    }

    // Threshold in prefs is a percentage, similarity is a fraction
    public static boolean isAboveThreshold(FacePresenter this$0, Person person) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // The comparison is strictly greater. With a threshold of 80 the cutoff is 0.8, so a sim
        // of 0.85 passes and a sim of exactly 0.8 is dropped.
        return person.getSim() > this$0.prefs.getSimThreshold() / 100.0F;
    }

    @Override
    public void findFaces(Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        // Without a face client the call returns at once: no preview, no request and no view
        // callback.
        if (client.getFaces().isPresent()) {
            PersonApi faceClient = (PersonApi) client.getFaces().get();
            Intrinsics.checkNotNullExpressionValue(faceClient, "if (client.face().isPres\u2026.face().get() else return");
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The quality-90 JPEG bytes are what get encoded and sent; the preview shows the
            // bitmap itself, not the compressed copy.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            final FaceView view = getView();
            if (view != null) {
                view.showPreview(bitmap);
            }

            Observable<Person> personObservable = faceClient.getPerson(MediaEncoder.toBase64(stream.toByteArray(), 0));
            Intrinsics.checkNotNullExpressionValue(personObservable, "faceClient.findFaces(base64image)");
            Observable<Person> personObservableMain = CommonUtilsKt.observeOnMainMaybe(personObservable);

            // Sorts by ascending similarity, so the best match comes last. sorted() collects the
            // whole response before emitting anything.
            Observable<Person> filterObservable = personObservableMain.sorted(SimilarityComparator.instance);

            Observable<Person> thatObservable = filterObservable.filter(new ArchiveAudioMapper(this));

            // Takes the last, highest-similarity person that passed the filter. With a null
            // default an empty stream ends in an error, so finding no match shows the error view.
            Single<Person> savePersonObservable = new ObservableLastSingle<>(thatObservable, null);
            // The success value is delivered on the Android main thread scheduler, where the view
            // callbacks run.
            Single<Person> savePersonObservable1 = savePersonObservable.delay(1L, TimeUnit.SECONDS, io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread());

            ConsumerSingleObserver<Person> observer = new ConsumerSingleObserver<>((Person person) -> {
                Intrinsics.checkNotNullParameter(this, "this$0");
                FaceView faceView = (FaceView) getView();
                if (faceView != null) {
                    Intrinsics.checkNotNullExpressionValue(person, "person");
                    faceView.showPerson(person);
                }
            }, (Throwable error) -> {
                        Intrinsics.checkNotNullParameter(this, "this$0");
                        FaceView faceView = getView();
                        if (faceView != null) {
                            faceView.showError();
                        }
                        Timber.e(error, "error find face");
                    }
            );

            savePersonObservable1.subscribe(observer);
            Intrinsics.checkNotNullExpressionValue(observer,
                    "faceClient.findFaces(bas\u2026\u043e\u0437\u043d\u0430\u043b\u043e\u0441\u044c\")\n            })");
            // Kept both by the base presenter and in disposable, so release() can cancel this
            // search directly.
            addSubscription(observer);
            this.disposable = observer;
        }
    }

    @Override
    public void onPersonSelected(String strId, boolean selected) {
        Intrinsics.checkNotNullParameter(strId, "strId");
    }

    @Override
    public void release() {
        disposable.dispose();
    }

    @Override
    public void start() {
        FaceView faceView = getView();
        if (faceView != null) {
            // Tells the view whether the NFC feature is on in prefs; nothing happens when no view
            // is attached.
            faceView.setNfcEnabled(prefs.getFeatureNfc());
        }
    }
}

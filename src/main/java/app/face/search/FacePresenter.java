package app.face.search;

import H6.Observable;
import H6.Single;

import H9.a_2;

import I6.Disposable;

import M6.EmptyDisposable;

import P6.g_2;

import U6.L_2;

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

import z7.Intrinsics;

public final class FacePresenter extends BasePresenter<FaceView> implements FaceContract {
    private final ServerClient client;
    private final Repository db;
    private final Prefs prefs;
    /**
     * Starts as an empty disposable so release() before any search has a non-null object to
     * dispose.
     */
    private Disposable disposable;

    public FacePresenter(ServerClient client, Repository db, Prefs prefs) {
        super();
        Intrinsics.e(client, "client");
        Intrinsics.e(db, "db");
        Intrinsics.e(prefs, "prefs");
        this.client = client;
        this.db = db;
        this.prefs = prefs;
        disposable = EmptyDisposable.INSTANCE;
    }

    // Threshold in prefs is a percentage, similarity is a fraction
    public static boolean isAboveThreshold(FacePresenter this$0, Person person) {
        Intrinsics.e(this$0, "this$0");
        // Example: a threshold of 80 gives 0.8, and a similarity of exactly 0.8 does not pass
        // because the comparison is strict.
        return person.getSim() > this$0.prefs.getSimThreshold() / 100.0F;
    }

    @Override
    public void findFaces(Bitmap bitmap) {
        Intrinsics.e(bitmap, "bitmap");
        // Without a face client the call returns silently, showing neither a preview nor an error.
        if (client.getFaces().d()) {
            PersonApi faceClient = (PersonApi) client.getFaces().b();
            Intrinsics.d(faceClient, "if (client.face().isPres\u2026.face().get() else return");
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // JPEG quality 90; the bytes are then sent as Base64.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            final FaceView view = getView();
            if (view != null) {
                view.showPreview(bitmap);
            }

            Observable<Person> personObservable = faceClient.getPerson(MediaEncoder.toBase64(stream.toByteArray(), 0));
            Intrinsics.d(personObservable, "faceClient.findFaces(base64image)");
            Observable<Person> personObservableMain = CommonUtilsKt.observeOnMainMaybe(personObservable);

            Observable<Person> filterObservable = personObservableMain.O(SimilarityComparator.instance);

            Observable<Person> thatObservable = filterObservable.u(new ArchiveAudioMapper(this));

            Single<Person> savePersonObservable = new L_2<>(thatObservable, null);
            Single<Person> savePersonObservable1 = savePersonObservable.h(1L, TimeUnit.SECONDS);

            // The view can be null by the time a result arrives, so both callbacks skip UI work
            // then; the error is still logged.
            g_2<Person> observer = new g_2<>((Person person) -> {
                Intrinsics.e(this, "this$0");
                FaceView faceView = (FaceView) getView();
                if (faceView != null) {
                    Intrinsics.d(person, "person");
                    faceView.showPerson(person);
                }
            }, (Throwable error) -> {
                        Intrinsics.e(this, "this$0");
                        FaceView faceView = getView();
                        if (faceView != null) {
                            faceView.showError();
                        }
                        a_2.a.e(error, "error find face");
                    }
            );

            savePersonObservable1.e(observer);
            Intrinsics.d(observer,
                    "faceClient.findFaces(bas\u2026\u043e\u0437\u043d\u0430\u043b\u043e\u0441\u044c\")\n            })");
            // Each call overwrites disposable, so release() cancels only the most recent search;
            // earlier ones remain in the subscription list.
            addSubscription(observer);
            this.disposable = observer;
        }
    }

    @Override
    public void onPersonSelected(String strId, boolean selected) {
        Intrinsics.e(strId, "strId");
    }

    @Override
    public void release() {
        disposable.dispose();
    }

    @Override
    public void start() {
        // The NFC menu state follows the feature pref and is pushed only while a view is attached.
        FaceView faceView = getView();
        if (faceView != null) {
            faceView.setNfcEnabled(prefs.getFeatureNfc());
        }
    }
}

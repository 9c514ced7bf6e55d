/*
 * Presenter that feeds one Person's data to a PersonDetailsView in start. Nothing happens unless
 * the server client offers a faces API and setPerson has already been called. The photo comes from
 * SnapshotCache when a usable bitmap is cached. Otherwise it is fetched and decoded on the IO
 * scheduler, then delivered on the main thread. The text fields and stored details are pushed
 * right away, without waiting for the photo.
 */
package app.ui.persondetails;

import com.pelrafen.an3.utils.ImageCache.SnapshotCache;
import timber.log.Timber;
import app.playback.CallbackConsumer;
import app.presenter.BasePresenter;
import app.server.PersonApi;
import app.server.ServerClient;
import app.storage2.Repository;
import app.util2.CommonUtilsKt;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelrafen.an3.model.face.Person;
import com.pelrafen.an3.utils.Prefs;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class PersonDetailsPresenterImpl extends BasePresenter<PersonDetailsView> implements PersonDetailsPresenter {
    private final ServerClient client;
    private final Repository db;
    private final SnapshotCache snapshotCache;
    private Person person;

    /**
     * Caches the bitmap under its image id before showing it, so a later start can reuse it. If no
     * view is attached, only the cache is updated.
     */
    public static void onSnapshotLoaded(PersonDetailsPresenterImpl presenter, String id, Bitmap it) {
        Timber.i("event snapshot loaded");
        presenter.snapshotCache.put(id, it);
        PersonDetailsView view;
        view = presenter.getView();
        if (view != null) {
            view.showImage(it);
        }
    }

    @Override
    public void start() {
        super.start();
        if (client.getFaces().isPresent()) {
            PersonApi faceClient = client.getFaces().get();
            if (person == null) {
                return;
            }
            String id = person.getImageId();
            Bitmap bitmap = snapshotCache.get(id);
            // A cached bitmap counts only if it is wider than one pixel. A one-pixel-wide entry is
            // treated as a miss and fetched again.
            if (bitmap != null && bitmap.getWidth() > 1) {
                var view = this.getView();
                if (view != null) {
                    view.showImage(bitmap);
                }
            } else {
                Single<Bitmap> call = faceClient.getPhoto(id)
                        .subscribeOn(Schedulers.io())
                        .map(BitmapFactory::decodeStream);

                // Success goes to a CallbackConsumer built with this presenter and the id.
                // Failures are only logged, which leaves no image shown. The disposable is
                // registered through addSubscription.
                Disposable disposable = CommonUtilsKt.observeOnMainSingle(call).subscribe(new CallbackConsumer(this, id), ErrorLogger.INSTANCE::accept);
                addSubscription(disposable);
            }
            // Each show call is skipped while getView returns null.
            PersonDetailsView view = this.getView();
            if (view != null) {
                view.showFullName(person.fullName());
            }
            view = this.getView();
            if (view != null) {
                view.showDepartment(person.getDepartment());
            }
            view = this.getView();
            if (view != null) {
                view.showStrId(person.getStrId());
            }
            view = this.getView();
            if (view != null) {
                view.showSimilarity(person.getSim());
            }
            view = this.getView();
            if (view != null) {
                // Details are looked up by the person's string id. A null result makes the view
                // return without changing its rows.
                view.showDetails(db.findPersonDetail(person.getStrId()));
            }
        }
    }

    @Override
    public void setPerson(Person person) {
        this.person = person;
    }

    public PersonDetailsPresenterImpl(
            ServerClient client,
            Repository db,
            Prefs prefs,
            SnapshotCache snapshotCache
    ) {
        super();
        this.client = client;
        this.db = db;
        this.snapshotCache = snapshotCache;
    }
}

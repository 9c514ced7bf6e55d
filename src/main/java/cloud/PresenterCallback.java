/*
 * Lets CloudLoginPresenterImpl pass one class wherever RxJava needs a Consumer, with the kind
 * fixed at construction choosing the step. start uses kinds 0 to 2 for the authorization check,
 * loadAbout uses kind 3 and requestAddDomainCode uses kind 4. Each branch casts the payload and
 * fetches the view again, skipping the update when getView returns null.
 */
package cloud;

import timber.log.Timber;

import com.pelrafen.an3.model.axxonnext.cloud.AboutResponse;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * One consumer for five presenter callbacks. Kinds: 0 on subscribe, 1 auth result, 2 auth error, 3
 * about info; 4 and any other value mean the add-domain code. The payload type must match the kind.
 */
public final class PresenterCallback implements Consumer {

    public final CloudLoginPresenterImpl presenter;

    public PresenterCallback(CloudLoginPresenterImpl cloudLoginPresenter, int kind) {
        this.kind = kind;
        this.presenter = cloudLoginPresenter;
    }

    public final int kind;

    @Override
    public void accept(Object o) {
        switch (kind) {
            case 0: {
                // The Disposable itself is not used; subscription only triggers the waiting
                // screen.
                Disposable it = (Disposable) o;
                CloudLoginView view = presenter.getView();
                if (view != null)
                    view.showWaitingScreen();
                return;
            }
            case 1: {
                // Delegates so the authorized and awaiting-code decision stays in the presenter.
                CloudLoginPresenterImpl.onAuthCheckResult(presenter, (Boolean) o);
                return;
            }
            case 2: {
                Throwable it = (Throwable) o;
                Timber.e(it, "check cloud authorization error");
                CloudLoginView view = presenter.getView();
                // After a failed check the user can still sign in, so the form replaces the
                // waiting screen.
                if (view != null)
                    view.showLoginForm();
                return;
            }
            case 3: {
                AboutResponse.ResultObject it = (AboutResponse.ResultObject) o;
                Timber.i("about received: " + it);
                CloudLoginView view = presenter.getView();
                if (view != null) {
                    view.showAbout(it);
                }
                return;
            }
            default: {
                String it = (String) o;
                CloudLoginView view = presenter.getView();
                if (view != null) {
                    view.showAddDomainCode(it);
                }
                return;
            }
        }
    }
}

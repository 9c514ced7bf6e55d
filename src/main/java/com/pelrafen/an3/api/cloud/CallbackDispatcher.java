/*
 * Routes many unrelated RxJava callbacks through one Consumer class. Each constructor overload
 * fixes the target's type and a kind from 0 to 16. accept switches on that kind, casts the target
 * and the emitted item to the types the kind expects, and forwards them to a static helper or to a
 * method of the target. Because only the constructors set kind, target and kind always match. An
 * emitted item of the wrong type fails with ClassCastException inside accept, which RxJava
 * delivers as the stream's error.
 */
package com.pelrafen.an3.api.cloud;

import buildings.BuildingsPresenter;
import buildings.BuildingsRefresh;
import buildings.BuildingsView;
import app.events2.Event;
import app.events2.EventSubscriber;
import events.EventSearch;
import search.HostSearcher;
import events.SearchQueryHandler;
import app.face.search.FaceScannerFragment;
import app.map.MapsFragment;
import pushevents.PushEventsPresenterImpl;
import scan.ScannerFragment;
import app.server.ServerClient;
import app.server.ServerStarter;

import com.pelrafen.an3.api.common.ClientProvider;
import com.pelrafen.an3.model.axxonnext.SearchEvent;
import com.pelrafen.an3.model.axxonnext.cloud.LoginResponse;
import com.pelrafen.an3.screens.barcode_config.BarcodeActivity;
import com.pelrafen.an3.screens.onecam.CameraActivity;
import com.pelrafen.an3.views.connectionView.ConnectionView;

import java.util.List;

public final class CallbackDispatcher implements io.reactivex.rxjava3.functions.Consumer {
    /**
     * Set once per constructor; kinds 0 to 15 have their own case and 16 falls to default.
     */
    public final int kind;
    public final Object target;

    /**
     * The only overload declared before accept. Kind 16 has no case of its own and reaches the
     * default branch, which handles ConnectionView ticks.
     */
    public CallbackDispatcher(ConnectionView connectionView) {
        this.kind = 16;
        this.target = connectionView;
    }

    @Override
    public final void accept(Object obj) throws EventSearch.SearchException {
        switch (this.kind) {
            case 0: {
                AxxonCloudService.CloudListener cloudListener =
                        (AxxonCloudService.CloudListener) this.target;
                LoginResponse response = (LoginResponse) obj;
                // saveTokens writes both tokens to storage and rebuilds every client, so requests
                // made after this success use the new refresh token.
                cloudListener.outer().saveTokens(response.getAccessToken(), response.getRefreshToken());
                return;
            }
            case 1:
                ClientProvider.onClientConnected((ClientProvider) this.target, (ServerClient) obj);
                return;
            case 2:
                ServerStarter.reschedule((ServerStarter) this.target, (io.reactivex.rxjava3.disposables.Disposable) obj);
                return;
            case 3:
                BarcodeActivity.handlePermissionResult(
                        (BarcodeActivity) this.target,
                        (Boolean) obj
                );
                return;
            case 4:
                ScannerFragment.onPermissionResult((ScannerFragment) this.target, (Boolean) obj);
                return;
            case 5: {
                BuildingsPresenter presenter = (BuildingsPresenter) this.target;
                List list = (List) obj;
                // The list is copied into a mutable one before it is stored, so the presenter
                // never holds the emitted list itself.
                List buildings = kotlin.collections.CollectionsKt.toMutableList(list);
                presenter.buildings = buildings;
                BuildingsView view = presenter.getView();
                // The view may be detached; then the list is still stored, but no refresh is
                // requested.
                if (view != null) {
                    view.update(new BuildingsRefresh(presenter));
                }
                return;
            }
            case 6: {
                kotlin.jvm.functions.Function0 onFailedCallback = (kotlin.jvm.functions.Function0) this.target;
                // The error itself is ignored: only a fixed message is logged before the failure
                // callback runs with no argument.
                Throwable error = (Throwable) obj;
                timber.log.Timber.e("no camera permission");
                onFailedCallback.invoke();
                return;
            }
            case 7:
                FaceScannerFragment.showPermissionDialog(
                        (FaceScannerFragment) this.target,
                        (Boolean) obj
                );
                return;
            case 8:
                MapsFragment.onLocationGranted(
                        (MapsFragment) this.target,
                        (Boolean) obj
                );
                return;
            case 9: {
                CameraActivity cameraActivity = (CameraActivity) this.target;
                StringBuilder builder = (StringBuilder) obj;
                cameraActivity.appendInfo(builder);
                return;
            }
            case 10: {
                kotlin.jvm.functions.Function1 onErrorAction = (kotlin.jvm.functions.Function1) this.target;
                Throwable error = (Throwable) obj;
                timber.log.Timber.e(error, "error get telemetry session");
                // getLocalizedMessage can be null, for example for an exception built without a
                // message, and that null is passed to the callback as is.
                String localizedMessage = error.getLocalizedMessage();
                onErrorAction.invoke(localizedMessage);
                return;
            }
            case 11:
                PushEventsPresenterImpl.onSearchDelayElapsed(
                        (PushEventsPresenterImpl) this.target,
                        (Long) obj
                );
                return;
            case 12:
                EventSearch.onEventsList(
                        (EventSearch) this.target,
                        (SearchEvent.EventsList) obj
                );
                return;
            case 13:
                HostSearcher.linkResources(
                        (HostSearcher) this.target,
                        (List) obj
                );
                return;
            case 14:
                SearchQueryHandler.onQuery(
                        (SearchQueryHandler) this.target,
                        (String) obj
                );
                return;
            case 15:
                ((EventSubscriber) this.target).subscribe((Event) obj);
                return;
            default:
                // Reached by kind 16 alone, since every other constructor sets a value from 0 to
                // 15.
                ConnectionView.onTimerTick(
                        (ConnectionView) this.target,
                        (Long) obj
                );
        }
    }

    /**
     * Used by refreshTokens: on success it stores the new token pair.
     */
    public CallbackDispatcher(AxxonCloudService.CloudListener cloudListener) {
        this.kind = 0;
        this.target = cloudListener;
    }

    public CallbackDispatcher(ClientProvider clientProvider) {
        this.kind = 1;
        this.target = clientProvider;
    }

    public CallbackDispatcher(ServerStarter serverStarter) {
        this.kind = 2;
        this.target = serverStarter;
    }

    public CallbackDispatcher(BarcodeActivity barcodeActivity) {
        this.kind = 3;
        this.target = barcodeActivity;
    }

    public CallbackDispatcher(ScannerFragment scannerFragment) {
        this.kind = 4;
        this.target = scannerFragment;
    }

    public CallbackDispatcher(BuildingsPresenter buildingsPresenter) {
        this.kind = 5;
        this.target = buildingsPresenter;
    }

    /**
     * The Function0 and Function1 overloads are told apart only by parameter type: kind 6 runs a
     * no-argument failure callback, and kind 10 passes an error message.
     */
    public CallbackDispatcher(kotlin.jvm.functions.Function0 onFailedCallback) {
        this.kind = 6;
        this.target = onFailedCallback;
    }

    public CallbackDispatcher(FaceScannerFragment faceScannerFragment) {
        this.kind = 7;
        this.target = faceScannerFragment;
    }

    public CallbackDispatcher(MapsFragment mapsFragment) {
        this.kind = 8;
        this.target = mapsFragment;
    }

    public CallbackDispatcher(CameraActivity cameraActivity) {
        this.kind = 9;
        this.target = cameraActivity;
    }

    public CallbackDispatcher(kotlin.jvm.functions.Function1 onErrorAction) {
        this.kind = 10;
        this.target = onErrorAction;
    }

    public CallbackDispatcher(PushEventsPresenterImpl pushEventsPresenterImpl) {
        this.kind = 11;
        this.target = pushEventsPresenterImpl;
    }

    public CallbackDispatcher(EventSearch eventSearch) {
        this.kind = 12;
        this.target = eventSearch;
    }

    public CallbackDispatcher(HostSearcher resourceLinker) {
        this.kind = 13;
        this.target = resourceLinker;
    }

    public CallbackDispatcher(SearchQueryHandler searchQueryHandler) {
        this.kind = 14;
        this.target = searchQueryHandler;
    }

    public CallbackDispatcher(EventSubscriber eventSubscriber) {
        this.kind = 15;
        this.target = eventSubscriber;
    }
}

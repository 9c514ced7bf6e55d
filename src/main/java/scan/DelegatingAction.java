/*
 * A single class serves as six unrelated callbacks. Each constructor stores its two captured
 * values in first and second. Each callback method casts those fields back to the types its
 * constructor stored and then forwards to a helper or a view. The six cases are navigation
 * selection, cluster clicks, swipe refresh, a Completable source for Google sign-in, an Observable
 * source of timestamps, and the action run when a barcode send completes. Nothing records which
 * constructor was used, so only the method that matches it may be called; the other methods cast
 * to the wrong type and throw ClassCastException.
 */
package scan;

import app.map.MapPresenter2;
import app.elverel.ElverelFragment;
import app.presenter.BasePresenter;

import com.pelrafen.an3.screens.cloud_login.CloudActivity;
import com.pelrafen.an3.screens.main_activity.MainActivity;
import com.pelrafen.an3.views.vlcVideoView.VlcVideoView;

import android.content.Intent;
import android.view.MenuItem;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.io.IOException;
import java.text.ParseException;

import kotlin.jvm.internal.Intrinsics;

// Holds two captured values; each constructor binds them for a different callback.
public final class DelegatingAction implements io.reactivex.rxjava3.functions.Action, io.reactivex.rxjava3.core.CompletableOnSubscribe, com.google.android.material.navigation.NavigationBarView.OnItemSelectedListener, com.google.maps.android.clustering.ClusterManager.OnClusterClickListener, SwipeRefreshLayout.OnRefreshListener, ObservableOnSubscribe
{
    public final Object first;
    public final Object second;

    public DelegatingAction(ElverelFragment fragment, MenuItem item) {
        this.first = fragment;
        this.second = item;
    }

    public DelegatingAction(Intent data, CloudActivity activity) {
        this.first = data;
        this.second = activity;
    }

    public DelegatingAction(MainActivity activity, MainActivity.ComplexNavBar navBar) {
        this.first = activity;
        this.second = navBar;
    }

    public DelegatingAction(MapPresenter2 presenter, com.google.android.gms.maps.GoogleMap map) {
        this.first = presenter;
        this.second = map;
    }

    public DelegatingAction(String code, BarcodePresenter presenter) {
        this.first = code;
        this.second = presenter;
    }

    /**
     * The order is reversed here: the view goes into second and the timestamp into first, which
     * matches the casts in the Observable subscribe.
     */
    public DelegatingAction(VlcVideoView view, String timestamp) {
        this.second = view;
        this.first = timestamp;
    }

    /** The main screen's navigation bar: a picked item opens its screen as the options menu does. */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return ((MainActivity)this.first).onOptionsItemSelected(item);
    }

    @Override
    public boolean onClusterClick(com.google.maps.android.clustering.Cluster cluster) {
        return MapPresenter2.onClusterClick((MapPresenter2)this.first, (com.google.android.gms.maps.GoogleMap)this.second, cluster);
    }

    /**
     * Swipe refresh reuses the fragment and menu item captured by the ElverelFragment constructor.
     */
    @Override
    public void onRefresh() {
        ElverelFragment.onCollapseMenu((ElverelFragment)this.first, (MenuItem)this.second);
    }

    @Override
    public void subscribe(io.reactivex.rxjava3.core.CompletableEmitter emitter) throws com.google.android.gms.auth.GoogleAuthException, IOException {
        CloudActivity.handleGoogleSignInResult((Intent)this.first, (CloudActivity)this.second, emitter);
    }

    @Override
    public void subscribe(ObservableEmitter emitter) throws ParseException {
        VlcVideoView.readLogcatTimestamps((VlcVideoView)this.second, (String)this.first, emitter);
    }

    @Override
    public final void run() {
        String code = (String)this.first;
        BasePresenter presenter = (BarcodePresenter)this.second;
        Intrinsics.checkNotNullParameter(code, "$code");
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        timber.log.Timber.d(Intrinsics.stringPlus("code has been sent: ", code));
        BarcodeView view = (BarcodeView)presenter.getView();
        // The view may have been detached by the time the send completes; in that case the code is
        // only logged.
        if (view != null) {
            view.onCodeSent(code);
        }
    }
}

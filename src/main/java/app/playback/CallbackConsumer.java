/*
 * Bundles eighteen unrelated RxJava consumer callbacks into one Consumer class. Each constructor
 * fixes kind to a constant from 0 to 17 and stores two captured values in first and second.
 * accept() then switches on kind to cast those values and the emitted item back to their real
 * types. Most kinds forward to a static handler on the captured object, while kinds 2, 4, 5, 6, 8,
 * 14 and 16 do their work inline by logging through Timber, updating an attached view, or acting
 * on a permission result. If the captured values or the emitted item have the wrong type for the
 * kind, accept() fails with a ClassCastException.
 */
package app.playback;

import io.reactivex.rxjava3.functions.Consumer;
import app.mjpeg.BitmapFrame;
import io.reactivex.rxjava3.disposables.Disposable;
import com.pelrafen.an3.utils.media_export.MediaExporter;

import app.map.MapPresenter2;
import app.presenter.BasePresenter;
import app.alarm.AlarmPreviewPresenter;
import app.alarm.AlarmView;
import app.archive.ArchivePresenter2;
import app.archive.ArchiveView;
import app.eventsettings.EventSettingsPresenterImpl;
import app.eventsettings.EventSettingsView;
import app.face.search.FaceScannerFragment;
import app.ui.persondetails.PersonDetailsPresenterImpl;
import cloud.CloudLoginPresenterImpl;
import ptz.control.PtzPresenterImpl;
import scan.BarcodePresenter;
import scan.BarcodeView;

import com.pelrafen.an3.model.DewarpState;
import com.pelrafen.an3.model.Server;
import com.pelrafen.an3.model.archive.TimeInterval;
import com.pelrafen.an3.model.axxonnext.MediaExportStatus;
import com.pelrafen.an3.model.intellect.map.Floor;
import com.pelrafen.an3.model.push.PushEvent;
import com.pelrafen.an3.screens.onecam.CameraActivity;
import com.pelrafen.an3.utils.ConnectionSettingsImporter;
import com.pelrafen.an3.utils.media_export.MediaExportService;
import com.pelrafen.an3.utils.push.AxxonFcmListenerService;
import com.pelrafen.an3.views.dewarper.DewarpView;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.IOException;
import timber.log.Timber;

public final class CallbackConsumer implements Consumer
{
    /**
     * First captured value. Its type depends on kind and is usually the object whose handler runs,
     * but for kinds 5, 6 and 14 it holds a Server, a success function or a PushEvent.
     */
    public final Object first;
    // selects which callback accept() runs; set by the constructor used
    public final int kind;
    /**
     * Second captured value, used alongside the emitted item. For kind 2 the constructor takes the
     * code as its first argument yet stores it here, with the presenter going into first.
     */
    public final Object second;

    public CallbackConsumer(BaseVideoPlayer basicPlayer, String str) {
        this.kind = 0;
        this.first = basicPlayer;
        this.second = str;
    }

    public CallbackConsumer(MjpegPlayer mjpegplayer, VideoPlayer.PlaybackMode playbackmode) {
        this.kind = 1;
        this.first = mjpegplayer;
        this.second = playbackmode;
    }

    public CallbackConsumer(String code, BarcodePresenter presenter) {
        this.kind = 2;
        this.second = code;
        this.first = presenter;
    }

    public CallbackConsumer(CloudLoginPresenterImpl presenter, String email) {
        this.kind = 3;
        this.first = presenter;
        this.second = email;
    }

    public CallbackConsumer(AlarmPreviewPresenter presenter, Server server) {
        this.kind = 4;
        this.first = presenter;
        this.second = server;
    }

    public CallbackConsumer(Server server, EventSettingsPresenterImpl presenter) {
        this.kind = 5;
        this.first = server;
        this.second = presenter;
    }

    public CallbackConsumer(kotlin.jvm.functions.Function0 success, kotlin.jvm.functions.Function0 failed) {
        this.kind = 6;
        this.first = success;
        this.second = failed;
    }

    public CallbackConsumer(MapPresenter2 presenter, Floor floor) {
        this.kind = 7;
        this.first = presenter;
        this.second = floor;
    }

    public CallbackConsumer(CameraActivity activity, Bundle exportInfo) {
        this.kind = 8;
        this.first = activity;
        this.second = exportInfo;
    }

    public CallbackConsumer(PtzPresenterImpl presenter, kotlin.jvm.functions.Function0 refresh) {
        this.kind = 9;
        this.first = presenter;
        this.second = refresh;
    }

    public CallbackConsumer(PersonDetailsPresenterImpl presenter, String url) {
        this.kind = 10;
        this.first = presenter;
        this.second = url;
    }

    public CallbackConsumer(ConnectionSettingsImporter importer, Intent data) {
        this.kind = 11;
        this.first = importer;
        this.second = data;
    }

    public CallbackConsumer(MediaExporter mediaExporter, String cameraId) {
        this.kind = 12;
        this.first = mediaExporter;
        this.second = cameraId;
    }

    public CallbackConsumer(AxxonFcmListenerService service, PushEvent event) {
        this.kind = 13;
        this.first = service;
        this.second = event;
    }

    public CallbackConsumer(PushEvent event, String cameraId) {
        this.kind = 14;
        this.first = event;
        this.second = cameraId;
    }

    public CallbackConsumer(DewarpView dewarpView, DewarpState video) {
        this.kind = 15;
        this.first = dewarpView;
        this.second = video;
    }

    public CallbackConsumer(ArchivePresenter2 presenter, TimeInterval interval) {
        this.kind = 16;
        this.first = presenter;
        this.second = interval;
    }

    /**
     * Shares its first parameter type with the kind 16 constructor; overload resolution picks this
     * one when the second argument's static type is Function0, and accept() reaches it through the
     * default branch.
     */
    public CallbackConsumer(ArchivePresenter2 presenter, kotlin.jvm.functions.Function0 onFailed) {
        this.kind = 17;
        this.first = presenter;
        this.second = onFailed;
    }

    /**
     * Declared to throw only IOException, narrower than what the RxJava Consumer interface allows.
     * The expected type of p1 depends on kind, for example a BitmapFrame for kinds 0 and 1 and a
     * Throwable for kinds 2, 3, 4, 5 and 14.
     */
    @Override
    public final void accept(Object p1) throws IOException {
        switch ( this.kind ) {
            case 0:
                BaseVideoPlayer.onCachedSnapshotLoaded((BaseVideoPlayer)this.first, (String)this.second, (BitmapFrame)p1);
                return;
            case 1:
                MjpegPlayer.onVideoFrame((MjpegPlayer)this.first, (VideoPlayer.PlaybackMode)this.second, (BitmapFrame)p1);
                return;
            // Error path for sending a barcode: the failure is logged together with the code, and
            // an attached view is told which code failed.
            case 2:
                final String code = (String) this.second;
                final BarcodePresenter presenter = (BarcodePresenter) this.first;
                final Throwable throwable2 = (Throwable) p1;
                // Each check throws if the captured value is null and names the captured variable,
                // so a null code or presenter stops before anything is logged.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(code, "$code");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(presenter, "this$0");
                final StringBuilder sb2 = new StringBuilder();
                sb2.append("failed to send code: ");
                sb2.append(code);
                Timber.e(throwable2, sb2.toString());
                // When getView() returns null, the error is only logged.
                final BarcodeView barcodeView = (BarcodeView) presenter.getView();
                if (barcodeView != null) {
                    barcodeView.showSendCodeError(code);
                }
                return;
            case 3:
                CloudLoginPresenterImpl.onLoginError((CloudLoginPresenterImpl)this.first, (String)this.second, (Throwable)p1);
                return;
            // Connection error for an alarm preview: the progress indicator is hidden first, then
            // the error is logged with the server's id and name.
            case 4: {
                final BasePresenter alarmPresenter = (AlarmPreviewPresenter) this.first;
                final Server server = (Server) this.second;
                final Throwable error = (Throwable) p1;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(alarmPresenter, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(server, "$server");
                final AlarmView alarmView = (AlarmView) alarmPresenter.getView();
                if (alarmView != null) {
                    alarmView.hideProgress();
                }
                // getId() must be non-null here because longValue() unboxes it. For a server with
                // id 7 named Lobby, the message reads "connection error, serverId = 7: Lobby".
                Timber.e(error, "connection error, serverId = " + server.getId().longValue() + ": " + server.getName());
                return;
            }
            // Unlike kind 4, only the presenter is null-checked; the server is read directly for
            // its name, and an attached view shows a generic connection error.
            case 5: {
                final Server server = (Server) this.first;
                final BasePresenter settingsPresenter = (EventSettingsPresenterImpl) this.second;
                final Throwable error = (Throwable) p1;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(settingsPresenter, "this$0");
                Timber.e(error, "error connect to server " + server.getName());
                final EventSettingsView settingsView = (EventSettingsView) settingsPresenter.getView();
                if (settingsView != null) {
                    settingsView.showConnectionError();
                }
                return;
            }
            // Camera permission result: the emitted Boolean is logged, then exactly one of the two
            // captured functions runs, success for true and failed for false.
            case 6: {
                final kotlin.jvm.functions.Function0 onSuccess = (kotlin.jvm.functions.Function0) this.first;
                final kotlin.jvm.functions.Function0 onFailed = (kotlin.jvm.functions.Function0) this.second;
                final Boolean granted = (Boolean) p1;
                final int scannerFlags = FaceScannerFragment.flags;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(onSuccess, "$onSuccessCallback");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(onFailed, "$onFailedCallback");
                Timber.i("camera permission: " + granted);
                // Checking the Boolean before the if turns a null emission into a failure naming
                // granted, instead of a bare unboxing error.
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(granted, "granted");
                if (granted) {
                    onSuccess.invoke();
                } else {
                    onFailed.invoke();
                }
                return;
            }
            case 7:
                MapPresenter2.onFloorImageLoaded((MapPresenter2)this.first, (Floor)this.second, (Bitmap)p1);
                return;
            // Permission result for a media export: only when granted does it start
            // MediaExportService, with the captured Bundle copied into the Intent extras; a denial
            // does nothing.
            case 8: {
                final Activity activity = (CameraActivity) this.first;
                final Bundle exportInfo = (Bundle) this.second;
                final Boolean isGranted = (Boolean) p1;
                final int activityFlags = CameraActivity.flags;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exportInfo, "$exportInfo");
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(isGranted, "isGranted");
                if (isGranted) {
                    final Intent intent = new Intent(activity, MediaExportService.class);
                    intent.putExtras(exportInfo);
                    activity.startService(intent);
                }
                return;
            }
            case 9:
                PtzPresenterImpl.onSessionReady((PtzPresenterImpl)this.first, (kotlin.jvm.functions.Function0)this.second, (Integer)p1);
                return;
            case 10:
                PersonDetailsPresenterImpl.onSnapshotLoaded((PersonDetailsPresenterImpl)this.first, (String)this.second, (Bitmap)p1);
                return;
            case 11:
                ConnectionSettingsImporter.onReadPermissionResult((ConnectionSettingsImporter)this.first, (Intent)this.second, (Boolean)p1);
                return;
            case 12:
                MediaExporter.onStatus((MediaExporter)this.first, (String)this.second, (MediaExportStatus)p1);
                return;
            case 13:
                AxxonFcmListenerService.onEventSnapshotLoaded((AxxonFcmListenerService)this.first, (PushEvent)this.second, (Bitmap)p1);
                return;
            // Snapshot load failure for a push event: it is only logged, with the event's server
            // id and the camera id, and nothing else happens.
            case 14:
                final PushEvent event = (PushEvent)this.first;
                final String camera = (String)this.second;
                final Throwable throwable = (Throwable)p1;
                final int serviceFlags = AxxonFcmListenerService.flags;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(event, "$event");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(camera, "$cameraId");
                final StringBuilder sb = new StringBuilder();
                sb.append("error load snapshot. Server Id: ");
                sb.append(event.getServerLongId());
                sb.append(", camera: ");
                sb.append(camera);
                Timber.e(throwable, sb.toString());
                return;
            case 15:
                DewarpView.applyState((DewarpView)this.first, (DewarpState)this.second, (Long)p1);
                return;
            // Receives a Disposable and ignores it; the emission only triggers showing the
            // captured interval as the preview interval.
            case 16:
                final ArchivePresenter2 this$0 = (ArchivePresenter2)this.first;
                final TimeInterval timeInterval = (TimeInterval)this.second;
                final Disposable disposable = (Disposable)p1;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                final ArchiveView archiveView = (ArchiveView) this$0.getView();
                if (archiveView != null) {
                    // This check sits inside the view branch, so a null interval goes unnoticed
                    // when no view is attached.
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(timeInterval, "loadingInterval");
                    archiveView.showPreviewInterval(timeInterval);
                }
                return;
            // kind is always a constructor constant from 0 to 17, so this branch serves only kind
            // 17, the archive depth result.
            default:
                ArchivePresenter2.onArchiveDepthLoaded((ArchivePresenter2)this.first, (kotlin.jvm.functions.Function0)this.second, (TimeInterval)p1);
                return;
        }
    }
}

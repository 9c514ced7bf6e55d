/*
 * Binds one camera tile in a RecyclerView and serves as the CameraScreen for a presenter obtained
 * through Kodein, which then pushes frames, states and control changes back into it. bindCamera
 * hands the camera to the presenter, sets up click, tag, overlay and offline visuals, attaches
 * this holder and starts the presenter for activated cameras; recycleView undoes this by stopping
 * and detaching. Frames reach showBitmap and go either to the dewarp view or, rotated by the angle
 * last given to showStatusText, to the preview image. Control getters return small
 * CameraControlsImpl subclasses that mirror their flag onto one tile icon each.
 */
package alarm.event.ui;

import app.archive.ArchiveView;
import app.camera.CameraControls;
import app.camera.CameraControlsImpl;
import app.camera.CameraScreen;
import app.camera.CameraView;
import app.di.RequestFactory;
import app.errors.ErrorCodes;
import app.format.NoOpArchiveListener;
import app.mvp.Presenter;
import app.playback.VideoPlayer;
import progress.ProgressIndicator;

import audit.ActionClickListener;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrafen.an3.R;
import com.pelrafen.an3.model.Camera;
import com.pelrafen.an3.model.DewarpState;
import com.pelrafen.an3.model.archive.TimeInterval;
import com.pelrafen.an3.model.axxonnext.CameraState;
import com.pelrafen.an3.utils.Rotation;
import com.pelrafen.an3.utils.VideoCodec;
import com.pelrafen.an3.views.ElverelTileView;
import com.pelrafen.an3.views.ProgressWheel;
import com.pelrafen.an3.views.dewarper.DewarpView;

import ptz.control.PtzPresenter;

import java.util.List;
import timber.log.Timber;

public final class CameraTileViewHolder extends RecyclerView.ViewHolder implements CameraScreen, org.kodein.di.KodeinAware {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Property metadata passed to provideDelegate in the constructor: entry 0 describes the kodein
     * property and entry 1 the presenter property, so the order must match those two calls.
     */
    static final kotlin.reflect.KProperty[] delegatedProperties = {RequestFactory.create(CameraTileViewHolder.class, "kodein", "getKodein()Lorg/kodein/di/Kodein;", 0), RequestFactory.create(CameraTileViewHolder.class, "presenter", "getPresenter()Lcom/pelrafen/an3/screens/onecam/CameraContract$Presenter;", 0)};
    private final ImageView controlsImage;
    /**
     * The one controls object kept across calls: getFourthControls returns it and showBitmap reads
     * its enabled flag to choose the dewarp path, so handing out a new instance there would break
     * that link.
     */
    private final DewarpVisibilityHolder dewarpStateHolder = new DewarpVisibilityHolder();
    /**
     * Height reported by getOrientation while the tile has not been measured; it stays 0 until
     * setFallbackHeight is called.
     */
    private int fallbackHeight;
    private final ImageView fullscreenImage;
    /**
     * Set through setStartLive and only returned by isFullscreen() and logged in bindCamera;
     * starts as true.
     */
    private boolean isFullscreen = true;
    private boolean isLive = true;
    private final ImageView layoutImage;
    private final ViewGroup leftOverlayGroup;
    private final ProgressWheel loadingWheel;
    private final ImageView offlineImage;
    private final ImageView overlayImage;
    /**
     * Not reassigned in this class, so every bind shows both overlay groups, the debug text and
     * the loading wheel.
     */
    private boolean overlaysVisible = true;
    private final ImageView previewImage;

    /**
     * Presenter resolved through Kodein by the CameraView type carried by PresenterTypeToken, read
     * via getValue in getPresenter.
     */
    private final kotlin.Lazy presenter;

    /**
     * Closest Kodein container of the view's context, read via getValue in getKodein.
     */
    private final kotlin.Lazy kodein;
    /**
     * Last angle received in showStatusText; applied to each frame that does not go to the dewarp
     * view.
     */
    private Rotation mRotationAngle = Rotation.ANGLE_0;
    private final ImageView resizeImage;
    private final ViewGroup rightOverlayGroup;
    private final View rootView;
    private final ImageView rotationImage;
    private final ImageView zoomImage;
    private final DewarpView dewarpView;

    /**
     * A single default instance returned by getPresetsView on every call.
     */
    private final ErrorCodes presetsView = new ErrorCodes.Defaults();
    private final ElverelTileView tileView;
    private final TextView subtitleView;
    private final TextView titleView;

    /**
     * Switches between dewarped and flat display: enabled shows the dewarp view and the overlay
     * icon and hides the preview image, disabled does the reverse. 0 is View.VISIBLE and 8 is
     * View.GONE.
     */
    public final class DewarpVisibilityHolder extends CameraControlsImpl {
        @Override
        public void setEnabled2(boolean enabled) {
            super.setEnabled2(enabled);
            View dewarpView = CameraTileViewHolder.getDewarpView(CameraTileViewHolder.this);
            // i starts as VISIBLE and becomes GONE only when disabled, so the overlay icon follows
            // the same flag as the dewarp view.
            int i = 0;
            if (dewarpView != null) {
                dewarpView.setVisibility(enabled ? 0 : 8);
            }
            View previewImage = CameraTileViewHolder.getPreviewImage(CameraTileViewHolder.this);
            if (previewImage != null) {
                previewImage.setVisibility(enabled ^ true ? 0 : 8);
            }
            View overlayImage = CameraTileViewHolder.getOverlayImage(CameraTileViewHolder.this);
            if (overlayImage != null) {
                if (!enabled) {
                    i = 8;
                }
                overlayImage.setVisibility(i);
            }
        }
    }

    /**
     * Mirrors the visible flag onto the zoom icon; getSecondControls returns a fresh one per call.
     */
    public final class LayoutVisibilityHolder extends CameraControlsImpl {
        @Override
        public void setVisible(boolean isVisible) {
            super.setVisible(isVisible);
            View zoomImage = CameraTileViewHolder.getZoomImage(CameraTileViewHolder.this);
            if (zoomImage != null) {
                zoomImage.setVisibility(isVisible ? 0 : 8);
            }
        }
    }

    /**
     * Mirrors the visible flag onto the rotation icon; getControls returns a fresh one per call.
     */
    public final class OverlayVisibilityHolder extends CameraControlsImpl {
        @Override
        public void setVisible(boolean isVisible) {
            super.setVisible(isVisible);
            View rotationImage = CameraTileViewHolder.getRotationImage(CameraTileViewHolder.this);
            if (rotationImage != null) {
                rotationImage.setVisibility(isVisible ? 0 : 8);
            }
        }
    }

    /**
     * Mirrors the visible flag onto the resize icon; getResizeControls returns a fresh one per
     * call.
     */
    public final class RotationVisibilityHolder extends CameraControlsImpl {
        @Override
        public void setVisible(boolean isVisible) {
            super.setVisible(isVisible);
            View resizeImage = CameraTileViewHolder.getResizeImage(CameraTileViewHolder.this);
            if (resizeImage != null) {
                resizeImage.setVisibility(isVisible ? 0 : 8);
            }
        }
    }

    /**
     * Mirrors the visible flag onto the layout icon; getPtzControls returns a fresh one per call.
     */
    public final class SetVisibleTileHolder extends CameraControlsImpl {
        @Override
        public void setVisible(boolean isVisible) {
            super.setVisible(isVisible);
            View layoutImage = CameraTileViewHolder.getLayoutImage(CameraTileViewHolder.this);
            if (layoutImage != null) {
                layoutImage.setVisibility(isVisible ? 0 : 8);
            }
        }
    }

    /**
     * Mirrors the visible flag onto the controls icon; getThirdControls returns a fresh one per
     * call.
     */
    public final class StatusVisibilityHolder extends CameraControlsImpl {
        @Override
        public void setVisible(boolean isVisible) {
            super.setVisible(isVisible);
            View controlsImage = CameraTileViewHolder.getControlsImage(CameraTileViewHolder.this);
            if (controlsImage != null) {
                controlsImage.setVisibility(isVisible ? 0 : 8);
            }
        }
    }

    /**
     * Mirrors the visible flag onto the fullscreen icon; getMainControls returns a fresh one per
     * call.
     */
    public final class TitleVisibilityHolder extends CameraControlsImpl {
        @Override
        public void setVisible(boolean isVisible) {
            super.setVisible(isVisible);
            View fullscreenImage = CameraTileViewHolder.getFullscreenImage(CameraTileViewHolder.this);
            if (fullscreenImage != null) {
                fullscreenImage.setVisibility(isVisible ? 0 : 8);
            }
        }
    }

    /**
     * These static accessors let the inner control classes reach the holder's views; each can
     * return null, since findViewById gives null for an id missing from the layout.
     */
    public static final ImageView getOverlayImage(CameraTileViewHolder holder) {
        return holder.overlayImage;
    }

    public static final ImageView getResizeImage(CameraTileViewHolder holder) {
        return holder.resizeImage;
    }

    public static final ImageView getZoomImage(CameraTileViewHolder holder) {
        return holder.zoomImage;
    }

    public static final ImageView getFullscreenImage(CameraTileViewHolder holder) {
        return holder.fullscreenImage;
    }

    public static final ImageView getLayoutImage(CameraTileViewHolder holder) {
        return holder.layoutImage;
    }

    public static final ImageView getRotationImage(CameraTileViewHolder holder) {
        return holder.rotationImage;
    }

    public static final ImageView getControlsImage(CameraTileViewHolder holder) {
        return holder.controlsImage;
    }

    public static final ImageView getPreviewImage(CameraTileViewHolder holder) {
        return holder.previewImage;
    }

    public static final DewarpView getDewarpView(CameraTileViewHolder holder) {
        return holder.dewarpView;
    }

    /**
     * Reads the Lazy each time, so the Kodein lookup happens when the value is first needed and
     * later calls return the same presenter.
     */
    public final CameraView getPresenter() {
        return (CameraView) this.presenter.getValue();
    }

    @Override
    public org.kodein.di.Kodein getKodein() {
        return (org.kodein.di.Kodein) this.kodein.getValue();
    }

    public final View getRootView() {
        return this.rootView;
    }

    /**
     * The corrected state has its scale divided by 1.5 before it is applied, for example 3.0
     * becomes 2.0; nothing happens when the layout has no dewarp view.
     */
    public final void applyDewarpState(DewarpState state) {
        DewarpState copy = state.corrected();
        copy.scale /= ((float) 1) * 1.5f;
        DewarpView dewarpView = this.dewarpView;
        if (dewarpView != null) {
            dewarpView.applyState(copy);
        }
    }

    @Override
    public void appendInfo(StringBuilder info) {
        // Builds the size line on its own, appends it to the caller's builder, then shows the
        // whole builder in the debug text view; a 640 by 360 preview gives "Out size: 640x360", an
        // unmeasured one "Out size: 0x0" and a missing one "Out size: nullxnull".
        StringBuilder sb = new StringBuilder();
        sb.append("Out size: ");
        ImageView imageView = this.previewImage;
        sb.append(imageView == null ? null : Integer.valueOf(imageView.getMeasuredWidth()));
        sb.append('x');
        ImageView imageView2 = this.previewImage;
        sb.append(imageView2 == null ? null : Integer.valueOf(imageView2.getMeasuredHeight()));
        info.append(sb.toString());
        TextView subtitleView2 = this.subtitleView;
        if (subtitleView2 != null) {
            subtitleView2.setText(info.toString());
        }
    }

    @Override
    public ArchiveView getArchiveState() {
        return new NoOpArchiveListener();
    }

    /**
     * Most control getters build a new holder per call, so a flag set on one returned object is
     * not seen through the next; only getFourthControls returns a shared instance.
     */
    @Override
    public CameraControls getControls() {
        return new OverlayVisibilityHolder();
    }

    @Override
    public CameraControls getFirstControls() {
        return new CameraControlsImpl();
    }

    @Override
    public CameraControls getFourthControls() {
        return this.dewarpStateHolder;
    }

    @Override
    public CameraControls getMainControls() {
        return new TitleVisibilityHolder();
    }

    @Override
    public int getOrientation() {
        // Reports the tile's measured height in pixels; for example a measured height of 0 with a
        // fallback of 480 returns 480.
        ElverelTileView elverelTileView = this.tileView;
        int i = 0;
        if (elverelTileView != null) {
            i = elverelTileView.getMeasuredHeight();
        }
        // before the first layout pass the measured height is still 0
        if (i == 0) {
            return this.fallbackHeight;
        }
        return i;
    }

    /**
     * Returns null, so callers must handle a missing PTZ presenter; getPlaybackInfo and
     * getVideoView likewise return null.
     */
    @Override
    public PtzPresenter getInfoSubject() {
        return null;
    }

    @Override
    public ProgressIndicator getPlaybackInfo() {
        return null;
    }

    @Override
    public ErrorCodes getPresetsView() {
        return this.presetsView;
    }

    @Override
    public CameraControls getPtzControls() {
        return new SetVisibleTileHolder();
    }

    @Override
    public CameraControls getSecondControls() {
        return new LayoutVisibilityHolder();
    }

    @Override
    public CameraControls getResizeControls() {
        return new RotationVisibilityHolder();
    }

    /**
     * Every tile reports MJPEG regardless of the camera.
     */
    @Override
    public VideoCodec getSettings() {
        return VideoCodec.MJPEG;
    }

    @Override
    public CameraControls getThirdControls() {
        return new StatusVisibilityHolder();
    }

    @Override
    public Presenter<?> getVideoView() {
        return null;
    }

    @Override
    public CameraControls getZoomControls() {
        return new CameraControlsImpl();
    }

    @Override
    public org.kodein.di.KodeinContext<?> getKodeinContext() {
        return org.kodein.di.KodeinAwareKt.getAnyKodeinContext();
    }

    @Override
    public org.kodein.di.KodeinTrigger getKodeinTrigger() {
        return org.kodein.di.KodeinAware.DefaultImpls.getKodeinTrigger(this);
    }

    @Override
    public boolean isFullscreen() {
        return this.isFullscreen;
    }

    @Override
    public boolean isLive() {
        return this.isLive;
    }

    /**
     * Timeline, saved state and recording calls have no effect on a tile.
     */
    @Override
    public void loadTimeline(long startTime, long endTime, long currentTime, List<Long> calendar, kotlin.jvm.functions.Function1<? super Long, kotlin.Unit> onClosenListener) {
    }

    @Override
    public void restoreState(Bundle exportInfo) {
    }

    @Override
    public void setRecording(boolean isRecords) {
    }

    /**
     * Stores the flag in isFullscreen, which bindCamera logs as isStartLive.
     */
    public void setStartLive(boolean isFullscreen2) {
        this.isFullscreen = isFullscreen2;
    }

    public final void setTileActivated(boolean isActivated) {
        ElverelTileView elverelTileView = this.tileView;
        if (elverelTileView != null) {
            // Forwards the activated flag unchanged to the tile view's setExactHeight.
            elverelTileView.setExactHeight(isActivated);
        }
    }

    public final void setTileVisible(boolean isVisible) {
        ElverelTileView elverelTileView = this.tileView;
        if (elverelTileView != null) {
            // Forwards the visible flag unchanged to the tile view's setKeepAspect.
            elverelTileView.setKeepAspect(isVisible);
        }
    }

    /**
     * Requests live playback from time 0 with an empty list. A holder must pass through
     * recycleView before it is bound again, since that is where the presenter is stopped and
     * detached and the click listener cleared.
     */
    public final void bindCamera(Camera camera, kotlin.jvm.functions.Function0<kotlin.Unit> onClick) {
        // nothing is bound when the presenter does not accept the camera
        if (getPresenter().showArchive(camera.id, 0L, kotlin.collections.EmptyList.INSTANCE, VideoPlayer.PlaybackMode.Live)) {
            Timber.d("bind " + getPresenter().getTitle() + ". isStartLive=" + this.isFullscreen);
            FrameLayout frameLayout = this.tileView;
            if (frameLayout != null) {
                // The tag lets code holding only the tile view get back to this holder.
                frameLayout.setTag(this);
            }
            // Inactive cameras get no click listener; one left from an earlier bind is removed
            // only by recycleView.
            if (camera.isActivated) {
                FrameLayout frameLayout2 = this.tileView;
                if (frameLayout2 != null) {
                    frameLayout2.setOnClickListener(new ActionClickListener(onClick, 4));
                }
            }
            ImageView imageView = this.previewImage;
            if (imageView != null) {
                // Using the camera id as transition name ties the preview image to a
                // shared-element transition with the same name.
                imageView.setTransitionName(camera.id);
            }
            DewarpView dewarpView = this.dewarpView;
            if (dewarpView != null) {
                // Each bind turns dewarping off on the view itself; the dewarpStateHolder flag is
                // not reset here.
                dewarpView.setEnabled(false);
            }
            ViewGroup viewGroup = this.leftOverlayGroup;
            if (viewGroup != null) {
                viewGroup.setVisibility(this.overlaysVisible ? 0 : 8);
            }
            ViewGroup viewGroup2 = this.rightOverlayGroup;
            if (viewGroup2 != null) {
                viewGroup2.setVisibility(this.overlaysVisible ? 0 : 8);
            }
            View view = this.subtitleView;
            if (view != null) {
                view.setVisibility(this.overlaysVisible ? 0 : 8);
            }
            View view2 = this.loadingWheel;
            if (view2 != null) {
                view2.setVisibility(this.overlaysVisible ? 0 : 8);
            }
            FrameLayout frameLayout3 = this.tileView;
            if (frameLayout3 != null) {
                // Inactive cameras are drawn at half opacity and marked offline, activated ones at
                // full opacity without the marker.
                frameLayout3.setAlpha(camera.isActivated ? 1.0f : 0.5f);
            }
            ImageView imageView2 = this.offlineImage;
            if (imageView2 != null) {
                imageView2.setVisibility(camera.isActivated ? 8 : 0);
            }
            // The view is attached for every accepted camera, but the presenter is started only
            // for activated ones.
            getPresenter().attachView(this);
            if (camera.isActivated) {
                getPresenter().start();
            }
        }
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void setInteractive(boolean isInteractive) {
        // True shows the loading wheel and starts its spin; false only hides it.
        View view = this.loadingWheel;
        if (view != null) {
            view.setVisibility(isInteractive ? 0 : 8);
        }
        if (isInteractive) {
            ProgressWheel progressWheel = this.loadingWheel;
            if (progressWheel != null) {
                progressWheel.startSpinning();
            }
        }
    }

    @Override
    public void setPlaying(boolean isPlaying) {
        // The debug text view doubles as the playing indicator.
        View view = this.subtitleView;
        if (view != null) {
            view.setVisibility(isPlaying ? 0 : 8);
        }
    }

    /**
     * Resets what bindCamera set that would carry into the next bind, then stops the presenter
     * before detaching it; an exception from either call is logged so recycling does not throw
     * from them.
     */
    public final void recycleView() {
        Timber.d("recycled " + getPresenter());
        View view = this.offlineImage;
        if (view != null) {
            view.setVisibility(8);
        }
        FrameLayout frameLayout = this.tileView;
        if (frameLayout != null) {
            frameLayout.setOnClickListener(null);
        }
        try {
            getPresenter().stop();
            getPresenter().detachView();
        } catch (Exception e) {
            Timber.e("feix failed vh recycling");
        }
    }

    public final void setFallbackHeight(int fallbackHeight2) {
        this.fallbackHeight = fallbackHeight2;
    }

    @Override
    public void setSubtitle(String subtitle) {
        // The text goes to the title view; the debug text view is driven by appendInfo and
        // setPlaying instead.
        TextView view = this.titleView;
        if (view != null) {
            view.setText(subtitle);
        }
    }

    @Override
    public void showBitmap(Bitmap bitmap, boolean isJpeg) {
        // Dewarp mode is decided for every frame from the shared dewarpStateHolder, and frames
        // sent to the dewarp view are not rotated.
        if (this.dewarpStateHolder.isEnabled()) {
            DewarpView dewarpView = this.dewarpView;
            if (dewarpView != null) {
                dewarpView.showFrame(bitmap);
            }
        } else {
            int value = this.mRotationAngle.getValue();
            if (bitmap != null) {
                Matrix matrix = new Matrix();
                matrix.postRotate((float) value);
                // Each non-null frame is redrawn through a filtered rotation matrix, so a rotation
                // value of 90 turns a 640x480 frame into 480x640; a null frame reaches
                // setImageBitmap and clears the preview.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            ImageView imageView = this.previewImage;
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Camera details, empty state, intervals and snapshots are not displayed by a tile.
     */
    @Override
    public void showCamera(Camera camera) {
    }

    @Override
    public void showEmptyState() {
    }

    @Override
    public void showInterval(TimeInterval interval) {
    }

    @Override
    public void showSnapshot(byte[] bytes) {
    }

    @Override
    public void showState(CameraState.State state) {
        Timber.i("camera state changed: " + state);
        boolean z = state == CameraState.State.Online;
        // the offline marker is shown for every state except Online
        View view = this.offlineImage;
        if (view != null) {
            view.setVisibility(z ? 8 : 0);
        }
        // Online also asks the presenter to show progress; other states only toggle the marker.
        if (z) {
            getPresenter().showProgress();
        }
    }

    @Override
    public void showStatusText(Rotation rotationAngle) {
        // Only stored here; the next frame passed to showBitmap uses it.
        this.mRotationAngle = rotationAngle;
    }

    @Override
    public void showTitle(String title) {
    }

    /**
     * A tile shows no error text and no loader of its own: errors are only logged.
     */
    @Override
    public void showError(Throwable error) {
        Timber.w(error, "tile error");
    }

    @Override
    public void showLoader() {
    }

    /**
     * Both Kodein delegates are stored as kotlin.Lazy and read through getValue in getKodein and
     * getPresenter, so only the delegate setup and view lookups run here.
     */
    public CameraTileViewHolder(View view) {
        super(view);
        this.rootView = view;
        Context context = view.getContext();
        this.kodein = org.kodein.di.android.ClosestKt.closestKodein(context).provideDelegate(this, delegatedProperties[0]);
        this.presenter = org.kodein.di.KodeinAwareKt.Instance(this, org.kodein.di.TypesKt.TT(new PresenterTypeToken().getSuperType()), null).provideDelegate(this, delegatedProperties[1]);
        // All views below come from findViewById, so each may be null if its id is absent from the
        // inflated layout, which is why every use checks for null.
        this.tileView = (ElverelTileView) view.findViewById(R.id.root);
        this.titleView = (TextView) view.findViewById(R.id.tvTitle);
        // tvDebugInfo backs subtitleView, the text written by appendInfo and toggled by
        // setPlaying.
        this.subtitleView = (TextView) view.findViewById(R.id.tvDebugInfo);
        this.previewImage = (ImageView) view.findViewById(R.id.ivPreview);
        this.loadingWheel = (ProgressWheel) view.findViewById(R.id.imgLoadingWheel);
        this.leftOverlayGroup = (ViewGroup) view.findViewById(R.id.flLeftOverlay);
        this.rightOverlayGroup = (ViewGroup) view.findViewById(R.id.flRightOverlay);
        this.layoutImage = (ImageView) view.findViewById(R.id.ivLayout);
        ImageView imageView = (ImageView) view.findViewById(R.id.ivArchiveTrigger);
        this.rotationImage = (ImageView) view.findViewById(R.id.ivRotation);
        this.zoomImage = (ImageView) view.findViewById(R.id.ivZoom);
        this.resizeImage = (ImageView) view.findViewById(R.id.ivResize);
        this.fullscreenImage = (ImageView) view.findViewById(R.id.ivFullscreen);
        this.controlsImage = (ImageView) view.findViewById(R.id.ivControls);
        this.overlayImage = (ImageView) view.findViewById(R.id.ivOverlay);
        this.offlineImage = (ImageView) view.findViewById(R.id.ivOffline);
        this.dewarpView = (DewarpView) view.findViewById(R.id.div_dewarper);
    }
}

package com.pelrafen.an3.screens.onecam

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Matrix
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.archive.ArchiveView
import app.camera.CameraClickListener
import app.camera.CameraControls
import app.camera.CameraControlsImpl
import app.camera.CameraDelayedRunnable
import app.camera.CameraMenuItemListener
import app.camera.CameraScreen
import app.camera.CameraView
import app.errors.ErrorCodes
import app.format.SublimePickerBuilder
import app.playback.CallbackConsumer
import android.text.format.DateUtils
import com.tbruyelle.rxpermissions3.RxPermissions
import android.widget.FrameLayout
import com.pelrafen.an3.views.timeline.TimelineView
import app.mvp.Presenter
import app.format.canDrawOverlays
import app.overlay.FloatingCameraWindow
import app.playback.VideoPlayer
import app.rentabex.RentaBexFragment
import app.ui.base.BaseActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.pelrafen.an3.R
import com.pelrafen.an3.model.Camera
import com.pelrafen.an3.model.archive.TimeInterval
import com.pelrafen.an3.model.axxonnext.CameraState
import com.pelrafen.an3.utils.ImageCache.SnapshotCache
import com.pelrafen.an3.utils.Rotation
import com.pelrafen.an3.utils.VideoCodec
import com.pelrafen.an3.views.MyToolbar
import com.pelrafen.an3.views.vlcVideoView.VlcVideoView
import android.view.SurfaceView
import org.kodein.di.generic.factory
import org.videolan.libvlc.LibVLC
import org.kodein.di.Kodein
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance
import progress.ProgressIndicator
import ptz.control.PtzPresenter
import ptz.control.PtzControlsView
import android.graphics.Rect
import timber.log.Timber

/**
 * The screen of one camera, opened by BaseActivity when a CameraPlaybackState is posted; its
 * extras are that state's bundle (CAMERA_ID, serverId, time, cameraIdsList, playerState). It is
 * the CameraScreen of its own CameraPlaybackPresenter (bound as CameraView, a new one per screen):
 * the camera's last snapshot first, then the MJPEG frames in ivImage as they arrive. The menu
 * (indexes of CameraMenuItemListener) and the buttons step to the previous/next camera of the
 * list, rotate the picture and open the stream chooser; further items export from the archive,
 * switch PTZ or dewarp and open the floating window. Under the picture, the archive timeline; over
 * it all, the camera's events in a bottom sheet.
 * An H.264 stream plays in vlcVideoView instead, falling back to MJPEG after the presenter's failed retries.
 */
class CameraActivity : BaseActivity(), CameraScreen {

    override val kodein: Kodein by closestKodein()
    private val snapshotCache: SnapshotCache by instance()
    private val cameraPresenter: CameraView by instance()
    /** The floating window, opened from the menu; App binds one for the whole app. */
    private val floatingWindow: FloatingCameraWindow by instance()
    /** PTZ: App binds PtzPresenter; the presenter's ptzToggle opens a session on it. */
    private val ptzPresenter: PtzPresenter by instance()
    /** The camera's own events: the events list presenter behind the sheet (getVideoView). */
    private val eventsPresenter: app.alarm.events.EventsPresenter by instance()
    /** Enabled by the presenter once the PTZ session is held (ShowControlsAction). */
    private val ptzShown = PtzShown()
    /** The PTZ controls in ptzContainer, the view of ptzPresenter (attached in initViews). */
    private var ptzView: PtzControlsView? = null
    private val ptzAnalytics: app.format.AnalyticsTracker by instance()
    /** Whether PTZ was switched on from the menu. */
    var ptzOn = false
        private set
    /** The camera as the presenter last showed it, for the floating window. */
    private var camera: Camera? = null

    private var titleView: TextView? = null
    private var messageView: TextView? = null
    private var imageView: ImageView? = null
    private var loadingView: View? = null
    private var infoView: TextView? = null

    private var rotation = Rotation.ANGLE_0
    /** The last frame as it came, so that a new rotation can redraw it. */
    private var lastBitmap: Bitmap? = null
    private var cameraState = CameraState.State.Online
    /** Whether the stream chooser has a choice to offer (set by the presenter once playing). */
    private var multiplex = false

    /** The archive timeline, hosted in timelineContainer. */
    private lateinit var timeline: TimelineView
    /** Stands for the H.264 video view where the layout has none (the player is then always the MJPEG one). */
    private val presetsView: ErrorCodes = ErrorCodes.Defaults()
    /** The LibVLC of a rotation (App binds a factory: libVLC turns the picture itself). */
    private val libVlc: (Rotation) -> LibVLC by factory()
    /** The H.264 video view (libVLC), which the presenter plays when the chosen stream is H.264. */
    private var vlcView: VlcVideoView? = null
    private var subtitlesView: SurfaceView? = null
    /** The rotation vlcView's LibVLC was made for. */
    private var vlcRotation: Rotation? = null
    /** Dewarp: the only controls whose state is read back (by the presenter). */
    private val fourthControls = CameraDewarp()
    /** The frame titles (subtitles the server draws): shown in tvMessage while visible. */
    private val titleControls = CameraControlsImpl()
    /** Export: visible where the server exports media; its items show while the archive plays. */
    private val exportControls = CameraControlsImpl()
    /** Enabled by the presenter while the archive plays, disabled while live video does. */
    private val archiveControls = object : CameraControlsImpl() {
        override fun setEnabled2(enabled: Boolean) {
            super.setEnabled2(enabled)
            invalidateOptionsMenu()
        }
    }
    /** Whether the area-zoom frame was shown at the last layout of the PTZ controls. */
    private var areaShown = false

    override fun initViews() {
        setContentView(R.layout.activity_camera)
        val toolbar = findViewById<MyToolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener(CameraClickListener(this, 0))
        titleView = findViewById(R.id.tvTitle)
        messageView = findViewById(R.id.tvMessage)
        imageView = findViewById(R.id.ivImage)
        loadingView = findViewById(R.id.pbLoading)
        infoView = findViewById(R.id.tvDebugInfo)
        subtitlesView = findViewById(R.id.vlcSubtitles)
        vlcView = findViewById<VlcVideoView?>(R.id.vlcVideoView)?.also {
            setUpVlc(it, rotation)
            it.setListener(vlcListener)
        }
        findViewById<View>(R.id.btnPrevCamera).setOnClickListener(CameraClickListener(this, 1))
        findViewById<View>(R.id.btnNextCamera).setOnClickListener(CameraClickListener(this, 1))

        val cameraId = intent.getStringExtra("CAMERA_ID") ?: ""
        val serverId = intent.getLongExtra("serverId", -1)
        val time = intent.getLongExtra("time", 0L)
        titleView?.text = cameraId
        messageView?.text =
            if (time == 0L) getString(R.string.camera_live) else java.util.Date(time).toString()
        snapshotCache.get(snapshotCache.makeKey(serverId, cameraId))?.let { showBitmap(it, true) }

        // The tile's preview carries the camera id as its transition name.
        imageView?.transitionName = cameraId
        supportPostponeEnterTransition()
        imageView?.postDelayed(CameraDelayedRunnable(this, 40L), 40L)

        fourthControls.bind(kodein, intent, findViewById(R.id.div_dewarper), imageView)
        val cameraIds = intent.getStringArrayListExtra("cameraIdsList") ?: arrayListOf()
        val playerState = try {
            VideoPlayer.PlaybackMode.valueOf(intent.getStringExtra("playerState") ?: "")
        } catch (e: IllegalArgumentException) {
            VideoPlayer.PlaybackMode.Live
        }
        // The timeline is inflated (its buttons are wired on inflation) before the presenter attaches it.
        val container = findViewById<FrameLayout>(R.id.timelineContainer)
        timeline = layoutInflater.inflate(R.layout.view_timeline, container, false) as TimelineView
        container.addView(timeline)
        timeline.listener = cameraPresenter.getArchiveState()
        // The PTZ controls are built hidden and attached to the PTZ presenter, which fills them in when its session is held.
        getInfoSubject()?.let { ptz ->
            val controls = layoutInflater.inflate(R.layout.view_ptz_controls, findViewById(R.id.ptzContainer), true)
            ptzView = PtzControlsView(controls, ptz, ptzAnalytics).also { ptz.attachView(it) }
            // once the area control shows its frame (laid out at its size), the frame is centred on the picture
            val area = controls.findViewById<View>(R.id.zoomArea)
            area.viewTreeObserver.addOnGlobalLayoutListener {
                if (area.isShown != areaShown) showPictureBounds(area.isShown)
                areaShown = area.isShown
            }
        }
        if (cameraPresenter.showArchive(cameraId, time, cameraIds, playerState)) {
            // attached now; BaseActivity starts and stops it with the screen
            attachPresenter(cameraPresenter)
        } else {
            messageView?.setText(R.string.camera_not_found)
        }
        val eventsSheet = layoutInflater.inflate(R.layout.view_camera_events, findViewById(R.id.one_cam_evts_container), true)
        app.camera.CameraViewHolder(supportFragmentManager, eventsSheet, eventsPresenter, cameraId)
    }

    /**
     * An event tapped in the events sheet: the camera opens again (as a posted CameraPlaybackState
     * opens it, in place of this screen), in the archive at the event's time.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val reopened = Intent(this, CameraActivity::class.java).putExtras(getIntent()).putExtras(intent)
            .putExtra("playerState", VideoPlayer.PlaybackMode.Archive.name)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(reopened)
    }

    override fun onDestroy() {
        eventsPresenter.detachView()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        MENU_ITEMS.forEachIndexed { index, (id, title) ->
            val item = menu.add(Menu.NONE, id, index, title)
            item.setOnMenuItemClickListener(CameraMenuItemListener(this, index))
            if (index < 2) item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }
        menu.add(Menu.NONE, R.id.menu_camera_float, MENU_ITEMS.size, R.string.camera_float)
        menu.add(Menu.NONE, MENU_PTZ, MENU_ITEMS.size + 1, R.string.camera_ptz).isCheckable = true
        menu.add(Menu.NONE, R.id.menu_camera_export_clip, MENU_ITEMS.size + 2, R.string.camera_export_clip)
        menu.add(Menu.NONE, R.id.menu_camera_export_frame, MENU_ITEMS.size + 3, R.string.camera_export_frame)
        menu.findItem(R.id.menu_camera_sound).isCheckable = true
        menu.findItem(R.id.menu_camera_info).isCheckable = true
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        menu.findItem(R.id.menu_camera_sound)?.isChecked = prefs.isSpeakerEnabled
        menu.findItem(R.id.menu_camera_info)?.isChecked = prefs.showFps
        menu.findItem(R.id.menu_camera_stream)?.isEnabled = multiplex
        menu.findItem(MENU_PTZ)?.let {
            // PTZ where the camera has it, else dewarp where the camera is a fisheye
            it.isVisible = ptzShown.isVisible || fourthControls.isVisible && fourthControls.fisheye
            it.setTitle(if (ptzShown.isVisible) R.string.camera_ptz else R.string.camera_dewarp)
            it.isChecked = ptzOn
        }
        val exporting = exportControls.isVisible && archiveControls.isEnabled
        menu.findItem(R.id.menu_camera_export_clip)?.isVisible = exporting
        menu.findItem(R.id.menu_camera_export_frame)?.isVisible = exporting
        return super.onPrepareOptionsMenu(menu)
    }

    /** The items without a listener of their own, and those whose listener did not run, come here. */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val index = MENU_ITEMS.indexOfFirst { it.first == item.itemId }
        if (index >= 0) {
            return CameraMenuItemListener(this, index).onMenuItemClick(item)
        }
        if (item.itemId == R.id.menu_camera_float) {
            showFloatingWindow()
            return true
        }
        if (item.itemId == MENU_PTZ) {
            togglePtz()
            return true
        }
        if (item.itemId == R.id.menu_camera_export_clip) {
            // the timeline's export controls: the interval's ends and the export button
            timeline.showFullsize()
            return true
        }
        if (item.itemId == R.id.menu_camera_export_frame) {
            cameraPresenter.hideControls()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun showRotationChoice() {
        val names = Rotation.values().map { "${it.value}°" }
        MaterialDialog(this).show {
            title(R.string.camera_rotation)
            listItemsSingleChoice(items = names, initialSelection = rotation.ordinal, waitForPositiveButton = false) { dialog, index, text ->
                CameraModeDialogListener(this@CameraActivity).invoke(dialog, index, text)
            }
        }
    }

    /**
     * The floating window of this camera over other apps; without the draw-over-apps permission,
     * the system screen that grants it instead.
     */
    fun showFloatingWindow() {
        cameraPresenter.showLoader() // answers with showCamera(the presenter's camera)
        val shown = camera ?: return
        if (!canDrawOverlays()) {
            startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName")))
            return
        }
        floatingWindow.show(this, shown)
    }

    /** PTZ on or off through the presenter's ptzToggle (a session is acquired, or released). */
    fun togglePtz() {
        ptzOn = !ptzOn
        cameraPresenter.ptzControls.setEnabled2(ptzOn)
        invalidateOptionsMenu()
    }

    /**
     * The PTZ controls as the presenter switches them: enabled (the session is held) shows them over
     * the picture, whose bounds they then work in; disabled (released) hides them. Their title is
     * the presenter's error (the session could not be had).
     */
    private inner class PtzShown : CameraControlsImpl() {
        override fun setEnabled2(enabled: Boolean) {
            super.setEnabled2(enabled)
            val container = findViewById<View>(R.id.ptzContainer) ?: return
            container.visibility = if (enabled) View.VISIBLE else View.GONE
            if (enabled) showPictureBounds(false)
        }

        override fun setTitle(message: String?) {
            Timber.w(message)
            messageView?.text = message
        }
    }

    /**
     * Hands the PTZ controls the picture's bounds: on the screen, where a point move's tap is; while
     * the area-zoom frame shows, in the coordinates of the frame's parent, where the frame moves (and
     * is centred on the picture).
     */
    private fun showPictureBounds(inFrameParent: Boolean) {
        val picture = imageView ?: return
        val at = IntArray(2)
        val origin = IntArray(2)
        picture.getLocationOnScreen(at)
        if (inFrameParent) (findViewById<View>(R.id.zoomArea)?.parent as? View ?: return).getLocationOnScreen(origin)
        val left = at[0] - origin[0]
        val top = at[1] - origin[1]
        ptzView?.setPreviewRect(Rect(left, top, left + picture.width, top + picture.height))
    }

    private fun showStreamChoice() {
        RentaBexFragment().show(supportFragmentManager, STREAM_CHOOSER_TAG)
    }

    /** Links the VLC view to a LibVLC made for the rotation (before it is measured or plays). */
    private fun setUpVlc(view: VlcVideoView, angle: Rotation) {
        view.initialize(libVlc(angle), subtitlesView!!, angle)
        vlcRotation = angle
    }

    private fun showVlc(shown: Boolean) {
        val visibility = if (shown) View.VISIBLE else View.GONE
        vlcView?.visibility = visibility
        subtitlesView?.visibility = visibility
    }

    /**
     * The VLC view's events: it is shown while it plays; its first picture time resumes the
     * presenter (which refills its retries); an error or the stream's end has the presenter retry
     * and, once the retries are spent, fall back to MJPEG in ivImage.
     */
    private val vlcListener = object : player.VideoPlayer.Listener {
        override fun onOpening() = showVlc(true)

        override fun onBuffering(percent: Float) {}

        override fun onStart() {
            hideProgress()
            cameraPresenter.showError()
        }

        override fun onAudioTracks(present: Boolean) {}

        override fun onStop() {
            showVlc(false)
        }

        override fun onEnded(code: Int) {
            onStop()
            cameraPresenter.showMessage(code, if (code == 0) "playback error" else "end of stream")
        }
    }

    // --- CameraScreen ---

    override fun showTitle(title: String?) {
        if (titleControls.isVisible) messageView?.text = title
    }

    override fun setRecording(isRecording: Boolean) {
        multiplex = isRecording
        invalidateOptionsMenu()
    }

    override fun showState(status: CameraState.State?) {
        val wasOnline = cameraState == CameraState.State.Online
        cameraState = status ?: CameraState.State.Online
        if (cameraState == CameraState.State.Online) {
            messageView?.setText(R.string.camera_live)
            if (!wasOnline) cameraPresenter.showProgress()
        } else {
            messageView?.text = getString(R.string.camera_offline, cameraState.name)
        }
    }

    override fun setSubtitle(title: String?) {
        titleView?.text = title
        supportActionBar?.title = title
    }

    override fun showBitmap(bitmap: Bitmap?, isLiveImage: Boolean) {
        lastBitmap = bitmap
        if (fourthControls.showFrame(bitmap)) return
        imageView?.setImageBitmap(rotated(bitmap))
    }

    private fun rotated(bitmap: Bitmap?): Bitmap? {
        if (bitmap == null || rotation == Rotation.ANGLE_0) return bitmap
        val matrix = Matrix()
        matrix.postRotate(rotation.value.toFloat())
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    override fun getControls(): CameraControls = CameraControlsImpl()

    override fun getFourthControls(): CameraControls = fourthControls

    override fun getResizeControls(): CameraControls = CameraControlsImpl()

    override fun getMainControls(): CameraControls = CameraControlsImpl()

    override fun getFirstControls(): CameraControls = exportControls

    override fun getSecondControls(): CameraControls = CameraControlsImpl()

    override fun getThirdControls(): CameraControls = titleControls

    override fun getZoomControls(): CameraControls = archiveControls

    override fun getPtzControls(): CameraControls = ptzShown

    override fun setInteractive(isInteractive: Boolean) {
        loadingView?.visibility = if (isInteractive) View.VISIBLE else View.GONE
    }

    override fun getArchiveState(): ArchiveView = timeline

    /** The interval chosen for export, from its begin to its end, in place of the live/time message. */
    override fun showInterval(interval: TimeInterval?) {
        if (interval == null || interval.isEmpty()) return
        messageView?.text = DateUtils.formatDateRange(this, interval.begin, interval.end,
            DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME)
    }

    /**
     * The archive's date/time label was tapped: the date and time picker, from the archive's start
     * to its end (the days with archive frames, where known), at the timeline's time; the time
     * chosen goes to the listener (the archive seeks there).
     */
    override fun loadTimeline(start: Long, end: Long, current: Long, events: MutableList<Long>?, listener: Function1<in Long, Unit>?) {
        val picker = SublimePickerBuilder(this).setDate(current).setDateRange(start, end)
        if (!events.isNullOrEmpty()) picker.setEnabledDates(events)
        if (listener != null) picker.setListener(listener)
        picker.show(supportFragmentManager)
    }

    /**
     * H.264 through vlcView where the layout has it (the presenter then picks by the chosen stream's
     * codec), except on a fisheye camera: its dewarp view draws decoded MJPEG frames.
     */
    override fun getSettings(): VideoCodec =
        if (vlcView != null && !fourthControls.fisheye) VideoCodec.H264 else VideoCodec.MJPEG

    override fun getPresetsView(): ErrorCodes = vlcView ?: presetsView

    override fun getPlaybackInfo(): ProgressIndicator? = null

    override fun getInfoSubject(): PtzPresenter? = runCatching { ptzPresenter }.getOrNull()

    /** Audio frames of the camera; there is no audio output on this screen yet. */
    override fun showSnapshot(bytes: ByteArray?) {
    }

    /** Whether the playback info (format, fps, sizes) is shown, from Prefs.showFps. */
    override fun setPlaying(isPlaying: Boolean) {
        infoView?.visibility = if (isPlaying) View.VISIBLE else View.GONE
    }

    override fun hideProgress() {
        loadingView?.visibility = View.GONE
    }

    override fun showStatusText(status: Rotation?) {
        rotation = status ?: Rotation.ANGLE_0
        vlcView?.let { if (rotation != vlcRotation) setUpVlc(it, rotation) }
        imageView?.setImageBitmap(rotated(lastBitmap))
    }

    override fun appendInfo(info: StringBuilder?) {
        infoView?.text = info?.toString()
    }

    override fun isFullscreen(): Boolean = true

    /** Width asked of the server: the picture's width, or the screen's before the first layout. */
    override fun getOrientation(): Int {
        val width = imageView?.width ?: 0
        return if (width > 0) width else resources.displayMetrics.widthPixels
    }

    /** False: this is the full screen, not a preview (which plays its first stream at 10 fps). */
    override fun isLive(): Boolean = false

    override fun showCamera(camera: Camera?) {
        this.camera = camera
        setSubtitle(camera?.name)
    }

    override fun showEmptyState() {
        imageView?.setImageBitmap(null)
    }

    /** An export the presenter asks for (a clip or a frame): MediaExportService runs it once storage may be written. */
    override fun restoreState(bundle: Bundle?) {
        val exportInfo = bundle ?: return
        addDisposable(RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(CallbackConsumer(this, exportInfo)))
    }

    override fun getVideoView(): Presenter<*>? = eventsPresenter

    override fun showError(error: Throwable?) {
        Timber.w(error, "camera error")
        loadingView?.visibility = View.GONE
        messageView?.text = error?.message ?: error?.toString()
    }

    override fun showLoader() {
        loadingView?.visibility = View.VISIBLE
    }

    companion object {
        /** Read by app.playback.CallbackConsumer's export case (the class-initialisation read of its lambda). */
        @JvmField
        val flags = 0

        const val STREAM_CHOOSER_TAG = "RentaBexFragment"
        /** The PTZ menu item (not a resource id). */
        const val MENU_PTZ = 0x5054

        /** The menu, in the order of CameraMenuItemListener's indexes. */
        private val MENU_ITEMS = listOf(
            R.id.menu_camera_previous to R.string.camera_previous,
            R.id.menu_camera_next to R.string.camera_next,
            R.id.menu_camera_rotation to R.string.camera_rotation,
            R.id.menu_camera_stream to R.string.camera_stream,
            R.id.menu_camera_sound to R.string.camera_sound,
            R.id.menu_camera_info to R.string.camera_info,
            R.id.menu_camera_live to R.string.camera_go_live
        )

        @JvmStatic
        fun getPresenter(activity: CameraActivity): CameraView = activity.cameraPresenter

        /** The buttons of the screen (CameraClickListener, kinds other than 0). */
        @JvmStatic
        fun onViewClick(activity: CameraActivity, view: View) {
            when (view.id) {
                R.id.btnPrevCamera -> activity.cameraPresenter.setZoom(-1f)
                R.id.btnNextCamera -> activity.cameraPresenter.setZoom(1f)
            }
        }

        /** After the first layout: the shared picture may now move in from the tile. */
        @JvmStatic
        fun onTimerTick(activity: CameraActivity, delay: Long) {
            activity.supportStartPostponedEnterTransition()
        }

        /** Previous camera of the list (wrapping around), at the current time. */
        @JvmStatic
        fun onMenuItem0Click(activity: CameraActivity, item: MenuItem) {
            activity.cameraPresenter.setZoom(-1f)
        }

        /** Next camera of the list (wrapping around), at the current time. */
        @JvmStatic
        fun onMenuItem1Click(activity: CameraActivity, item: MenuItem) {
            activity.cameraPresenter.setZoom(1f)
        }

        /** The rotation choice; CameraModeDialogListener applies and saves it. */
        @JvmStatic
        fun onMenuItem2Click(activity: CameraActivity, item: MenuItem) {
            activity.showRotationChoice()
        }

        /** The stream, archive and resolution chooser (RentaBexFragment). */
        @JvmStatic
        fun onMenuItem3Click(activity: CameraActivity, item: MenuItem) {
            activity.showStreamChoice()
        }

        /** Camera sound on or off (kept in Prefs.isSpeakerEnabled). */
        @JvmStatic
        fun onMenuItem4Click(activity: CameraActivity, item: MenuItem) {
            activity.cameraPresenter.controls.setEnabled2(!activity.prefs.isSpeakerEnabled)
            activity.invalidateOptionsMenu()
        }

        /** Playback info over the picture on or off (kept in Prefs.showFps). */
        @JvmStatic
        fun onMenuItem5Click(activity: CameraActivity, item: MenuItem) {
            activity.prefs.showFps = !activity.prefs.showFps
            activity.setPlaying(activity.prefs.showFps)
            activity.invalidateOptionsMenu()
        }

        /** Back to live video, as the live switch of the timeline does. */
        @JvmStatic
        fun onMenuItem6Click(activity: CameraActivity, item: MenuItem) {
            activity.cameraPresenter.archiveState.hideLoading()
            activity.cameraPresenter.archiveState.showLoading()
        }
    }
}

/*
 * A SurfaceView that plays a URL through a LibVLC MediaPlayer, passes player events on to a
 * VideoPlayer.Listener and sizes itself to the video's aspect ratio. initialize must run before
 * any other call, because it creates the player held in the lateinit field, and
 * onDetachedFromWindow releases that player. onEvent keeps the buffering and playback-started
 * state that play resets and observeInfo reads. Subtitle times come from a logcat child process
 * read on a new thread, where lines containing a marker are parsed. Stream statistics are polled
 * twice a second and built into text.
 */
package com.pelrafen.an3.views.vlcVideoView

import app.util2.observeOnMainMaybe
import com.pelrafen.an3.model.axxonnext.AxxonNextDateTime
import com.pelrafen.an3.utils.Rotation
import app.format.DisplayFormatter
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber
import player.VideoPlayer
import app.errors.ErrorCodes

import android.content.Context
import android.graphics.PixelFormat
import android.net.Uri
import android.util.AttributeSet
import android.util.Size
import android.view.SurfaceView

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.concurrent.TimeUnit

import kotlin.math.roundToInt

import org.videolan.libvlc.LibVLC
import org.videolan.libvlc.Media
import org.videolan.libvlc.MediaPlayer
import org.videolan.libvlc.interfaces.IVLCVout

/**
 * SurfaceView implements video player via LibVLC library.
 */
class VlcVideoView(context: Context, attrs: AttributeSet) : SurfaceView(context, attrs),
    VideoPlayer,
    ErrorCodes,
    MediaPlayer.EventListener, IVLCVout.OnNewVideoLayoutListener {

    /**
     * The running logcat child process. readLogcatTimestamps sets it, and stopLogcat or a new
     * observeSubtitleTimes call destroys it, so only one is kept at a time.
     */
    private var logcatProcess: Process? = null
    companion object {
        /**
         * The code passed to onEnded when the player reports an error. A normal end of media
         * passes 123 instead.
         */
        const val ZERO = 0

        /** The timestamps of the player's log lines, as scan/DelegatingAction calls it. */
        @JvmStatic
        fun readLogcatTimestamps(view: VlcVideoView, marker: String, emitter: ObservableEmitter<Long>) =
            view.readLogcatTimestamps(marker, emitter)
    }

    /**
     * Both lateinit fields are set only by initialize, so any earlier access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var libVLC: LibVLC
    private lateinit var mMediaPlayer: MediaPlayer

    /**
     * Kept so that play can apply the same volume again after it loads new media.
     */
    private var speakerEnabled = false
    /**
     * Reset by play and by every Buffering event, and set by the first TimeChanged after that, so
     * onStart fires once per start or rebuffer.
     */
    private var playbackStarted = false
    /**
     * The last buffering percent. It is never reset, and observeInfo shows it whenever no new
     * pictures were drawn.
     */
    private var buffering = 0f
    /**
     * The displayed-picture count from the previous statistics tick, used as the base for the FPS
     * difference.
     */
    private var displayedPictures = 0
    private var rotation = Rotation.ANGLE_0

    private var listener: VideoPlayer.Listener? = null

    /**
     * Each side is kept at least 16 wide and 9 high, and the sides are swapped for vertical
     * rotation. For example, a 1920x1080 track with vertical rotation gives 1080x1920, and no
     * track gives 16x9.
     */
    val videoSize: Size
        get() {
            val videoTrack = mMediaPlayer.currentVideoTrack
            val videoWidth = videoTrack?.width ?: 16
            val sourceWidth = if (videoWidth >= 16) videoWidth else 16
            val videoHeight = mMediaPlayer.currentVideoTrack?.height ?: 9
            val sourceHeight = if (videoHeight >= 9) videoHeight else 9

            return if (rotation.isVertical()) {
                Size(sourceHeight, sourceWidth)
            } else {
                Size(sourceWidth, sourceHeight)
            }
        }

    override fun onEvent(event: MediaPlayer.Event) {
        when (event.type) {
            MediaPlayer.Event.Opening -> {
                listener?.onOpening();
            }
            MediaPlayer.Event.Buffering -> {
                // Only changed values are stored, and only values strictly between 1 and 100 are
                // reported. A repeated 50 reports once, and 100 is stored but not reported.
                val B = event.buffering;
                playbackStarted = false;
                if (buffering != B) {
                    if (B > 1 && B < 100) {
                        listener?.onBuffering(event.buffering);
                    }
                    buffering = B;
                }
            }
            MediaPlayer.Event.Playing -> {
                Timber.i("MediaPlayer.Event.Playing")
                // The track size is usually known by now, so onMeasure can run again with the real
                // aspect ratio.
                requestLayout();

            }
            MediaPlayer.Event.Stopped -> {
                listener?.onStop();
            }
            MediaPlayer.Event.EndReached -> {
                listener?.onEnded(123)
            }
            MediaPlayer.Event.TimeChanged -> {
                // The first time tick after play or buffering counts as the start of playback.
                if (!playbackStarted) {
                    playbackStarted = true
                    listener?.onStart()
                    listener?.onAudioTracks(mMediaPlayer.audioTracksCount > 0);

                    try {
                        // пробуем автоматически включить показ сабтитров
                        val tracks = mMediaPlayer.spuTracks
                        // Picks the last subtitle track whose id is not -1. A null array, a null
                        // element or no such track throws, and the catch below leaves subtitles as
                        // they were.
                        val subtitleTrack = tracks.requireNoNulls().last { it.id != -1 }
                        mMediaPlayer.setSpuTrack(subtitleTrack.id);
                        Timber.d("subtitles enabled: ${mMediaPlayer.spuTrack}");
                    } catch (e: Exception) {
                        Timber.w("error enable subtitles");
                    }
                }
            }
            MediaPlayer.Event.EncounteredError -> {
                listener?.onEnded(ZERO);
            }
        }
    }

    /**
     * Can be called repeatedly. It runs at the end of reading, on dispose and in doFinally.
     */
    private fun stopLogcat() {
        Timber.d("feix logcatProcess destroy")
        logcatProcess?.destroy()
        logcatProcess = null
    }

    override fun setSpeakerEnabled(enabled: Boolean) {
        Timber.d("set speakerEnabled: $enabled")

        speakerEnabled = enabled
        // Volume is either full or muted, with no level in between.
        mMediaPlayer.setVolume(if (enabled) 100 else 0)
    }

    /**
     * Starting video playback process. While playing, buffering flags will emit
     * through [VideoPlayer.Listener.onBuffering] and after playback start,
     * [VideoPlayer.Listener.onStart] will be called.
     *
     * @param url link to playback.
     */
    override fun play(url: String) {
        val uri = Uri.parse(url)

        // setMedia makes the player keep its own reference, so the local Media is released right
        // away. The volume is set again after play because new media is loaded.
        val m = Media(libVLC, uri);
        mMediaPlayer.stop();
        mMediaPlayer.setMedia(m);
        m.release();
        mMediaPlayer.play();
        mMediaPlayer.setVolume(if (speakerEnabled) 100 else 0)

        // The screen stays on until stop clears this flag.
        holder.setKeepScreenOn(true);

        playbackStarted = false;
    }

    /**@return Does real-time video currently has subtitles.
     * Use [observeSubtitleTimes] when you need the subtitle times.
     */
    override fun hasSubtitleTracks(): Boolean {
        return mMediaPlayer.spuTracksCount > 0
    }

    /** Subscribe to real-time subtitles. Not only the existence of a subtitle track.
     * @see hasSubtitleTracks
     * @return Observable of subtitle times */
    override fun observeSubtitleTimes(): Observable<Long> {
        // Tracks are checked once, when this method is called. With no subtitle track yet, the
        // stream completes at once and does not retry.
        if (!hasSubtitleTracks())
            return Observable.empty()

        val marker = "feivur subtitle: "
        // Ends any earlier reader. The field is not cleared here, because the new read overwrites
        // it.
        logcatProcess?.destroy()
        // readLine blocks, so reading runs on a new thread. Disposing destroys the process, which
        // ends the loop. distinct drops repeated times and filter drops non-positive ones.
        return Observable.create<Long> { emitter ->
            readLogcatTimestamps(marker, emitter)
        }
            .distinct()
            .filter { time -> time > 0 }
            .doOnDispose { stopLogcat(); }
            .doFinally { stopLogcat() }
            .subscribeOn(Schedulers.newThread())
            .observeOnMainMaybe()
    }

    /** Reads logcat and emits the time carried by lines containing [marker]. */
    private fun readLogcatTimestamps(marker: String, emitter: ObservableEmitter<Long>) {
        try {
            Timber.d("feix logcatProcess start")
            // Runs a logcat process and reads its output line by line.
            logcatProcess = Runtime.getRuntime().exec("logcat")
            // An IOException or the end of the output leaves this loop; after it the process is
            // stopped and the stream completes.
            val bufferedReader = BufferedReader(InputStreamReader(logcatProcess!!.inputStream))
            while (true) {
                // Lines without the marker become empty through the "" default of substringAfter
                // and are skipped. A marked line keeps the text after the marker, with quotes and
                // outer spaces removed. Parse exceptions other than IOException escape to
                // Observable.create, which delivers them as onError.
                val line = (bufferedReader.readLine() ?: break)
                    .substringAfter(marker, "")
                    .replace("\"", "")
                    .trim()
                if (line.isNotEmpty())
                    emitter.onNext(AxxonNextDateTime(line).dateUtc)
            }
            stopLogcat()
            emitter.onComplete()
        } catch (e: IOException) {
            Timber.e(e, "feix logcatProcess error")
            stopLogcat()
            emitter.onComplete()
        }
    }

    /** Stream statistics: FPS, Traffic size, Uptime */
    override fun observeInfo(): Observable<StringBuilder> {
        Timber.i("startAskingInfo")

        // Two ticks per second give a 500 ms interval, and tick / fps is uptime in seconds. For
        // example, tick 6 gives 3.0.
        val fps = 2f
        displayedPictures = 0

        return Observable.interval((1000 / fps).roundToInt().toLong(), TimeUnit.MILLISECONDS)
            .map { tick -> tick / fps }
            .map { uptime ->
                val builder = StringBuilder()
                if (mMediaPlayer.currentVideoTrack != null) {
                    builder.append("Format: ")
                    builder.append(mMediaPlayer.currentVideoTrack.originalCodec)
                    builder.append("\n")
                }
                val size = videoSize
                // media!! throws before play has set media, and the subscriber then gets onError.
                val stats = mMediaPlayer.media!!.stats
                if (stats != null) {
                    val picturesNow = stats.displayedPictures
                    // Pictures drawn since the last tick, multiplied by fps for a per-second rate.
                    // For example, 12 new pictures give 24 FPS.
                    val newPictures = picturesNow - displayedPictures
                    displayedPictures = picturesNow
                    if (newPictures == 0 && buffering > 0f) {
                        builder.append(String.format("Buffering: %.1f%%\n", buffering))
                    } else {
                        builder.append("FPS: ")
                        builder.append((newPictures * fps).roundToInt())
                        builder.append("\n")
                    }
                    val inputBitrate = stats.inputBitrate
                    if (inputBitrate > 0f) {
                        // The rate is scaled by 1000000 and by 8 and rounded before it is
                        // formatted.
                        builder.append("Speed: ${DisplayFormatter.formatSize((inputBitrate * 1000000f * 8f).roundToInt())}it/sec\n")
                    }
                    val readBytes = stats.readBytes
                    if (readBytes > 0) {
                        builder.append("Traffic: ${DisplayFormatter.formatSize(readBytes)}\n")
                    }
                    builder.append("Uptime: ${DisplayFormatter.formatDuration(context, uptime.toLong())}\n")
                }
                if (mMediaPlayer.spuTracksCount > 0) {
                    // The subtitle track is shown one-based against the track count.
                    builder.append("subtitle: #${mMediaPlayer.spuTrack + 1}/${mMediaPlayer.spuTracksCount}\n")
                }
                builder.append("Input size: ${size.width}x${size.height}\n")
                builder
            }
    }


    /** post-constructor. Link VLC library */
    fun initialize(libVLC: LibVLC, subtitlesView: SurfaceView, rotationAngle: Rotation) {
        // The subtitle surface is ordered as a media overlay and made translucent so that it draws
        // over the video. The event listener is set before the views are attached.
        subtitlesView.setZOrderMediaOverlay(true)
        subtitlesView.holder.setFormat(PixelFormat.TRANSLUCENT)
        this.rotation = rotationAngle;

        this.libVLC = libVLC
        mMediaPlayer = MediaPlayer(libVLC).also {
            it.setEventListener(this@VlcVideoView)
        }
        mMediaPlayer.vlcVout.setVideoView(this@VlcVideoView)
        mMediaPlayer.vlcVout.setSubtitlesView(subtitlesView);
        mMediaPlayer.vlcVout.attachViews(this@VlcVideoView)
    }

    override fun setListener(listener_: VideoPlayer.Listener?) {
        listener = listener_
    }

    /**
     * After this the player is released. Using the view again needs a new initialize call.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mMediaPlayer.setEventListener(null)
        mMediaPlayer.vlcVout.detachViews()
        mMediaPlayer.release()
    }

    /**
     * Fits the video's aspect ratio inside the space given and passes the same size to the VLC
     * window. For example, 1080x1920 of space with 1920x1080 video gives a surface ratio of
     * 0.5625, which is below 1.78, so the height becomes 1080 / 1.78 and the result is 1080x607.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMeasure = MeasureSpec.getSize(widthMeasureSpec)
        val heightMeasure = MeasureSpec.getSize(heightMeasureSpec)

        var videoWidth = videoSize.width.toFloat()
        var videoHeight = videoSize.height.toFloat()

        if (videoWidth == 0f && videoHeight == 0f) {
            videoWidth = 16f
            videoHeight = 9f
        }

        var surfacesWidth = widthMeasure.toFloat()
        var surfacesHeight = heightMeasure.toFloat()

        // A zero width or height, as an unspecified measure spec can give, falls back to a 1x1
        // surface.
        if (surfacesWidth * surfacesHeight != 0f && videoWidth * videoHeight != 0f) {
            val videoProportion = videoWidth / videoHeight
            val surfaceProportion = surfacesWidth / surfacesHeight
            if (surfaceProportion < videoProportion) {
                surfacesHeight = surfacesWidth / videoProportion
            } else {
                surfacesWidth = surfacesHeight * videoProportion
            }
        } else {
            Timber.w("updateVideoSurfaces: invalid size")
            surfacesWidth = 1f
            surfacesHeight = 1f
        }

        mMediaPlayer.vlcVout.setWindowSize(surfacesWidth.toInt(), surfacesHeight.toInt())
        setMeasuredDimension(surfacesWidth.toInt(), surfacesHeight.toInt())
    }

    override fun onNewVideoLayout(
        p0: IVLCVout,
        width: Int,
        height: Int,
        visible_width: Int,
        visible_height: Int,
        _1: Int, _2: Int
    ) {
        // The layout callback is only logged. Sizing is done in onMeasure.
        Timber.d(
            "onNewVideoLayout: wh=$width/$height vwh=$visible_width/$visible_height"
        )
    }

    /**
     * Stops playback and clears keep-screen-on but does not release the player, so play can be
     * called again.
     */
    override fun stop() {
        Timber.i("stop")
        mMediaPlayer.stop()
        holder.setKeepScreenOn(false);
    }

}

/*
 * Adapts one archive source to the VideoFrameApi streams as RxJava observables: polling at a frame
 * rate, live seek, a playback window, and a single frame at a time. getVideoFrameWindow and
 * getVideoFrame each set a fresh random streamId and report it to frameListener before asking the
 * archive to play. The static helper frameAt later reads that same streamId, so it must run after
 * one of those two calls. The static helpers take the source as an explicit first argument and
 * read its private archive, ids and server. The listener's currentTime turns a server-sent event
 * stream into UTC millisecond timestamps.
 */
package com.pelrafen.an3.api.axxonnext;

import com.pelrafen.an3.model.Server;
import com.pelrafen.an3.model.VideoFrame;
import com.pelrafen.an3.model.axxonnext.AxxonNextDateTime;
import com.pelrafen.an3.model.axxonnext.Frames;
import app.media.MultipartObservables;
import io.reactivex.rxjava3.internal.operators.observable.ObservableCreate;
import io.reactivex.rxjava3.internal.operators.observable.ObservableMap;
import com.here.oksse.OkSse;
import app.server.UrlBuilder;
import app.server.VideoFrameApi;

import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;
import java.util.regex.Pattern;

public class ArchiveFrameSource implements VideoFrameApi
{

	static final Logger logger = Logger.getLogger(ArchiveFrameSource.class.getName());
	/**
	 * Used only by firstFrameTime to read the current instant in UTC when no frames exist.
	 */
	private static TimeZone utc = TimeZone.getTimeZone("UTC");

	final OkSse scheduler;

	private final AxxonNextApi$Archive archive;
	private final UrlBuilder urlBuilder;
	private final String archiveId;
	private final String sourceId;
	private final Server server;

	/**
	 * The frame listener of this archive; StreamUrlSource reaches the archive through it.
	 */
	abstract class Subscriber implements FrameListener
	{
		final ArchiveFrameSource archive = ArchiveFrameSource.this;
	}

	/**
	 * Null until getVideoFrameWindow or getVideoFrame runs; each call overwrites it, so frameAt
	 * always sends the id from the most recent such call.
	 */
	private String streamId;

	private FrameListener frameListener = new Subscriber()
	{
		@Override
		public void handleEvent(String sourceId, String fragmentId) { }

		@Override
		public io.reactivex.rxjava3.core.Observable<Long> currentTime(String eventId, String fragmentId)
		{
			// The part after T is a character class, so any run of '.', digits and '+' counts; for
			// example "123T456.78" matches as a whole.
			Pattern pattern = Pattern.compile("\\d+T\\d+[\\.\\d+]+");

			ObservableCreate streamUrl;
			// Servers at or above this version get the archive URL, which carries the fragment id;
			// older servers get the snapshot URL, built from the event id alone.
			if (server.isVersionGreaterOrEqualTo("4.3.0.8095"))
				streamUrl = new ObservableCreate<>(new StreamUrlSource(this, urlBuilder.buildArchiveUrl(eventId, fragmentId)));
			else streamUrl = new ObservableCreate<>(new StreamUrlSource(this, urlBuilder.buildSnapshotUrl(eventId)));

			// Each event string becomes the AxxonNextDateTime of its first pattern match; a string
			// with no match throws and ends the stream with an error.
			ObservableMap match = new ObservableMap<>(streamUrl, new MappingFunction(pattern));

			// DATE_UTC has mode 8, which falls to DataMapper's default branch and yields UTC
			// milliseconds.
			return new ObservableMap<>(match, DataMapper.DATE_UTC);
		}
	};

	ArchiveFrameSource(AxxonNextApi$Archive archive,
					   UrlBuilder urlBuilder,
					   OkSse scheduler,
					   Server server,
					   String archiveId,
					   String sourceId)
	{
		this.archive = archive;
		this.urlBuilder = urlBuilder;
		this.scheduler = scheduler;
		this.archiveId = archiveId;
		// An empty sourceId falls back to archiveId, so later play and frame requests still name a
		// source.
		this.sourceId = sourceId.isEmpty() ? archiveId : sourceId;
		this.server = server;
	}

	@Override
	public io.reactivex.rxjava3.core.Observable<VideoFrame> getVideoFrameAt(int deviceWidth, float fps)
	{
		// The period is 1000/fps, truncated: 25 fps gives 40 ms and 3 fps gives 333 ms. Above 1000
		// fps it becomes 0, and at 0 fps the infinite quotient casts to Integer.MAX_VALUE.
		long delayMillis = (int) (1000.0 / fps);

		// The first tick fires at once. Unbounded flatMap concurrency lets slow responses overlap
		// instead of queueing. RESPONSE_BODY (mode 11) turns each response body into a frame
		// stream.
		return io.reactivex.rxjava3.core.Observable.interval(0L, delayMillis, TimeUnit.MILLISECONDS)
				.flatMap(new SwitchingFunction(this, deviceWidth), false, Integer.MAX_VALUE)
				.flatMap(ValueMapper.RESPONSE_BODY, false, Integer.MAX_VALUE);
	}

	@Override
	public io.reactivex.rxjava3.core.Observable<VideoFrame> seekVideoFrame(int deviceWidth, float fps, String historicalContext)
	{
		// Uses archiveId rather than sourceId. Commands are mapped and filtered to images, then
		// FrameMapper2.VIDEO_FRAME decodes each multipart part into a VideoFrame.
		io.reactivex.rxjava3.core.Observable commands = archive.live(archiveId, deviceWidth, fps, historicalContext);

		return new ObservableMap<>(commands
				.flatMap(new FrameMapper(this, 0), false, Integer.MAX_VALUE)
				.filter(CameraPredicate.IS_IMAGE), FrameMapper2.VIDEO_FRAME);
	}

	public static io.reactivex.rxjava3.core.ObservableSource applyBoundaryDashFix(ArchiveFrameSource source, okhttp3.ResponseBody body)
	{
		// Lets the multipart parser allow for the server's boundary-dash behaviour, as reported by
		// hasBoundaryDashBug.
		return MultipartObservables.multipartObservableWithOptions(body, source.server.hasBoundaryDashBug());
	}

	public static io.reactivex.rxjava3.core.ObservableSource applyBoundaryDashFixToStream(ArchiveFrameSource source, okhttp3.ResponseBody body)
	{
		// Identical in body to applyBoundaryDashFix.
		return MultipartObservables.multipartObservableWithOptions(body, source.server.hasBoundaryDashBug());
	}

	/**
	 * Same as applyBoundaryDashFixToStream.
	 */
	public static io.reactivex.rxjava3.core.ObservableSource applyBoundaryDashFixAlt(ArchiveFrameSource source, okhttp3.ResponseBody body)
	{
		return applyBoundaryDashFixToStream(source, body);
	}

	@Override
	public io.reactivex.rxjava3.core.Observable<VideoFrame> getVideoFrameWindow(int deviceWidth,
												  long millis,
												  double realtimeFrameRate,
												  float playbackFrameRate,
												  String historicalContext,
												  String analyticsContext)
	{
		// The listener hears the new id before play starts, so it can match incoming events to
		// this stream.
		streamId = UUID.randomUUID().toString();
		frameListener.handleEvent(sourceId, streamId);

		AxxonNextDateTime dateTime = new AxxonNextDateTime(millis);
		// Truncates the rate, so 12.9 becomes 12.
		int fps = (int) realtimeFrameRate;

		// Only the analytics context is turned from empty into null; historicalContext is passed
		// on unchanged.
		analyticsContext = analyticsContext.isEmpty() ? null : analyticsContext;

		io.reactivex.rxjava3.core.Observable commands = archive.play(sourceId,
									   dateTime,
									   deviceWidth,
									   fps,
									   streamId,
									   historicalContext,
									   analyticsContext);

		return commands.flatMap(new FrameMapper(this, 1), false, Integer.MAX_VALUE)
					   .filter(FilterPredicate.IMAGE)
					   .flatMap(ApiResultMapper2.VIDEO_FRAME, false, Integer.MAX_VALUE);
	}

	public static io.reactivex.rxjava3.core.ObservableSource snapshotAt(ArchiveFrameSource source, int deviceWidth, Long millis)
	{
		// Ignores millis and asks for a snapshot of archiveId at the given width.
		return source.archive.snapshot(source.archiveId, deviceWidth);
	}

	@Override
	public io.reactivex.rxjava3.core.Single<VideoFrame> getVideoFrame(int deviceWidth,
											long millis,
											String analyticsContext)
	{

		streamId = UUID.randomUUID().toString();
		frameListener.handleEvent(sourceId, streamId);

		AxxonNextDateTime startTime = new AxxonNextDateTime(millis);

		// The null-normalised context goes to archive.frames, while CompositeMapper below still
		// receives the original, possibly empty string.
		String context = analyticsContext.isEmpty() ? null : analyticsContext;

		// Requests frames from the start time up to DistantFuture.
		return archive.frames(sourceId, startTime, AxxonNextDateTime.DistantFuture, context)
					  .map(new FrameMapper(this, 2))
					  .flatMap(new CompositeMapper(this, deviceWidth, analyticsContext))
					  .flatMap(EventFrameMapper.BYTE_FRAME_STATUS);
	}

	public static io.reactivex.rxjava3.core.SingleSource frameAt(ArchiveFrameSource source,
								 int codeToSkipOnAnalyticsStream,
								 String metadata,
								 AxxonNextDateTime dateTime)
	{
		String analyticsContext = metadata.isEmpty() ? null : metadata;

		// Pairs the archive's frame with the requested time in UTC millis, and
		// CameraNameFilter.VIDEO_FRAME combines the two.
		return io.reactivex.rxjava3.core.Single.zip(source.archive.frame(source.sourceId,
											 dateTime,
											 codeToSkipOnAnalyticsStream,
											 source.streamId,
											 analyticsContext),
						io.reactivex.rxjava3.core.Single.just(dateTime.getDateUtc()),
						CameraNameFilter.VIDEO_FRAME);
	}

	// Without any frames the current UTC time is used
	public static AxxonNextDateTime firstFrameTime(ArchiveFrameSource source, Frames frames)
	{
		// Otherwise the first entry of framesAsTime is taken, cast to AxxonNextDateTime.
		return frames.frames.isEmpty() ? new AxxonNextDateTime(hirondelle.date4j.DateTime.now(utc).getMilliseconds(utc))
				: (AxxonNextDateTime) frames.framesAsTime().get(0);
	}

	@Override
	public com.annimon.stream.Optional<FrameListener> getFrameSubscriptions()
	{
		// Always present, and always wrapping the same listener instance.
		return com.annimon.stream.Optional.of(frameListener);
	}
}

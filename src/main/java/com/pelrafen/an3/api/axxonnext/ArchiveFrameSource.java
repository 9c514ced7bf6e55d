package com.pelrafen.an3.api.axxonnext;

import com.pelrafen.an3.model.Server;
import com.pelrafen.an3.model.VideoFrame;
import com.pelrafen.an3.model.axxonnext.AxxonNextDateTime;
import com.pelrafen.an3.model.axxonnext.Frames;
import app.media.MultipartObservables;
import scheduling.Scheduler;
import app.server.UrlBuilder;
import app.server.VideoFrameApi;

import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;
import java.util.regex.Pattern;

/**
 * Frame access for one archive. Playback and frame queries use sourceId; live, seek and snapshot
 * calls use archiveId.
 */
public class ArchiveFrameSource implements VideoFrameApi
{

	static final Logger logger = Logger.getLogger(ArchiveFrameSource.class.getName());
	private static TimeZone utc = TimeZone.getTimeZone("UTC");

	final Scheduler scheduler;

	private final AxxonNextApi.Archive archive;
	private final UrlBuilder urlBuilder;
	private final String archiveId;
	private final String sourceId;
	private final Server server;

	/**
	 * Each getVideoFrameWindow and getVideoFrame call replaces this with a fresh UUID. frameAt
	 * sends whichever id was set last, and null if neither has run yet.
	 */
	private String streamId;

	private FrameListener frameListener = new FrameListener()
	{
		@Override
		public void handleEvent(String sourceId, String fragmentId) { }

		@Override
		public H6.l_2<Long> getEventCount(String eventId, String fragmentId)
		{
			// Matches digits, 'T', digits, then a run of dots, digits or '+' characters, e.g.
			// "123T456.7".
			Pattern pattern = Pattern.compile("\\d+T\\d+[\\.\\d+]+");

			U6.k_2 streamUrl;
			// From this server version on, the archive URL with the fragment id is used; older
			// servers get the snapshot URL for the event.
			if (server.isVersionGreaterOrEqualTo("4.3.0.8095"))
				streamUrl = new U6.k_2<>(new StreamUrlSource(this, urlBuilder.buildArchiveUrl(eventId, fragmentId)));
			else streamUrl = new U6.k_2<>(new StreamUrlSource(this, urlBuilder.buildSnapshotUrl(eventId)));

			U6.M_2 match = new U6.M_2<>(streamUrl, new MappingFunction(pattern));

			return new U6.M_2<>(match, DataMapper.DATE_UTC);
		}
	};

	ArchiveFrameSource(AxxonNextApi.Archive archive,
					   UrlBuilder urlBuilder,
					   Scheduler scheduler,
					   Server server,
					   String archiveId,
					   String sourceId)
	{
		this.archive = archive;
		this.urlBuilder = urlBuilder;
		this.scheduler = scheduler;
		this.archiveId = archiveId;
		// An empty sourceId falls back to archiveId; a null one throws NullPointerException.
		this.sourceId = sourceId.isEmpty() ? archiveId : sourceId;
		this.server = server;
	}

	@Override
	public H6.l_2<VideoFrame> getVideoFrameAt(int deviceWidth, float fps)
	{
		// Example: 25 fps gives 40 ms and 3 fps gives 333 ms. 0 fps gives Infinity, which the int
		// cast turns into Integer.MAX_VALUE.
		long delayMillis = (int) (1000.0 / fps);

		return H6.l_2.B(0L, delayMillis, TimeUnit.MILLISECONDS)
				.w(new SwitchingFunction(this, deviceWidth), false, Integer.MAX_VALUE)
				.w(ValueMapper.RESPONSE_BODY, false, Integer.MAX_VALUE);
	}

	@Override
	public H6.l_2<VideoFrame> seekVideoFrame(int deviceWidth, float fps, String historicalContext)
	{
		H6.l_2 commands = archive.live(archiveId, deviceWidth, fps, historicalContext);

		return new U6.M_2<>(commands
				.w(new FrameMapper(this, 0), false, Integer.MAX_VALUE)
				.u(CameraPredicate.IS_IMAGE), FrameMapper2.VIDEO_FRAME);
	}

	public static H6.o_2 applyBoundaryDashFix(ArchiveFrameSource source, f9.J_2 body)
	{
		// Passes the server's boundary-dash flag so multipart parsing of the body matches that
		// server's boundary format.
		return MultipartObservables.multipartObservableWithOptions(body, source.server.hasBoundaryDashBug());
	}

	public static H6.o_2 applyBoundaryDashFixToStream(ArchiveFrameSource source, f9.J_2 body)
	{
		return MultipartObservables.multipartObservableWithOptions(body, source.server.hasBoundaryDashBug());
	}

	@Override
	public H6.l_2<VideoFrame> getVideoFrameWindow(int deviceWidth,
												  long millis,
												  double realtimeFrameRate,
												  float playbackFrameRate,
												  String historicalContext,
												  String analyticsContext)
	{
		streamId = UUID.randomUUID().toString();
		frameListener.handleEvent(sourceId, streamId);

		AxxonNextDateTime dateTime = new AxxonNextDateTime(millis);
		// Truncates the rate: 12.9 becomes 12, and anything below 1 becomes 0.
		int fps = (int) realtimeFrameRate;

		// An empty context is sent as null; a null argument throws NullPointerException.
		analyticsContext = analyticsContext.isEmpty() ? null : analyticsContext;

		H6.l_2 commands = archive.play(sourceId,
									   dateTime,
									   deviceWidth,
									   fps,
									   streamId,
									   historicalContext,
									   analyticsContext);

		return commands.w(new FrameMapper(this, 1), false, Integer.MAX_VALUE)
					   .u(FilterPredicate.IMAGE)
					   .w(ApiResultMapper2.VIDEO_FRAME, false, Integer.MAX_VALUE);
	}

	public static H6.o_2 snapshotAt(ArchiveFrameSource source, int deviceWidth, Long millis)
	{
		return source.archive.snapshot(source.archiveId, deviceWidth);
	}

	@Override
	public H6.s_2<VideoFrame> getVideoFrame(int deviceWidth,
											long millis,
											String analyticsContext)
	{

		streamId = UUID.randomUUID().toString();
		frameListener.handleEvent(sourceId, streamId);

		AxxonNextDateTime startTime = new AxxonNextDateTime(millis);

		// Only archive.frames gets this null form; CompositeMapper receives the original string.
		String context = analyticsContext.isEmpty() ? null : analyticsContext;

		return archive.frames(sourceId, startTime, AxxonNextDateTime.DistantFuture, context)
					  .r(new FrameMapper(this, 2))
					  .n(new CompositeMapper(this, deviceWidth, analyticsContext))
					  .n(EventFrameMapper.BYTE_FRAME_STATUS);
	}

	public static H6.w_2 frameAt(ArchiveFrameSource source,
								 int codeToSkipOnAnalyticsStream,
								 String metadata,
								 AxxonNextDateTime dateTime)
	{
		// Empty metadata is sent as a null analytics context.
		String analyticsContext = metadata.isEmpty() ? null : metadata;

		return H6.s_2.E(source.archive.frame(source.sourceId,
											 dateTime,
											 codeToSkipOnAnalyticsStream,
											 source.streamId,
											 analyticsContext),
						H6.s_2.q(dateTime.getDateUtc()),
						CameraNameFilter.VIDEO_FRAME);
	}

	// Without any frames the current UTC time is used
	public static AxxonNextDateTime firstFrameTime(ArchiveFrameSource source, Frames frames)
	{
		return frames.frames.isEmpty() ? new AxxonNextDateTime(E6.a_2.O(utc).C(utc))
				: (AxxonNextDateTime) frames.framesAsTime().get(0);
	}

	@Override
	public K0.k_2<FrameListener> getFrameSubscriptions()
	{
		return K0.k_2.f(frameListener);
	}
}

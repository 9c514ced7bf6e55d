/*
 * A single RxJava function with nine behaviours. Each constructor stores one context object in
 * Server and a matching mode in size, and apply casts Server back to that type for the mode. The
 * modes build a time-interval list from archive records, convert alarm and detector events into
 * AlarmEvent objects, build a Layout from layout cells, pull a timestamp out of event text with a
 * regex, return the stored client, request statistics, create stream info, or send a message over
 * a websocket. The event modes block on the camera list to look up display names.
 */
package com.pelrafen.an3.api.axxonnext;

import com.pelrafen.an3.model.AlarmEvent;
import com.pelrafen.an3.model.AlertReaction;
import com.pelrafen.an3.model.Camera;
import com.pelrafen.an3.model.Layout;
import com.pelrafen.an3.model.VideoStreamInfo;
import com.pelrafen.an3.model.archive.TimeInterval;
import com.pelrafen.an3.model.archive.TimeIntervalList;
import com.pelrafen.an3.model.axxonnext.AxxonNextAlarmEvent;
import com.pelrafen.an3.model.axxonnext.AxxonNextDateTime;
import com.pelrafen.an3.model.axxonnext.AxxonNextDetectorEvent;
import com.pelrafen.an3.model.axxonnext.AxxonNextEventType;
import com.pelrafen.an3.model.axxonnext.Records;
import com.pelrafen.an3.model.axxonnext.Statistic;
import com.pelrafen.an3.model.axxonnext.layouts.Cell;
import com.pelrafen.an3.model.axxonnext.layouts.DefaultDigitalZoomInfo;
import com.pelrafen.an3.model.axxonnext.layouts.Layouts;
import app.media.HostUtils;

import io.reactivex.rxjava3.internal.operators.observable.ObservableMap;
import java.text.ParseException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MappingFunction implements io.reactivex.rxjava3.functions.Function {
    /**
     * Holds the context object; its type always matches the mode its constructor sets.
     */
    public final Object Server;
    /**
     * Mode selector for apply; only the WebSocketApi constructor sets 8, the one value that
     * reaches the default branch.
     */
    public final int size;

    public MappingFunction(final AxxonNextApi$Statistics statistics) {
        this.size = 6;
        this.Server = statistics;
    }

    public MappingFunction(final AxxonNextClient.AlarmEventsSource alarmEventsSource) {
        this.size = 1;
        this.Server = alarmEventsSource;
    }

    public MappingFunction(final AxxonNextClient.DetectorEventsSource detectorEventsSource) {
        this.size = 2;
        this.Server = detectorEventsSource;
    }

    public MappingFunction(final AxxonNextClient axxonNextClient) {
        this.size = 5;
        this.Server = axxonNextClient;
    }

    public MappingFunction(final AxxonNextCameraSource.LayoutProvider layoutProvider) {
        this.size = 3;
        this.Server = layoutProvider;
    }

    public MappingFunction(final WebSocketApi webSocketApi) {
        this.size = 8;
        this.Server = webSocketApi;
    }

    public MappingFunction(final TimeInterval timeInterval) {
        this.size = 0;
        this.Server = timeInterval;
    }

    public MappingFunction(final String server) {
        this.size = 7;
        this.Server = server;
    }

    public MappingFunction(final Pattern pattern) {
        this.size = 4;
        this.Server = pattern;
    }

    @Override
    public final Object apply(final Object o) throws Exception {
        switch (this.size) {
            default: {
                // Returns the Completable from sendMessage for the incoming object.
                return ((WebSocketApi)this.Server).sendMessage(o);
            }
            case 0: {
                final Records records = (Records)o;
                // Wraps the records' intervals and their completeness flag together with the
                // stored interval.
                return TimeIntervalList.create((TimeInterval)this.Server, records.intervalsAsTimeIntervals(), records.isComplete());
            }
            case 1: {
                final AxxonNextAlarmEvent event = (AxxonNextAlarmEvent)o;
                final AxxonNextClient.AlarmEventsSource alarmEventsSource = (AxxonNextClient.AlarmEventsSource)this.Server;
                final AlarmEvent alarmEvent = new AlarmEvent();
                // The zone with its hosts prefix removed serves as both the source id and the
                // entity id.
                alarmEvent.sourceId = alarmEvent.entityId = HostUtils.removeHostsPrefix(event.zone);
                // Blocks the caller until the first camera that matches arrives. If the camera
                // stream completes with no match, the raw zone, still prefixed, becomes the name.
                alarmEvent.entityName = (String)new ObservableMap<>(alarmEventsSource.client.cameraSource.getDefaultCamera().filter(new AlarmCameraMatcher(event)), ValueMapper.CAMERA_NAME).blockingFirst(event.zone);
                String name;
                // A userAlert reason takes precedence over the event type. Otherwise the title is
                // the type, or the initiator when the type is null, in which case type stays null.
                if (event.reasons.contains(AxxonNextAlarmEvent.EventReason.userAlert.name())) {
                    alarmEvent.title = AxxonNextAlarmEvent.EventReason.userAlert.name();
                    name = AxxonNextEventType.userAlert.name();
                }
                else {
                    name = event.type;
                    if (name != null) {
                        alarmEvent.title = name;
                    }
                    else {
                        alarmEvent.title = event.initiator;
                    }
                }
                alarmEvent.type = name;
                alarmEvent.severity = new AlertReaction(event.reaction.severity, event.reaction.user, event.reaction.message);
                try {
                    // An unparsable raisedAt falls back to the current UTC time and marks the
                    // description "invalid event date".
                    alarmEvent.dateUtc = new AxxonNextDateTime(event.raisedAt).getDateUtc();
                }
                catch (ParseException ex) {
                    ex.printStackTrace();
                    alarmEvent.dateUtc = AxxonNextDateTime.nowUtc().getDateUtc();
                    alarmEvent.description = "invalid event date";
                }
                return alarmEvent;
            }
            case 2: {
                final AxxonNextDetectorEvent axxonNextDetectorEvent = (AxxonNextDetectorEvent)o;
                final AxxonNextClient.DetectorEventsSource detectorEventsSource = (AxxonNextClient.DetectorEventsSource)this.Server;
                final AlarmEvent alarmEvent2 = new AlarmEvent();
                alarmEvent2.entityId = HostUtils.removeHostsPrefix(axxonNextDetectorEvent.origin);
                alarmEvent2.sourceId = HostUtils.removeHostsPrefix(axxonNextDetectorEvent.source);
                // ResultConsumer2 sees every camera before the filter. The name falls back to the
                // raw, prefixed source when no camera matches.
                alarmEvent2.entityName = (String)new ObservableMap<>(detectorEventsSource.client.cameraSource.getDefaultCamera().doOnNext(new ResultConsumer2(alarmEvent2)).filter(new AlarmCameraMatcher(alarmEvent2)), DataMapper.CAMERA_NAME).blockingFirst(axxonNextDetectorEvent.source);
                alarmEvent2.title = axxonNextDetectorEvent.type;
                alarmEvent2.description = axxonNextDetectorEvent.alertState;
                // Duration text goes through HostUtils.parseRoundedInt.
                alarmEvent2.duration = HostUtils.parseRoundedInt(axxonNextDetectorEvent.duration);
                try {
                    alarmEvent2.dateUtc = new AxxonNextDateTime(axxonNextDetectorEvent.timestamp).getDateUtc();
                }
                catch (ParseException ex2) {
                    ex2.printStackTrace();
                    alarmEvent2.dateUtc = AxxonNextDateTime.nowUtc().getDateUtc();
                    // This overwrites the alertState description set above.
                    alarmEvent2.description = "invalid event date";
                }
                alarmEvent2.type = axxonNextDetectorEvent.type;
                alarmEvent2.rectangles = axxonNextDetectorEvent.rectangles;
                return alarmEvent2;
            }
            case 3: {
                final Layouts layouts = (Layouts)o;
                final AxxonNextCameraSource.LayoutProvider layoutProvider = (AxxonNextCameraSource.LayoutProvider)this.Server;
                final Layout layout = new Layout(layouts.layoutId, layouts.displayName);
                // Cells whose camera is missing from the source's map are logged and skipped, so a
                // layout can hold fewer cameras than it has cells.
                for (final Cell cell : layouts.cells) {
                    final String removeHostsPrefix = HostUtils.removeHostsPrefix(cell.value.getCameraAdapter());
                    final Camera camera = (Camera)layoutProvider.source.cameras.get(removeHostsPrefix);
                    if (camera == null) {
                        System.err.println(String.format("unknown camera on layout: %s", removeHostsPrefix));
                    }
                    else {
                        // Any exception while reading the zoom info, such as missing video
                        // parameters, adds the camera without a dewarp state.
                        try {
                            final DefaultDigitalZoomInfo defaultDigitalZoomInfo = cell.value.getVideoParameters().getDefaultDigitalZoomInfo();
                            if (defaultDigitalZoomInfo.isPanomorphOn()) {
                                layout.addCamera(camera, defaultDigitalZoomInfo.getZoomParameters().toDewarpState());
                                continue;
                            }
                            layout.addCamera(camera);
                        }
                        catch (Exception ex3) {
                            layout.addCamera(camera);
                        }
                    }
                }
                return layout;
            }
            case 4: {
                final String s = (String)o;
                final Matcher matcher = ((Pattern)this.Server).matcher(s);
                // find takes the first match anywhere in the text; for example "data 123T456.78"
                // yields "123T456.78".
                if (matcher.find()) {
                    return new AxxonNextDateTime(s.substring(matcher.start(), matcher.end()));
                }
                // Text with no match throws, which ends the stream with an error.
                throw new Exception(String.format("unknown sse timestamp data: %s", s));
            }
            case 5: {
                // Ignores the input and returns the stored client.
                return (AxxonNextClient)this.Server;
            }
            case 6: {
                // Passes the incoming list to the stored statistics API and returns its result.
                return ((AxxonNextApi$Statistics)this.Server).statistics((List)o);
            }
            case 7: {
                // The stored string becomes the first argument to VideoStreamInfo.create, paired
                // with the incoming statistic.
                return VideoStreamInfo.create((String)this.Server, (Statistic)o);
            }
        }
    }
}

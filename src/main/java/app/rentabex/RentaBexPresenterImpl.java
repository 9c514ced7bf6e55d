/*
 * Drives the stream chooser. init and setLiveStreams load a camera's archives, its stored setting
 * and its live streams; start then wires the view and adapter; and the camera-state and codec
 * callbacks re-pick the highlighted row. getSituation picks one of four modes from the server
 * kind, the camera state and the codec. size, getItem, calculateSelectedIndex and fillItemPoint
 * all branch on that mode, so a row index means the same entry in each of them. A click stores the
 * choice in prefs or in the server setting, tells the listener and closes the view.
 */
package app.rentabex;

import android.graphics.Point;

import com.pelrafen.an3.model.Camera;
import com.pelrafen.an3.model.ServerKind;
import com.pelrafen.an3.model.ServerSetting;
import com.pelrafen.an3.model.VideoStreamInfo;
import com.pelrafen.an3.model.axxonnext.CameraList;
import com.pelrafen.an3.model.axxonnext.Statistic;
import com.pelrafen.an3.utils.PlaybackMode;
import com.pelrafen.an3.utils.Prefs;
import com.pelrafen.an3.utils.VideoCodec;

import app.format.AnalyticsTracker;
import app.format.DisplayFormatter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import timber.log.Timber;

import app.media.HostUtils;

import app.presenter.BasePresenter;

import app.storage2.Repository;

public final class RentaBexPresenterImpl extends BasePresenter<RentaBexView> implements RentaBexPresenter {
    /**
     * Resolution names read from the view in start; these are the rows of mode 1. The list stays
     * empty until start runs.
     */
    private List<String> archiveNames;
    /**
     * The camera's archives, set in init; these are the rows of mode 3 and what
     * findMatchingArchive searches.
     */
    private List<? extends CameraList.StreamIdContainer> archiveStreams;
    private final RentaBexAdapter adapter;
    private final AnalyticsTracker analytics;
    /**
     * Starts as Live; together with serverKind and playMethod it decides the mode in getSituation.
     */
    private PlaybackMode cameraState;
    /**
     * Per-camera stored choices, such as the live stream id and storage id. They are loaded in
     * init and written back through serverSetting and db when a row is clicked.
     */
    private ServerSetting.CameraSetting cameraSetting;
    private String cameraId;
    private final Repository db;
    /**
     * All live streams as given. Only those whose statistic validates become rows, but the index
     * passed to the listener refers to this full list.
     */
    private List<? extends VideoStreamInfo> liveStreams;
    private RentaBexListener listener;
    private VideoCodec playMethod;
    private final Prefs prefs;
    /**
     * Stays Unknown until init runs, and getSituation maps Unknown to mode 1.
     */
    private ServerKind serverKind;
    private ServerSetting serverSetting;

    public RentaBexPresenterImpl(Prefs prefs, Repository db, AnalyticsTracker analytics) {
        Intrinsics.checkNotNullParameter(prefs, "prefs");
        Intrinsics.checkNotNullParameter(db, "db");
        Intrinsics.checkNotNullParameter(analytics, "analytics");
        this.prefs = prefs;
        this.db = db;
        this.analytics = analytics;
        // The adapter reads its rows from this presenter, so it is created together with it.
        this.adapter = new RentaBexAdapter(this);
        this.cameraState = PlaybackMode.Live;
        this.playMethod = VideoCodec.MJPEG;
        // Every list starts as the same empty list, so size, getItem and start work before init or
        // setLiveStreams.
        List delegate = EmptyList.INSTANCE;
        this.archiveNames = delegate;
        this.liveStreams = delegate;
        this.archiveStreams = delegate;
        this.cameraId = "";
        this.serverKind = ServerKind.Unknown;
        this.serverSetting = new ServerSetting();
        this.cameraSetting = new ServerSetting.CameraSetting();
    }

    /**
     * Builds a row subtitle from height, fps and bitrate. For example, height 720 and fps 29.97
     * give "720p 29fps " followed by the formatted bitrate and "/s"; the int cast truncates the
     * fps. A null statistic gives an empty string, which is used when no live stream matches an
     * archive.
     */
    private final String formatStatistic(Statistic statistic) {
        if (statistic == null) {
            return "";
        }
        return statistic.height + "p " + ((int) statistic.fps) + "fps " + DisplayFormatter.instance.formatBytes(statistic.bitrate) + "/s";
    }

    /** The live streams whose statistic validates: the rows the chooser lists, in order. */
    private List<VideoStreamInfo> validLiveStreams() {
        // Built fresh on every call, so size, getItem and fillItemPoint each re-filter
        // liveStreams.
        ArrayList<VideoStreamInfo> validStreams = new ArrayList<>();
        for (VideoStreamInfo info : this.liveStreams) {
            if (info.stat.validate()) {
                validStreams.add(info);
            }
        }
        return validStreams;
    }

    /**
     * Picks the row to highlight for the current mode. The result is 0 when nothing better is
     * found, and mode 4 always gets 0.
     */
    private final int calculateSelectedIndex() {
        int situation = getSituation();
        int index = 0;
        if (situation == 1) {
            // Mode 1 returns the stored resolution index as it is.
            index = this.prefs.getImageResolution();
        } else if (situation == 2) {
            // Mode 2 returns the position of the saved live stream id among the valid streams. For
            // example, valid ids [a, b, c] with saved id b give 1.
            List<? extends VideoStreamInfo> list = validLiveStreams();
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
            for (VideoStreamInfo videoStreamInfo : list) {
                arrayList.add(videoStreamInfo.id);
            }
            int indexOf = arrayList.indexOf(this.cameraSetting.liveStreamId);
            if (indexOf != -1) {
                return indexOf;
            }
            // With no saved match, a nonzero preferred-stream setting picks the last valid stream
            // (2 in the example above) and otherwise row 0 is used. With no valid streams,
            // getLastIndex gives -1, which highlights no row.
            if (this.prefs.getPreferredStream() != 0) {
                index = CollectionsKt.getLastIndex(list);
            }
            return index;
        } else if (situation == 3) {
            List<? extends CameraList.StreamIdContainer> list = this.archiveStreams;
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
            for (CameraList.StreamIdContainer streamIdContainer : list) {
                arrayList.add(streamIdContainer.storage);
            }
            // Mode 3 picks the archive whose storage equals the saved storage id; failing that,
            // the first archive flagged default; failing that, 0.
            int indexOf = arrayList.indexOf(this.cameraSetting.storageId);
            if (indexOf == -1) {
                List<? extends CameraList.StreamIdContainer> list2 = this.archiveStreams;
                ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(list2, 10));
                for (CameraList.StreamIdContainer streamIdContainer2 : list2) {
                    arrayList2.add(Boolean.valueOf(streamIdContainer2.isDefault));
                }
                indexOf = arrayList2.indexOf(true);
            }
            if (indexOf != -1) {
                return indexOf;
            }
            return index;
        } else if (situation != 4) {
            throw new NoWhenBranchMatchedException();
        }
        return index;
    }

    @Override
    public CameraList.StreamIdContainer findMatchingArchive() {
        Iterator<? extends CameraList.StreamIdContainer> it = this.archiveStreams.iterator();
        while (it.hasNext()) {
            CameraList.StreamIdContainer archive = it.next();
            String cameraId = this.cameraSetting.cameraId;
            Intrinsics.checkNotNullExpressionValue(cameraId, "cameraSetting.cameraId");
            // Both ids lose their first character, and the archive id first loses its hosts
            // prefix. For example, camera id "A7" and an archive id that trims to "B7" both become
            // "7" and match.
            String droppedCameraId = StringsKt.drop(cameraId, 1);
            String trimmedId = HostUtils.removeHostsPrefix(archive.id);
            Intrinsics.checkNotNullExpressionValue(trimmedId, "trimHosts(it.id)");
            boolean areEqual = Intrinsics.areEqual(droppedCameraId, StringsKt.drop(trimmedId, 1));
            boolean areEqual2 = Intrinsics.areEqual(this.cameraSetting.storageId, archive.storage);
            CharSequence charSequence = this.cameraSetting.storageId;
            Intrinsics.checkNotNullExpressionValue(charSequence, "cameraSetting.storageId");
            // An empty storage id accepts any archive
            if (!(charSequence.length() == 0) ? areEqual && areEqual2 : true) {
                return archive;
            }
        }
        return null;
    }

    @Override
    public void init(long serverId, Camera camera) {
        Intrinsics.checkNotNullParameter(camera, "camera");
        String str = camera.id;
        Intrinsics.checkNotNullExpressionValue(str, "camera.id");
        this.cameraId = str;
        List<CameraList.StreamIdContainer> list = camera.archives;
        Intrinsics.checkNotNullExpressionValue(list, "camera.archives");
        this.archiveStreams = list;
        this.serverSetting = this.db.getServerSetting(serverId);
        ServerKind serverKind = this.db.getServer(serverId).getKind();
        Intrinsics.checkNotNullExpressionValue(serverKind, "db.getServerById(serverId).kind");
        this.serverKind = serverKind;
        // The camera's own setting holds the saved live stream id and storage id that
        // calculateSelectedIndex and findMatchingArchive read.
        ServerSetting.CameraSetting cameraSetting = this.serverSetting.getCameraSetting(this.cameraId);
        Intrinsics.checkNotNullExpressionValue(cameraSetting, "serverSetting.getCameraSetting(cameraId)");
        this.cameraSetting = cameraSetting;
        Timber.d("init. cameraId: " + this.cameraId + ", archiveStreams: " + this.archiveStreams.size());
    }

    @Override
    public void fillItemPoint(int i2, Point point) {
        Timber.d(Intrinsics.stringPlus("onItemClick: ", Integer.valueOf(i2)));
        // The row is highlighted and the list redrawn before anything is stored.
        this.adapter.setSelectedPosition(i2);
        this.adapter.notifyDataSetChanged();
        int situation = getSituation();
        if (situation == 1) {
            this.analytics.logUiAction(this, Intrinsics.stringPlus("resolution chosen: #", Integer.valueOf(i2)));
            RentaBexListener rentaBexListener = this.listener;
            if (rentaBexListener != null) {
                rentaBexListener.onResolutionChosen(i2);
            }
            // The resolution is stored after the listener runs, so a listener that reads prefs
            // still sees the previous value.
            this.prefs.setImageResolution(i2);
        } else if (situation == 2) {
            this.analytics.logUiAction(this, Intrinsics.stringPlus("live stream chosen: #", Integer.valueOf(i2)));
            // i2 indexes the valid-stream rows, which is the same list that size and getItem use
            // in mode 2.
            VideoStreamInfo chosen = validLiveStreams().get(i2);
            this.cameraSetting.liveStreamId = chosen.id;
            // The updated camera setting is put back into the server setting and the whole setting
            // is saved, so calculateSelectedIndex finds the choice next time.
            this.serverSetting.putCameraSetting(this.cameraSetting);
            this.db.saveServerSetting(this.serverSetting);
            RentaBexListener rentaBexListener2 = this.listener;
            if (rentaBexListener2 != null) {
                // The listener indexes the full stream list, where the chosen stream may sit later.
                rentaBexListener2.onLiveStreamChosen(this.liveStreams.indexOf(chosen));
            }
        } else if (situation == 3) {
            this.analytics.logUiAction(this, Intrinsics.stringPlus("archive source chosen: #", Integer.valueOf(i2)));
            // Mode 3 stores the chosen archive's storage id the same way. Here the row index
            // equals the archive list index, so it goes straight to the listener.
            this.cameraSetting.storageId = this.archiveStreams.get(i2).storage;
            this.serverSetting.putCameraSetting(this.cameraSetting);
            this.db.saveServerSetting(this.serverSetting);
            RentaBexListener rentaBexListener3 = this.listener;
            if (rentaBexListener3 != null) {
                rentaBexListener3.onArchiveChosen(i2);
            }
        }
        // Every mode ends by closing an attached view, including mode 4, where nothing is stored.
        RentaBexView rentaBexView = (RentaBexView) getView();
        if (rentaBexView != null) {
            rentaBexView.close();
        }
    }

    @Override
    public void onCameraStateChanged(PlaybackMode state) {
        Intrinsics.checkNotNullParameter(state, "state");
        Timber.d(Intrinsics.stringPlus("onCameraStateChanged ", state));
        this.cameraState = state;
        this.adapter.setSelectedPosition(calculateSelectedIndex());
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void setListener(RentaBexListener listener) {
        this.listener = listener;
    }

    @Override
    public void detachView() {
        RentaBexView rentaBexView = (RentaBexView) getView();
        if (rentaBexView != null) {
            rentaBexView.setItemClickListener(null);
        }
        super.detachView();
    }

    @Override
    public void setLiveStreams(List<? extends VideoStreamInfo> streamInfos) {
        Intrinsics.checkNotNullParameter(streamInfos, "streamInfos");
        Timber.d(Intrinsics.stringPlus("setLiveStreams ", Integer.valueOf(streamInfos.size())));
        this.liveStreams = streamInfos;
    }

    @Override
    public void onPlayMethodChanged(VideoCodec method) {
        Intrinsics.checkNotNullParameter(method, "method");
        Timber.d(Intrinsics.stringPlus("onPlayMethodChanged ", method));
        this.playMethod = method;
        this.adapter.setSelectedPosition(calculateSelectedIndex());
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void start() {
        super.start();
        if (!this.liveStreams.isEmpty()) {
            // The codec label comes from the last live stream and is shown only when that stream's
            // type reports isH26x.
            Statistic.StreamType streamType = ((VideoStreamInfo) CollectionsKt.last(this.liveStreams)).stat.getStreamType();
            Boolean isH26x = streamType.isH26x();
            Intrinsics.checkNotNullExpressionValue(isH26x, "streamType.isH26x");
            if (isH26x.booleanValue()) {
                RentaBexView rentaBexView = (RentaBexView) getView();
                if (rentaBexView != null) {
                    rentaBexView.showCodec(streamType.name());
                }
            }
        }
        // The archive section is shown only when the camera has at least one archive.
        if (!this.archiveStreams.isEmpty()) {
            RentaBexView rentaBexView2 = (RentaBexView) getView();
            if (rentaBexView2 != null) {
                rentaBexView2.showArchiveStreams();
            }
        }
        RentaBexView rentaBexView3 = (RentaBexView) getView();
        if (rentaBexView3 != null) {
            rentaBexView3.setItemClickListener(this.adapter);
        }
        RentaBexView rentaBexView4 = (RentaBexView) getView();
        if (rentaBexView4 != null) {
            rentaBexView4.setCameraState(this.cameraState);
        }
        RentaBexView rentaBexView5 = (RentaBexView) getView();
        List<String> archiveNames = rentaBexView5 == null ? null : rentaBexView5.getArchiveNames();
        Intrinsics.checkNotNull(archiveNames);
        // archiveNames is set before calculateSelectedIndex and the redraw, because mode 1 rows
        // and counts come from it.
        this.archiveNames = archiveNames;
        this.adapter.setSelectedPosition(calculateSelectedIndex());
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public int size() {
        int situation = getSituation();
        // Mode 4 has no rows, so the chooser list is empty.
        if (situation == 4) {
            return 0;
        }
        if (situation == 1) {
            return this.archiveNames.size();
        }
        if (situation == 2) {
            return validLiveStreams().size();
        } else if (situation == 3) {
            return this.archiveStreams.size();
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }

    @Override
    public StreamItem getItem(int i2) {
        int situation = getSituation();
        if (situation == 4) {
            return new StreamItem(null, null, false, false, 15);
        }
        if (situation == 1) {
            // Resolution rows carry only a title.
            return new StreamItem(this.archiveNames.get(i2), "", false, false);
        }
        if (situation == 2) {
            // Live rows show the stream statistic as the title, with an empty subtitle.
            return new StreamItem(formatStatistic(validLiveStreams().get(i2).stat), "", false, false);
        }
        if (situation != 3) {
            throw new NoWhenBranchMatchedException();
        }
        // Archive rows are titled with the storage display name and take the default and embedded
        // flags from the archive.
        CameraList.StreamIdContainer archStream = this.archiveStreams.get(i2);
        String storageName = archStream.storageDisplayName;
        // The subtitle comes from the first live stream whose id contains, or is contained in, the
        // archive id, matched case-sensitively. For example, archive id "x/cam1/arch" links to
        // live id "cam1". With no link the subtitle is empty.
        Iterator<? extends VideoStreamInfo> it = this.liveStreams.iterator();
        VideoStreamInfo linkedLiveStream;
        while (true) {
            if (it.hasNext()) {
                linkedLiveStream = it.next();
                String id = archStream.id;
                Intrinsics.checkNotNullExpressionValue(id, "archStream.id");
                String str = linkedLiveStream.id;
                Intrinsics.checkNotNullExpressionValue(str, "liveStream.id");
                if (StringsKt.contains(id, str, false)) {
                    break;
                }
                String str2 = linkedLiveStream.id;
                Intrinsics.checkNotNullExpressionValue(str2, "liveStream.id");
                String str3 = archStream.id;
                Intrinsics.checkNotNullExpressionValue(str3, "archStream.id");
                if (StringsKt.contains(str2, str3, false)) {
                    break;
                }
            } else {
                linkedLiveStream = null;
                break;
            }
        }
        String formatStatistic = formatStatistic(linkedLiveStream != null ? linkedLiveStream.stat : null);
        Intrinsics.checkNotNullExpressionValue(storageName, "title");
        return new StreamItem(storageName, formatStatistic, archStream.isDefault, archStream.isEmbedded);
    }

    /**
     * Whether one of the rows of the current mode equals the item.
     */
    @Override
    public boolean contains(StreamItem item) {
        // A linear scan that compares rows with StreamItem.equals. In mode 2 every getItem call
        // re-filters the streams.
        for (int i = 0; i < size(); i++) {
            if (getItem(i).equals(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The rows come from the camera's streams and the resolution names, so none can be removed
     * from the chooser.
     */
    @Override
    public void removeAt(int i) {
        throw new UnsupportedOperationException("stream chooser rows can't be removed");
    }

    // 1: image resolutions, 2: live streams, 3: archive sources, 4: nothing to choose
    private final int getSituation() {
        // On AxxonNext, live MJPEG lists resolutions and live H264 lists streams; any other codec
        // throws.
        switch (this.serverKind) {
            case AxxonNext:
                switch (this.cameraState) {
                    case Live:
                        switch (this.playMethod) {
                            case MJPEG:
                                return 1;
                            case H264:
                                return 2;
                            default:
                                throw new NoWhenBranchMatchedException();
                        }
                    case Archive:
                        // An AxxonNext archive falls back to resolutions only with at most one
                        // archive and MJPEG. For example, two archives under MJPEG still give mode
                        // 3.
                        if (this.archiveStreams.size() <= 1 && this.playMethod == VideoCodec.MJPEG) {
                            return 1;
                        }
                        return 3;
                    // Camera states other than Live and Archive leave nothing to choose.
                    default:
                        return 4;
                }
            // Intellect lists resolutions under MJPEG and nothing under H264.
            case Intellect:
                switch (this.playMethod) {
                    case MJPEG:
                        return 1;
                    case H264:
                        return 4;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
            // Every other server kind lists resolutions, including Unknown before init.
            default:
                return 1;
        }
    }
}

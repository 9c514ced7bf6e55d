/*
 * Runs one media export from request to saved file and reports each stage to the ExportListener.
 * When the server client offers the export API, startExport starts a server export and keeps its
 * id. The id is polled until the status leaves state 1, and then the first result file is
 * downloaded into MediaStore or a public directory. Without that API, one frame is fetched from
 * the bitmap cache and saved as PNG. Running chains are tracked in subscription and disposables;
 * cancel disposes them and asks the server to finish the export.
 */
package com.pelrafen.an3.utils.media_export;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;

import com.annimon.stream.Optional;

import io.reactivex.rxjava3.functions.Consumer;

import kotlin.text.StringsKt;

import kotlin.ranges.RangesKt;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;

import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver;

import io.reactivex.rxjava3.internal.operators.single.SingleDelay;
import io.reactivex.rxjava3.internal.operators.single.SingleMap;
import io.reactivex.rxjava3.internal.operators.single.SingleDoOnSuccess;

import app.format.BitmapCache;
import app.server.MediaExportApi;
import app.server.ServerClient;
import app.playback.CallbackConsumer;

import org.apache.commons.lang3.StringUtils;

import org.apache.commons.lang3.time.FastDateFormat;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

import unnamed.CloudRequestFunction;

import com.pelrafen.an3.api.axxonnext.DeferredActionConsumer;
import com.pelrafen.an3.model.Camera;
import com.pelrafen.an3.model.axxonnext.AxxonNextDateTime;
import com.pelrafen.an3.model.axxonnext.MediaExportParams;
import com.pelrafen.an3.model.axxonnext.MediaExportStatus;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import retrofit2.HttpException;

public final class MediaExporter implements MediaExport {

    private final Context context;

    private final ServerClient client;

    private final BitmapCache imageLoader;

    private final MediaExport.ExportListener listener;

    private final String cameraId;

    /**
     * Present only when the server offers the media export API; startExport uses it to choose
     * between the server export and the single-frame path.
     */
    private final Optional<MediaExportApi> feature;

    /**
     * Set by startExport. IMAGE saves to Pictures and the Images collection, and any other kind
     * saves to Movies and the Video collection.
     */
    private MediaExport.MediaKind exportType;

    /**
     * Starts as mp4 and is replaced by startExport; its enum name is both the server format
     * parameter and the file extension.
     */
    private MediaExport.ExportFormat format;

    /**
     * Id of the running server export; while it is non-empty, cancel sends a finish request and
     * then clears it to null.
     */
    private String exportId;

    /**
     * Start of the range, capped at the current time; it is also the timestamp in the saved file
     * name.
     */
    private long startTime;

    private long endTime;

    /**
     * Latest top-level subscription (start, poll, download, frame fetch or finish). It starts as
     * EmptyDisposable, so cancel can dispose it before any export has run.
     */
    private Disposable subscription;

    /**
     * Collects the Disposables handed to the doOnSubscribe hooks; cancel disposes the set and
     * swaps in a new one, because a disposed CompositeDisposable disposes anything added later.
     */
    private CompositeDisposable disposables;

    /**
     * Last percentage sent to onProgress; -1 until a report is made, so the first value, 0
     * included, gets through.
     */
    private int lastProgress;

    /**
     * Rejects null arguments, then reads the export API from the client once for the life of this
     * exporter.
     */
    public MediaExporter(Context context, ServerClient serverClient, BitmapCache bitmapCache,
                         MediaExport.ExportListener exportListener, String cameraId) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(serverClient, "client");
        Intrinsics.checkNotNullParameter(bitmapCache, "imageLoader");
        Intrinsics.checkNotNullParameter(exportListener, "listener");
        Intrinsics.checkNotNullParameter(cameraId, "cameraId");
        this.subscription = EmptyDisposable.INSTANCE;
        this.disposables = new CompositeDisposable();
        this.lastProgress = -1;
        this.format = MediaExport.ExportFormat.mp4;
        this.context = context;
        this.client = serverClient;
        this.imageLoader = bitmapCache;
        this.listener = exportListener;
        this.cameraId = cameraId;
        this.feature = serverClient.getMediaExports();
    }

    /**
     * Index 0 hook: keeps the start request's Disposable so cancel can dispose it.
     */
    public static void addExportDisposable(MediaExporter exporter, Disposable disposable) {
        Intrinsics.checkNotNullParameter(exporter, "this$0");
        exporter.disposables.add(disposable);
    }

    /**
     * Handles one polled status for the export id. Any state but 1, null included, is treated as
     * done: progress jumps to 100 and the first listed file is downloaded. pollStatus's chain has
     * already turned states 3 and 4 into errors before its success consumer runs.
     */
    public static void onStatus(MediaExporter exporter, String id, MediaExportStatus status)
            throws FileNotFoundException {
        Intrinsics.checkNotNullParameter(exporter, "this$0");
        Intrinsics.checkNotNullParameter(id, "$id");
        Integer state = status.state;
        // state 1 means the export is still being prepared on the server
        if (state == null || state.intValue() != 1) {
            Intrinsics.checkNotNullExpressionValue(status, "status");
            Timber.d("\u0437\u0430\u0433\u0440\u0443\u0437\u043a\u0430 \u0432\u0438\u0434\u0435\u043e");
            exporter.listener.onProgress(100);
            // An empty file list is reported as ERROR_NO_RESULT, and cancel then also sends finish
            // to the server.
            if (status.files.isEmpty()) {
                MediaExport.ExportListener.DefaultImpls.onError$default(exporter.listener,
                        MediaExport.ExportError.ERROR_NO_RESULT, null, 2, null);
                exporter.cancel();
            } else {
                String fileName = exporter.buildFileName(exporter.startTime);
                // Holders let the download lambdas and DeferredActionConsumer share the stream and
                // URI set in either branch below.
                ObjectRef outputStream = new ObjectRef<>();
                ObjectRef contentUri = new ObjectRef<>();
                ContentResolver contentResolver = exporter.context.getContentResolver();
                MediaExport.MediaKind imageKind = MediaExport.MediaKind.IMAGE;
                String directory;
                if (imageKind == exporter.exportType) {
                    directory = Environment.DIRECTORY_PICTURES;
                } else {
                    directory = Environment.DIRECTORY_MOVIES;
                }
                // On API 29 and above the row is written through MediaStore and inserted with
                // is_pending 1, which hides a partly written file from other apps; a null URI
                // fails at the check before a stream is opened.
                if (Build.VERSION.SDK_INT >= 29) {
                    ContentValues values = new ContentValues();
                    values.put("_display_name", fileName);
                    values.put("relative_path", directory);
                    values.put("is_pending", Integer.valueOf(1));
                    values.put("title", fileName);
                    Uri uri = contentResolver.insert(imageKind == exporter.exportType
                            ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            : MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                    contentUri.element = uri;
                    Intrinsics.checkNotNull(uri);
                    outputStream.element = contentResolver.openOutputStream(uri);
                } else {
                    // Older versions write straight to the public directory, creating it first.
                    // The result of mkdirs is not checked, so a missing directory shows up as a
                    // FileNotFoundException from FileOutputStream.
                    File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(directory);
                    externalStoragePublicDirectory.mkdirs();
                    File file = new File(externalStoragePublicDirectory, fileName);
                    outputStream.element = new FileOutputStream(file);
                    Uri uri = Uri.fromFile(file);
                    Intrinsics.checkNotNullExpressionValue(uri, "fromFile(this)");
                    contentUri.element = uri;
                }
                // Downloads only the first file of the export and resubscribes up to 3 times on
                // error; CloudRequestFunction gets the output-stream holder, and the work runs on
                // the io scheduler.
                Single download = exporter.feature.get().download(status.id, status.files.get(0)).retry(3)
                        .map(new CloudRequestFunction(outputStream)).subscribeOn(Schedulers.io());
                // On API 29 and above, success closes the stream and clears is_pending so the item
                // becomes visible, while an error closes the stream and deletes the pending row.
                if (Build.VERSION.SDK_INT >= 29) {
                    download = download.doOnSuccess(size -> {
                        ((OutputStream) outputStream.element).close();
                        ContentValues values = new ContentValues();
                        values.put("is_pending", Integer.valueOf(0));
                        contentResolver.update((Uri) contentUri.element, values, null, null);
                    }).doOnError(error -> {
                        ((OutputStream) outputStream.element).close();
                        contentResolver.delete((Uri) contentUri.element, null, null);
                    });
                }
                // The result is delayed by one second on the computation scheduler. With
                // delayError false an error is not held back and reaches index 7 at once. Index 6
                // registers the subscription, and DeferredActionConsumer takes the success.
                TimeUnit unit = TimeUnit.SECONDS;
                Scheduler scheduler = Schedulers.computation();
                Objects.requireNonNull(unit, "unit is null");
                Objects.requireNonNull(scheduler, "scheduler is null");
                exporter.subscription = new SingleDelay<>(download, 1L, unit, scheduler, false)
                        .doOnSubscribe(new ExportDispatcher(exporter, 6))
                        .subscribe(new DeferredActionConsumer(fileName, exporter, contentUri),
                                new ExportDispatcher(exporter, 7));
            }
        } else {
            // Progress is a fraction scaled to percent and truncated, e.g. 0.456 gives 45. A
            // repeated value is not sent again, and each state-1 status starts the next poll right
            // away.
            int progress = (int) (status.progress * 100.0F);
            if (progress != exporter.lastProgress) {
                Timber.d("progress %d%%", progress);
                exporter.listener.onProgress(progress);
                exporter.lastProgress = progress;
            }
            exporter.pollStatus(id);
        }
    }

    /**
     * Index 2 error handler for the start request: HTTP 403 maps to ERROR_NO_PERMISSION, and any
     * other error maps to ERROR_CANT_START.
     */
    public static void onStartFailure(MediaExporter exporter, Throwable error) {
        Intrinsics.checkNotNullParameter(exporter, "this$0");
        Timber.e(error, "export failed at beginning");
        MediaExport.ExportListener exportListener;
        MediaExport.ExportError exportError;
        if (error instanceof HttpException && ((HttpException) error).code() == 403) {
            exportListener = exporter.listener;
            exportError = MediaExport.ExportError.ERROR_NO_PERMISSION;
        } else {
            exportListener = exporter.listener;
            exportError = MediaExport.ExportError.ERROR_CANT_START;
        }
        // With Kotlin's default-argument mask of 2, the listener's default value fills the message
        // argument.
        MediaExport.ExportListener.DefaultImpls.onError$default(exportListener, exportError, null, 2, null);
    }

    /**
     * Index 3 error handler for the single-frame fetch; every error is reported as
     * ERROR_CANT_START.
     */
    public static void reportStartFailure(MediaExporter exporter, Throwable error) {
        Intrinsics.checkNotNullParameter(exporter, "this$0");
        MediaExport.ExportListener.DefaultImpls.onError$default(exporter.listener,
                MediaExport.ExportError.ERROR_CANT_START, null, 2, null);
        Timber.e(error, "export failed at beginning");
    }

    /**
     * Index 7 error handler for the delayed download: reports ERROR_DOWNLOAD, then cancel disposes
     * the chains and finishes the server export.
     */
    public static void onDownloadError(MediaExporter exporter, Throwable error) {
        Intrinsics.checkNotNullParameter(exporter, "this$0");
        Timber.e(error,
                "\u044d\u043a\u0441\u043f\u043e\u0440\u0442 \u043d\u0435 \u0443\u0434\u0430\u043b\u0441\u044f, \u043e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438 \u0437\u0430\u0433\u0440\u0443\u0437\u043a\u0435");
        MediaExport.ExportListener.DefaultImpls.onError$default(exporter.listener,
                MediaExport.ExportError.ERROR_DOWNLOAD, null, 2, null);
        exporter.cancel();
    }

    /**
     * Success path of the single-frame case. The bitmap is compressed as PNG into the stream that
     * startExport opened, the stream is closed, and the listener receives the item's URI. An
     * IOException is rethrown unchecked, which skips onSuccess and cancel.
     */
    public static void writeBitmap(OutputStream outputStream, MediaExporter exporter, Uri contentUri,
                                   String fileName, Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(outputStream, "$outputStream");
        Intrinsics.checkNotNullParameter(exporter, "this$0");
        Intrinsics.checkNotNullParameter(contentUri, "$contentUri");
        Intrinsics.checkNotNullParameter(fileName, "$fileName");
        Timber.Tree logger = Timber.asTree();
        logger.d("\u043a\u0430\u0440\u0442\u0438\u043d\u043a\u0430 \u0437\u0430\u0433\u0440\u0443\u0436\u0435\u043d\u0430, \u0441\u043e\u0445\u0440\u0430\u043d\u0438\u044f\u044e..");
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();
        } catch (IOException e) {
            throw rethrow(e);
        }
        exporter.listener.onSuccess(contentUri);
        logger.d("\u044d\u043a\u0441\u043f\u043e\u0440\u0442 \u0437\u0430\u0432\u0435\u0440\u0448\u0435\u043d, %s",
                fileName);
        exporter.cancel();
    }

    /**
     * Reports the saved item's URI, a MediaStore URI or a file URI depending on API level; size is
     * only logged. cancel then releases the chains and finishes the server export.
     */
    public static void onDownloadComplete(String fileName, MediaExporter exporter, ObjectRef contentUri, Long size) {
        Intrinsics.checkNotNullParameter(fileName, "$fileName");
        Intrinsics.checkNotNullParameter(exporter, "this$0");
        Intrinsics.checkNotNullParameter(contentUri, "$contentUri");
        Timber.d("\u044d\u043a\u0441\u043f\u043e\u0440\u0442 \u0437\u0430\u0432\u0435\u0440\u0448\u0435\u043d, "
                + fileName + ", size=" + size);
        exporter.listener.onSuccess((Uri) contentUri.element);
        exporter.cancel();
    }

    /**
     * Index 1 success handler for the start request: stores the id for cancel and resets
     * lastProgress so the new export's first percentage is reported, then starts polling.
     */
    public static void onExportIdReceived(MediaExporter exporter, String id) {
        Intrinsics.checkNotNullParameter(exporter, "this$0");
        exporter.exportId = id;
        Timber.d("\u0437\u0430\u043f\u0440\u043e\u0441 \u0441\u0442\u0430\u0442\u0443\u0441\u0430");
        Intrinsics.checkNotNullExpressionValue(id, "id");
        exporter.lastProgress = -1;
        exporter.pollStatus(id);
    }

    public static void addPollingDisposable(MediaExporter exporter, Disposable disposable) {
        Intrinsics.checkNotNullParameter(exporter, "this$0");
        exporter.disposables.add(disposable);
    }

    public static void addResultDisposable(MediaExporter exporter, Disposable disposable) {
        Intrinsics.checkNotNullParameter(exporter, "this$0");
        exporter.disposables.add(disposable);
    }

    /**
     * Index 5 error handler for polling; it receives timeouts, errors left after retries, and
     * state 3 or 4 errors from ExportStatusChecker, all reported as ERROR_MIDDLE_WAY.
     */
    public static void onResultError(MediaExporter exporter, Throwable error) {
        Intrinsics.checkNotNullParameter(exporter, "this$0");
        Timber.e(error, "export failed when waiting for result");
        MediaExport.ExportListener exportListener = exporter.listener;
        MediaExport.ExportError exportError = MediaExport.ExportError.ERROR_MIDDLE_WAY;
        String localizedMessage = error.getLocalizedMessage();
        // A Throwable with a null localized message is reported with the listener's default message.
        if (localizedMessage == null) {
            MediaExport.ExportListener.DefaultImpls.onError$default(exportListener, exportError, null, 2, null);
            return;
        }
        Intrinsics.checkNotNullExpressionValue(localizedMessage, "it.localizedMessage");
        exportListener.onError(exportError, localizedMessage);
    }

    /**
     * Starts one status request; onStatus calls this again after each state-1 status, so polls
     * follow each other with no wait. retry comes before doOnSuccess, so a state 3 or 4 error from
     * ExportStatusChecker is not retried, and that check runs before observeOn moves results to
     * the main thread.
     */
    private final void pollStatus(final String id) {
        // Each status call times out after 100 s and is retried up to 5 more times, so at most 6
        // attempts are made. Index 4 registers the disposable with cancel(), and index 5 receives
        // the final error.
        Single retry = ((MediaExportApi) this.feature.get()).status(id).timeout(100, TimeUnit.SECONDS).retry(5).doOnSuccess(ExportStatusChecker.instance).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new ExportDispatcher(this, 4));
        // Built with this exporter and id, it receives each status that passes the checker.
        CallbackConsumer callbackConsumer = new CallbackConsumer(this, id);
        ConsumerSingleObserver consumerObserver = new ConsumerSingleObserver(callbackConsumer,
                new ExportDispatcher(this, 5));
        retry.subscribe(consumerObserver);
        // Only the latest poll is kept here for cancel to dispose.
        this.subscription = consumerObserver;
    }

    /**
     * Caps the range at now and calls onStart before any request. The camera lookup blocks the
     * calling thread; onErrorComplete turns a failure into an empty result, and blockingGet then
     * returns null, which gives the name "camera".
     */
    public void startExport(MediaExport.MediaKind mediaKind, MediaExport.ExportFormat exportFormat,
                            final long from, long to, String storageId) {
        Intrinsics.checkNotNullParameter(mediaKind, "type");
        Intrinsics.checkNotNullParameter(exportFormat, "format");
        Intrinsics.checkNotNullParameter(storageId, "storageId");
        Timber.d("запрос экспорта: " + mediaKind + "." + exportFormat);
        Timber.d("setTimeRange: %s - %s", AxxonNextDateTime.from(from).toLocalTimeWithSecString(), AxxonNextDateTime.from(to).toLocalTimeWithSecString());
        long time = new Date().getTime();
        this.exportType = mediaKind;
        this.format = exportFormat;
        // E.g. a from ten minutes in the future becomes now. For any kind but VIDEO the end is set
        // equal to the start.
        long clamp = RangesKt.coerceAtMost(from, time);
        this.startTime = clamp;
        this.endTime = this.exportType == MediaExport.MediaKind.VIDEO ? RangesKt.coerceAtMost(to, time) : clamp;
        this.listener.onStart();
        MediaExportParams mediaExportParams = new MediaExportParams();
        mediaExportParams.format = this.format.name();
        Camera camera = (Camera) this.client.getServerInfo().getCamera(this.cameraId).onErrorComplete().blockingGet();
        Object[] args = new Object[2];
        args[0] = this.client.getServer().getName();
        args[1] = camera != null ? camera.name : "camera";
        // The export comment reads "server name - camera name".
        mediaExportParams.comment = String.format("%s - %s", args);
        // Server path: index 0 keeps the start Disposable, index 1 gets the export id and begins
        // polling, and index 2 reports start failures.
        if (this.feature.isPresent()) {
            Single subscribeOn = ((MediaExportApi) this.feature.get()).startExport(this.cameraId, this.startTime, this.endTime, storageId, mediaExportParams).observeOn(
                    AndroidSchedulers.mainThread());
            Single objectStatus = subscribeOn.doOnSubscribe(new ExportDispatcher(this, 0));
            ConsumerSingleObserver consumerObserver = new ConsumerSingleObserver(new ExportDispatcher(this, 1),
                    new ExportDispatcher(this, 2));
            objectStatus.subscribe(consumerObserver);
            this.subscription = consumerObserver;
            return;
        }
        // Without the export API only a still image is saved: a MediaStore Images row is inserted
        // (on the external_primary volume on API 29 and above), a stream is opened, and a frame at
        // from is fetched from the bitmap cache.
        final String fileName = buildFileName(this.startTime);
        ContentResolver contentResolver = this.context.getApplicationContext().getContentResolver();
        Uri contentUri = Build.VERSION.SDK_INT >= 29 ? MediaStore.Images.Media.getContentUri("external_primary") : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentValues contentValues = new ContentValues();
        contentValues.put("_display_name", fileName);
        Uri insert = contentResolver.insert(contentUri, contentValues);
        // A null row or stream fails at these checks with NullPointerException. A
        // FileNotFoundException is rethrown unchecked because startExport declares no checked
        // exceptions.
        Intrinsics.checkNotNull(insert);
        Intrinsics.checkNotNullExpressionValue(insert, "resolver.insert(collection, fileDetails)!!");
        final Uri uri = insert;
        OutputStream openOutputStream;
        try {
            openOutputStream = contentResolver.openOutputStream(uri);
        } catch (FileNotFoundException e) {
            throw rethrow(e);
        }
        Intrinsics.checkNotNull(openOutputStream);
        Intrinsics.checkNotNullExpressionValue(openOutputStream, "resolver.openOutputStream(contentUri)!!");
        final OutputStream outputStream = openOutputStream;
        // A fetch error closes the stream here before index 3 reports it.
        Single fetchBitmap = this.imageLoader.fetchBitmap(this.cameraId, from, 500)
                .doOnError(error -> outputStream.close());
        Consumer<Bitmap> consumer = new Consumer() {
            @Override
            public final void accept(Object bitmap) {
                MediaExporter.writeBitmap(outputStream, MediaExporter.this, uri, fileName, (Bitmap) bitmap);
            }
        };
        ConsumerSingleObserver consumerObserver2 = new ConsumerSingleObserver(consumer,
                new ExportDispatcher(this, 3));
        fetchBitmap.subscribe(consumerObserver2);
        this.subscription = consumerObserver2;
    }

    /**
     * Formats "server name, space, local date-time as yyyy.MM.dd HH.mm.ss in the default time
     * zone, dot, format name". Every ':' in the result, such as one in the server name, becomes
     * '.', so a server "Srv:1" exporting mp4 gives "Srv.1 <date> <time>.mp4".
     */
    private final String buildFileName(long time) {
        String format = String.format("%s %s.%s", this.client.getServer().getName(),
                FastDateFormat.getInstance("yyyy.MM.dd HH.mm.ss", TimeZone.getDefault()).format(time), this.format.name());
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
        return StringsKt.replace(format, ":", ".", false);
    }

    /**
     * Disposes every tracked chain and starts a new set so the exporter can run again. If an
     * export id is set, finish is sent once and the id is cleared, so a second cancel does not
     * send it again. The finish request becomes the new subscription, so a later cancel disposes
     * it.
     */
    @Override
    public void cancel() {
        this.disposables.dispose();
        this.disposables = new CompositeDisposable();
        this.subscription.dispose();
        if (this.feature.isPresent() && !StringUtils.isEmpty(this.exportId)) {
            this.subscription = ((MediaExportApi) this.feature.get()).finish(this.exportId).observeOn(
                    AndroidSchedulers.mainThread()).subscribe(ExportClosedTask.instance, error -> Timber.w(error, "export finish failed"));
            this.exportId = null;
        }
    }

    /** Rethrows a checked exception without declaring it. */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original exception propagates unchanged;
        // callers write "throw rethrow(e)" only so the compiler sees the branch end.
        throw (T) thrown;
    }
}

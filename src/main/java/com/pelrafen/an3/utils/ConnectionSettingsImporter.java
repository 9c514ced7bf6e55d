/*
 * Moves server connection settings in and out of the repository as a JSON array of connection
 * strings. Incoming intents lead to importFromUri, which reads the whole stream as UTF-8 and
 * passes the text to importSettings; tryImportSettings takes a string directly. Both paths post a
 * ConfigImportedEvent carrying the result and the hasDuplicates flag left by importSettings, so
 * that flag is state read right after each import. Export writes the share URIs of local servers,
 * and createQrCode renders one server's share URI as a QR bitmap.
 */
package com.pelrafen.an3.utils;

import android.Manifest;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;

import app.events2.EventBus;

import com.pelrafen.an3.model.Server;

import app.format.ErrorLogger;

import event.ConfigImportedEvent;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;

import com.google.gson.Gson;

import timber.log.Timber;

import com.google.zxing.common.BitMatrix;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.internal.functions.Functions;

import app.storage2.Repository;

import kotlin.io.CloseableKt;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class ConnectionSettingsImporter {
    @NonNull
    private final String serverUrlKey;
    @NonNull
    private final ContentResolver contentResolver;
    @NonNull
    private final Repository db;
    @NonNull
    private final EventBus rxBus;
    @NonNull
    private final Gson gson;
    private final int backgroundColor;
    private final int foregroundColor;

    /**
     * importSettings resets this to false once parsing succeeds and sets it when an imported
     * server matches one already known; the event posting reads it afterwards.
     */
    private boolean hasDuplicates;

    public ConnectionSettingsImporter(@NonNull final Context context, @NonNull final Repository db, @NonNull final EventBus bus, @NonNull final Gson gson) {
        // This text is removed from every imported connection string before a server is built from
        // it.
        this.serverUrlKey = "serverurl";
        this.contentResolver = context.getContentResolver();
        this.db = db;
        this.rxBus = bus;
        this.gson = gson;
        // The white background and black foreground give the rendered QR code dark modules on a
        // light field.
        this.backgroundColor = Color.WHITE;
        this.foregroundColor = Color.BLACK;
    }

    public final void handleIncomingIntent(@NonNull final RxPermissions rxPermissions,
                                           @Nullable final Intent intent) {
        if (intent == null) return;

        // A VIEW intent may carry a content URI, which is read at once through the resolver, or a
        // file URI, which is read only after the storage permission is granted.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            if ("content".equals(intent.getScheme())) {
                try {
                    // The cursor only supplies the display name for the log line; the import
                    // itself reads intent.getData() again.
                    final Cursor cursor = contentResolver.query(intent.getData(), null, null, null, null);
                    int id;
                    String filename = null;
                    try {
                        cursor.moveToFirst();
                        if ((id = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)) >= 0) {
                            filename = cursor.getString(id);
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }

                    Timber.d("Content intent detected: %s : %s : %s : %s",
                            intent.getAction(),
                            intent.getDataString(),
                            intent.getType(),
                            filename);
                    importFromUri(intent.getData());
                } catch (final Exception ex) {
                    ex.printStackTrace();
                }
            } else if ("file".equals(intent.getScheme())) {
                final Uri data = intent.getData();
                final String lastPart = data.getLastPathSegment();

                Timber.d("File intent detected: %s : %s : %s : %s",
                        intent.getAction(),
                        intent.getDataString(),
                        intent.getType(),
                        lastPart);

                // The import waits for the permission answer: a denial imports nothing and posts
                // no event, and stream errors go to ErrorLogger.
                rxPermissions
                    .request(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(granted -> {
                                if (granted) {
                                    importFromUri(data);
                                }
                            },
                            ErrorLogger.instance,
                            Functions.EMPTY_ACTION);
            }
        } else if (Intent.ACTION_SEND.equals(intent.getAction())) {
            final String type = intent.getType();

            // SEND is accepted only for the connection-settings MIME type, and only the first clip
            // item's URI is read; a missing clip, item or URI ends silently.
            if ("application/axxonnext+connectionsettings".equals(type)) {
                final ClipData clipData = intent.getClipData();
                final ClipData.Item item = clipData != null ? clipData.getItemAt(0) : null;
                final Uri uri = item != null ? item.getUri() : null;
                if (uri != null) {
                    importFromUri(uri);
                }
            }
        }
    }

    public final String exportConnectionStrings() {
        // Only servers whose origin is LOCAL are kept, and each share URI is written as an ASCII
        // string into a JSON array. For example, two local servers give a two-element array, and
        // none gives [].
        final Iterable servers = this.db.getServers();
        final ArrayList localServers = new ArrayList();

        for (Object element : servers) {
            final Server server = (Server) element;
            if (Server.Origin.LOCAL == server.getOrigin()) {
                localServers.add(element);
            }
        }

        final ArrayList<String> connectionStrings = new ArrayList<>(localServers.size());
        for (Object element : localServers) {
            connectionStrings.add(((Server) element).getShareUri().toASCIIString());
        }

        final String jsonListWithConnectionStrings = this.gson.toJson(connectionStrings);
        return jsonListWithConnectionStrings;
    }

    public final boolean tryImportSettings(final String input) {
        boolean result;
        try {
            // Any exception from importSettings becomes a false result, and an event is posted
            // either way, so subscribers hear the outcome of every call.
            result = this.importSettings(input);
        } catch (final Exception e) {
            Timber.e(e);
            result = false;
        }

        // hasDuplicates is whatever importSettings left. After an early false return for empty or
        // unparsable input, it still holds the previous import's value.
        this.rxBus.post(new ConfigImportedEvent(result, this.hasDuplicates));
        return result;
    }

    private boolean importSettings(final String input) {
        // Null or empty input returns false before parsing and without touching the repository.
        if (input == null || input.length() == 0) {
            Timber.w("cant import settings: content is empty");
            return false;
        }

        final Timber.Tree appLogger = Timber.asTree();
        appLogger.d(input);

        List connectionStrings;
        try {
            // Gson can return null, for example for the literal null; that gives the same false
            // result as a parse error.
            connectionStrings = (List)this.gson.fromJson(input,
                    (new ConnectionListType()).getType());
            if (connectionStrings == null) {
                throw new Exception("cant import settings: showError parsing input json");
            }
        } catch (final Exception e) {
            Timber.e(e);
            return false;
        }

        appLogger.d("connectionStrings size=%s", String.valueOf(connectionStrings.size()));
        // The flag is reset only after parsing succeeds.
        this.hasDuplicates = false;

        // servers already stored; a server that is already present is not saved again
        final HashSet knownServers = new HashSet();
        // Duplicates are found through Server's equals and hashCode. Because each newly imported
        // server also joins the set, a string repeated within the same input is saved once and
        // flags the rest.
        knownServers.addAll(this.db.getServers());

        for (final String connectionString : (List<String>) connectionStrings) {
            // Each string becomes a local server with id -1 after every case-sensitive occurrence
            // of serverUrlKey is removed; a string containing it twice loses both.
            final Server server = Server.createLocal(-1L,
                    StringsKt.replace(connectionString, this.serverUrlKey, "", false));
            if (knownServers.add(server)) {
                final long savedId = this.db.saveServer(server);
                Timber.d("add server: %d %s", savedId, server.toString());
                continue;
            }
            this.hasDuplicates = true;
            Timber.d("server already in list: %s", server.toString());
        }
        // True means the input parsed, even when the array was empty or every server was a
        // duplicate.
        return true;
    }

    /**
     * The read-permission result for a file intent, for app.playback.CallbackConsumer: the file is
     * imported only when granted (as handleIncomingIntent's own callback does).
     */
    public static void onReadPermissionResult(final ConnectionSettingsImporter importer, final Intent data, final Boolean granted) {
        if (granted) {
            importer.importFromUri(data.getData());
        }
    }

    /**
     * Reads the stream in 8192-char chunks into one string, then imports it. Any exception while
     * opening, reading or saving posts a failed event with hasDuplicates false.
     */
    private final void importFromUri(Uri uri) {
        try {
            final InputStream stream = contentResolver.openInputStream(uri);
            final BufferedReader reader = new BufferedReader(new InputStreamReader(stream, Charsets.UTF_8), 8192);
            final String content;
            try {
                final StringWriter writer = new StringWriter();
                final char[] buffer = new char[8192];
                int read;
                while ((read = reader.read(buffer)) >= 0) {
                    writer.write(buffer, 0, read);
                }
                content = writer.toString();
            } catch (final Throwable t) {
                // closeFinally closes the reader and keeps the original throwable as the primary
                // one; it is then rethrown to the outer catch.
                CloseableKt.closeFinally(reader, t);
                throw t;
            }
            CloseableKt.closeFinally(reader, null);

            // This calls importSettings directly instead of tryImportSettings, so an exception
            // here reaches the outer catch and posts a single failed event.
            boolean importResult = importSettings(content);

            rxBus.post(new ConfigImportedEvent(importResult, hasDuplicates));
        } catch (final Exception e) {
            rxBus.post(new ConfigImportedEvent(false, false));
            Timber.e(e);
        }
    }

    private Bitmap renderBarcode(final String contents, final BarcodeFormat format, final int width, final int height) throws WriterException {
        // UTF-8 is only needed when a character lies outside Latin-1
        String encoding = null;
        // The scan stops at the first such char. With none found, hints stays null and
        // MultiFormatWriter uses its default encoding.
        for (int i = 0; i < contents.length(); i++) {
            if (contents.charAt(i) > 255) {
                encoding = "UTF-8";
                break;
            }
        }

        Hashtable hints = null;
        if (encoding != null) {
            hints = new Hashtable(2);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }

        // The pixel array is sized from the matrix's own width and height, not from the requested
        // ones.
        final BitMatrix matrix = (new MultiFormatWriter()).encode(contents, format, width, height, hints);
        final int matrixWidth = matrix.getWidth();
        final int matrixHeight = matrix.getHeight();
        final int[] pixels = new int[matrixWidth * matrixHeight];

        for (int y = 0; y < matrixHeight; ++y) {
            // Rows are laid out one after another: pixel (x, y) sits at y * width + x, so x=3, y=2
            // in a 1000-wide matrix is index 2003, matching the stride passed to setPixels.
            final int offset = y * matrixWidth;
            for (int x = 0; x < matrixWidth; ++x) {
                pixels[offset + x] = matrix.get(x, y) ? this.foregroundColor : this.backgroundColor;
            }
        }

        final Bitmap bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight);
        return bitmap;
    }

    public final Bitmap createQrCode(final long serverId) {
        final String serverString = this.db.getServer(serverId).getShareUri().toASCIIString();
        Bitmap bitmap;

        try {
            // Renders a 1000 by 1000 QR code; an encoding failure is printed and null is returned,
            // so callers must allow for no bitmap.
            bitmap = this.renderBarcode(serverString, BarcodeFormat.QR_CODE, 1000, 1000);
        } catch (final WriterException e) {
            e.printStackTrace();
            bitmap = null;
        }

        return bitmap;
    }

    /**
     * Imports the config string handed back by the old app; the outcome is posted as a
     * ConfigImportedEvent.
     */
    public final boolean importConfig(final String config) {
        return tryImportSettings(config);
    }

    /** The stored servers as a connection-settings file body. */
    public final String exportSettings() {
        return exportConnectionStrings();
    }
}

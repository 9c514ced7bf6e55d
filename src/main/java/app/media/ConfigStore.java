/*
 * Persists one JSON config object per server in a directory and reads it back as an RxJava Single.
 * The file name comes from hashing the server URL and version, so readConfig and writeConfig use
 * the same path for the same server. Reads parse leniently with Gson into the type held by the
 * TypeToken. Writes first try a blocking read and log any failure, then overwrite the file. A
 * static Disposable holds one running load at a time and disposes the previous one when it is
 * replaced.
 */
package app.media;

import app.env.Environment;

import com.pelrafen.an3.model.Server;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import unnamed.StringBuilders;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.util.logging.Logger;

public class ConfigStore<T> {

    /**
     * Carries the full generic type for Gson, because T itself is erased at runtime.
     */
    private TypeToken<T> typeToken;
    private final String directory;

    /**
     * Starts as the empty disposable, so the first replaceDisposable can dispose it without a null
     * check.
     */
    private static io.reactivex.rxjava3.disposables.Disposable disposable = io.reactivex.rxjava3.internal.disposables.EmptyDisposable.INSTANCE;

    private static final Logger logger = Logger.getLogger(ConfigStore.class.getName());

    /**
     * A missing file, an I/O error or malformed JSON becomes a failed Single instead of being
     * thrown to the caller.
     */
    public io.reactivex.rxjava3.core.Single<T> readConfig(Server server) {
        GsonBuilder builder = new GsonBuilder();
        builder.setLenient();
        Gson converter = builder.create();

        String file = configFilePath(server);
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            byte[] stringBytes = new byte[fileInputStream.available()];
            fileInputStream.read(stringBytes, 0, fileInputStream.available());
            fileInputStream.close();
            String input = new String(stringBytes);
            JsonReader jsonReader = new JsonReader(new StringReader(input));
            // Lenient mode lets the reader accept JSON that strict parsing would reject.
            jsonReader.setLenient(true);
            T config = converter.fromJson(jsonReader, typeToken.getType());
            return io.reactivex.rxjava3.core.Single.just(config);
        } catch (Exception exception) {
            return io.reactivex.rxjava3.core.Single.error(exception);
        }
    }


    public ConfigStore(String directory, TypeToken<T> t) {
        Environment.init();
        this.typeToken = t;
        this.directory = directory;
    }

    private String configFilePath(Server server) {
        // Example: a URL hash of 10 and a version hash of 5 give "<directory>/15.config"; if the
        // int sum overflows it wraps, and the name can be negative.
        int urlHash = server.getUrl().hashCode();
        int hash = urlHash + server.getVersion().hashCode();
        return String.format(
                "%s/%d.config",
                directory,
                hash);
    }


    /**
     * Disposes the held disposable before storing the new one; passing the one already held
     * disposes it and keeps it.
     */
    public static void replaceDisposable(io.reactivex.rxjava3.disposables.Disposable d) {
        disposable.dispose();
        disposable = d;
    }

    /**
     * Same as replaceDisposable: a new load cancels the one still running.
     */
    public static void onLoadStarted(io.reactivex.rxjava3.disposables.Disposable d) {
        replaceDisposable(d);
    }

    /**
     * Same as writeConfig.
     */
    public void save(Server server, T config) {
        writeConfig(server, config);
    }

    /**
     * Same as writeConfig.
     */
    public void saveConfig(Server server, T config) {
        writeConfig(server, config);
    }

    public void writeConfig(Server server, T config) {

        String targetFile = configFilePath(server);

        try {
            // blockingGet rethrows a failed read; catching it here lets the write below go ahead
            // when the file is missing or broken.
            this.readConfig(server).blockingGet();
        } catch (Throwable e) {
            logger.severe(StringBuilders.newStringBuilder("error when read config: ").append(e.getMessage()).toString());
        }
        try {
            // Serialization uses a default Gson, not the lenient one used for reading.
            Gson gson = new Gson();
            String output = gson.toJson(config);
            FileOutputStream fileOutputStream = new FileOutputStream(targetFile);
            fileOutputStream.write(output.getBytes());
            fileOutputStream.close();
        } catch (Exception exception) {
            logger.severe(StringBuilders.newStringBuilder("error when save new config: ").append(exception.getMessage()).toString());
        }
    }
}

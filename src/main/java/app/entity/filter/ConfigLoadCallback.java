/*
 * Holds one RxJava callback per configuration-loading step of a CameraSource's session, with mode
 * choosing the step. Loading from cache or network logs and stores the entity list. It rebuilds
 * the session's root node and layout source, and saves the list to the entity cache, or an empty
 * list on error. Mode 7 schedules a delayed background reload, and that reload reports back
 * through mode 8 of this same class.
 */
package app.entity.filter;

import com.pelrafen.an3.model.axxonnext.CameraSortFunctions;
import com.pelrafen.an3.model.intellect.Entity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.media.ConfigStore;

/**
 * Every mode reads its session through holder, so holder must have a non-null session before
 * accept runs.
 */
public final class ConfigLoadCallback implements io.reactivex.rxjava3.functions.Consumer {
  public final IntellectSession.CameraSource holder;
  public final int mode;

  /**
   * The switch has only a default branch, so every mode stores holder the same way.
   */
  public ConfigLoadCallback(IntellectSession.CameraSource holder, int mode) {
    this.mode = mode;
    switch (mode) {
      default:
        this.holder = holder;
        return;
    }
  }

  @Override
  public final void accept(Object o) {
    // Modes 0 and 1 only log, and ignore the list they receive.
    switch (this.mode) {
      case 0:
        IntellectSession.CameraSource source = this.holder;
        List list = (List) o;
        source.session.log.info("configuration loaded from CACHE");
        return;

      case 1:
        source = this.holder;
        list = (List) o;
        source.session.log.info("configuration loaded from NETWORK");
        return;

      // Only entities whose id starts with FIRSERVER set up a face feed. The numeric camera id
      // parsed from the entity id is passed as a string, with the server URL, to a new
      // FaceRepository. If parsing or construction throws, cameraFeed keeps its previous value.
      case 2:
        source = this.holder;
        Entity entity = (Entity) o;
        if (entity.id.startsWith("FIRSERVER"))
          try {
            int id = CameraSortFunctions.getIntCameraIdIntellect(entity.id);
            source.session.cameraFeed = new FaceRepository(source.session.apiFactory,
                    source.session.server.getUrl(),
                    String.valueOf(id));
          } catch (Exception e) {
            // ignored
          }
          return;

      case 3:
        source = this.holder;
        entity = (Entity) o;
        IntellectSession.CameraSource.loadStreamingServer(source, entity);
        return;

      // The list becomes session.entities before CameraGroupProvider and LayoutSource are built,
      // so both are created after the new entities are in place.
      case 4:
        source = this.holder;
        list = (List) o;
        source.session.entities = list;
        source.session.rootNode = new CameraGroupProvider(source, list);
        source.session.layoutSource = source.session.new LayoutSource();
        return;

      case 5:
        source = this.holder;
        list = (List) o;
        source.session.entityCache.save(source.session.server, list);
        return;

      // A failed load overwrites the cached configuration for this server with an empty list.
      case 6:
        source = this.holder;
        Throwable throwable = (Throwable) o;
        source.session.entityCache.save(source.session.server, Collections.<Entity>emptyList());
        return;

      case 7:
        source = this.holder;
        list = (List) o;
        // reload in the background after a delay that depends on the configuration size
        final boolean tripleWidth = list.size() < 16;
        // The threshold is 16 entities. With 10 entities the timer fires after 1 second, and with
        // 40 entities after 8 seconds.
        final io.reactivex.rxjava3.core.Single single = io.reactivex.rxjava3.core.Single.timer(tripleWidth ? 1 : 8, TimeUnit.SECONDS);
        // EntityTransform mode 3 ignores the timer's Long and returns owner.fetchObjects(), which
        // flatMap subscribes to.
        io.reactivex.rxjava3.functions.Function fetch = new EntityTransform(source, 3);

        io.reactivex.rxjava3.core.Single objectsSingle = new io.reactivex.rxjava3.internal.operators.single.SingleFlatMap(single, fetch);
        // Despite the name, this is the success hook: mode 8 reaches the default branch and logs
        // the silent server load.
        io.reactivex.rxjava3.functions.Consumer errorCallback = new ConfigLoadCallback(source,8);
        io.reactivex.rxjava3.core.Single cache = new io.reactivex.rxjava3.internal.operators.single.SingleDoOnSuccess(objectsSingle, errorCallback);
        // On subscription, the upstream Disposable is handed to ConfigStore.replaceDisposable.
        io.reactivex.rxjava3.core.Single disposable = new io.reactivex.rxjava3.internal.operators.single.SingleDoOnSubscribe(cache, (io.reactivex.rxjava3.functions.Consumer<io.reactivex.rxjava3.disposables.Disposable>) ConfigStore::replaceDisposable);
        io.reactivex.rxjava3.functions.Consumer successCallback = NoopListConsumer.instance;
        io.reactivex.rxjava3.functions.Consumer errorCallback1 = (io.reactivex.rxjava3.functions.Consumer<Throwable>) Throwable::printStackTrace;
        // The success consumer discards the list, and errors are only printed, so a failed reload
        // changes no session state here.
        disposable.subscribe(new io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver(successCallback, errorCallback1));
        return;

      default:
        source = this.holder;
        final String error = "configuration silently loaded from SERVER";
        source.session.log.info(error);
        return;
    }
  }

}

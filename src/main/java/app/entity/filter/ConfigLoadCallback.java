package app.entity.filter;

import com.pelrafen.an3.model.axxonnext.CameraSortFunctions;
import com.pelrafen.an3.model.intellect.Entity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.media.ConfigStore;

public final class ConfigLoadCallback implements L6.d_2 {
  public final IntellectSession.CameraSource holder;
  public final int mode;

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
    // Modes 0, 1 and 8 only log where the configuration came from; mode 8 reaches the default
    // branch.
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

      case 2:
        source = this.holder;
        Entity entity = (Entity) o;
        // Only ids starting with "FIRSERVER" (case-sensitive) replace the camera feed; if the id
        // cannot be turned into a number, cameraFeed keeps its previous value.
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

      case 4:
        source = this.holder;
        list = (List) o;
        // The list is stored on the session first, and the provider is built from that same list
        // before the config handler is replaced.
        source.session.entities = list;
        source.session.cameraProvider = new EntityCameraProvider(source, list);
        source.session.configHandler = source.session.new ConfigHandler();
        return;

      case 5:
        source = this.holder;
        list = (List) o;
        source.session.entityCache.save(source.session.server, list);
        return;

      case 6:
        source = this.holder;
        Throwable throwable = (Throwable) o;
        // A failed load overwrites the cached configuration for this server with an empty list.
        source.session.entityCache.save(source.session.server, Collections.<Entity>emptyList());
        return;

      case 7:
        source = this.holder;
        list = (List) o;
        // reload in the background after a delay that depends on the configuration size
        final boolean tripleWidth = list.size() < 16;
        final H6.s_2 single = H6.s_2.B(tripleWidth ? 1 : 8, TimeUnit.SECONDS);
        // Mode 3 ignores its input and returns owner.fetchObjects().
        L6.e_2 fetch = new EntityTransform(source, 3);

        H6.s_2 objectsSingle = new V6.j_2(single, fetch);
        // Mode 8 only logs the SERVER message.
        L6.d_2 errorCallback = new ConfigLoadCallback(source,8);
        H6.s_2 cache = new V6.i_2(objectsSingle, errorCallback);
        H6.s_2 disposable = new V6.h_2(cache, (L6.d_2<I6.c_2>) ConfigStore::replaceDisposable);
        // Successful results are dropped and errors are only printed.
        L6.d_2 successCallback = NoopListConsumer.instance;
        L6.d_2 errorCallback1 = (L6.d_2<Throwable>) Throwable::printStackTrace;
        disposable.e(new P6.g_2(successCallback, errorCallback1));
        return;

      default:
        source = this.holder;
        final String error = "configuration silently loaded from SERVER";
        source.session.log.info(error);
        return;
    }
  }

}

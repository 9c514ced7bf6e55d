/*
 * Stores app data in SQLite through Cupboard. The constructor creates DatabaseHelper, which
 * publishes the shared Cupboard, then opens a writable database and wraps it in store, through
 * which the other methods read and write. Servers are saved with rules per origin, and
 * syncCloudServers brings the stored cloud servers in line with a fetched list. Most lookups load
 * a whole table through queryAll and scan it in memory. close closes the handle that store uses.
 */
package app.storage2;

import com.annimon.stream.Stream;

import nl.qbusict.cupboard.CupboardFactory;
import nl.qbusict.cupboard.DatabaseCompartment;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelrafen.an3.model.Server;
import com.pelrafen.an3.model.ServerSetting;
import com.pelrafen.an3.model.WidgetData;
import com.pelrafen.an3.model.face.Person;
import com.pelrafen.an3.model.intellect.PersonDetail;
import com.pelrafen.an3.model.push.PushEvent;
import kotlin.NoWhenBranchMatchedException;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

public final class AppRepository implements Repository {
  private final Logger logger;
  private final SQLiteDatabase db;
  private DatabaseCompartment store;

  public AppRepository(final Context context) {
    super();

    // DatabaseHelper's constructor registers the shared Cupboard that is read below, so it
    // must be built before store.
    final SQLiteOpenHelper helper = new DatabaseHelper(context);
    // getWritableDatabase makes the helper run onCreate or onUpgrade when the file is new or
    // older, so tables exist before store is built.
    db = helper.getWritableDatabase();

    store = new DatabaseCompartment(Objects.requireNonNull(CupboardFactory.cupboard()), db);
    logger = Logger.getLogger(AppRepository.class.getName());
  }

  @Override
  public final long saveServer(final Server s) {
    long result;
    switch (s.getOrigin()) {
      case LOCAL:
        Long _id = s.getId();
        // An id of -1 marks a new local server, which gets one more than the largest local id:
        // stored local ids 1 and 4 give 5, and no local servers give 1. Any other id, including
        // null, goes to put unchanged.
        if (_id != null && _id == -1) {
          // new local server: its id is derived from the ids of the existing local servers
          Long value = (Long) Stream.of(getServers())
                  .filter(LocalServerFilter.INSTANCE)
                  .max(ServerIdComparator.INSTANCE)
                  .map(ServerIdPlusOne.INSTANCE)
                  .orElse(1L);
          Objects.requireNonNull(value);
          s.setId(value);
        }
        result = this.store.put(s);
        break;
      case DEMO:
        // For a DEMO server an existing row is kept and only version and online are copied from s,
        // so its other stored fields survive.
        Server oldServer2 = this.store.get(Server.class, s.getId());
        if (oldServer2 == null) {
          result = this.store.put(s);
          break;
        }
        oldServer2.setVersion(s.getVersion());
        oldServer2.setOnline(s.getOnline());
        result = this.store.put(oldServer2);
        break;
      case CLOUD:
        result = this.store.put(s);
        break;
      case UNKNOWN:
        throw new IllegalArgumentException();
      default:
        throw new NoWhenBranchMatchedException();
    }
    return result;

  }

  /**
   * This makes two passes over the stored cloud servers. The first deletes those whose id is
   * absent from newServers; the second puts each new server with no stored match on id, online
   * flag and url. Example: stored ids 1 and 2 with new ids 2 (unchanged) and 3 deletes 1, puts 3
   * and returns true, while identical lists return false.
   */
  @Override
  public final boolean syncCloudServers(List<? extends Server> newServers) {
    boolean result = false;
    final ArrayList<Server> oldCloudServers = new ArrayList<>();
    Iterator<Server> it4 = this.getServers().iterator();
    while (it4.hasNext()) {
      Server element = it4.next();
      if (element.getOrigin() == Server.Origin.CLOUD)
        oldCloudServers.add(element);
    }
    for (final Server oldCloudServer : oldCloudServers) {
      boolean isExistsNewCloudServer = false;
      for (Server newCloudServer : newServers) {
        if (Objects.equals(newCloudServer.getId(), oldCloudServer.getId())) {
          isExistsNewCloudServer = true;
          break;
        }
      }
      if (!(isExistsNewCloudServer)) {
        String string = "delete excess cloud server " + oldCloudServer.getName();
        Timber.d(string, new Object[0]);
        // deleteServer reloads the row by id and, since its origin is CLOUD, deletes it.
        this.deleteServer(oldCloudServer.getId().longValue());
        result = true;
      }
    }
    for (final Server newCloudServer : newServers) {
      boolean isExistsCloudServer = false;
      for (Server oldCloudServer : oldCloudServers) {
        // A changed url or online flag counts as no match, so that server is written again under
        // the same id.
        if (Objects.equals(oldCloudServer.getId(), newCloudServer.getId())
                && oldCloudServer.getOnline() == newCloudServer.getOnline()
                && Objects.equals(oldCloudServer.getUrl(), newCloudServer.getUrl())) {
          isExistsCloudServer = true;
          break;
        }
      }
      if (!(isExistsCloudServer)) {
        String string = "add new cloud server " + newCloudServer.getName();
        Timber.d(string, new Object[0]);
        this.store.put(newCloudServer);
        result = true;
      }
    }
    return result;

  }

  /**
   * Reads every row of the class through a cursor that try-with-resources closes once the list is
   * built.
   */
  private final <T> List<T> queryAll(final Class<T> aClass) {
    store.query(aClass).get();
    try (Cursor c = this.store.query(aClass).getCursor()) {
      List<T> value = CupboardFactory.cupboard().withCursor(c).list(aClass);
      return value;
    }
  }


  @Override
  public final WidgetData getWidgetData(final int widgetId) {
    final List widgetDataList = this.queryAll(WidgetData.class);
    final Iterator it2 = widgetDataList.iterator();
    Object elem;
    WidgetData it;
    while (true) {
      if (!it2.hasNext()) {
        elem = null;

        break;
      }

      elem = it2.next();


      it = (WidgetData) elem;
      if (!(widgetId == it.get_id())) {
        continue;
      }

      break;
    }
    final WidgetData result = (WidgetData) elem;
    return result == null ? new WidgetData() : result;
  }

  public final void close() {
    db.close();

  }

  @Override
  public final void savePersons(List<Person> persons) {
    this.store.put(persons);

  }

  /**
   * Throws NullPointerException when no server has this id.
   */
  @Override
  public final Server getServer(long id) {
    Server server = this.store.get(Server.class, id);
    return Objects.requireNonNull(server);

  }

  @Override
  public final void clearPersons() {
    // A null selection deletes every row of both tables.
    this.store.delete(Person.class, (String) null);
    this.store.delete(PersonDetail.class, (String) null);

  }

  /**
   * DEMO servers cannot be deleted and UNKNOWN ones are rejected; an id with no row is only
   * logged.
   */
  @Override
  public final void deleteServer(long id) {
    Server server = store.get(Server.class, id);
    if (server != null) {
      Server.Origin origin = server.getOrigin();
      switch (origin) {
        case LOCAL:
        case CLOUD:
          store.delete(Server.class, id);
          break;
        case DEMO:
          throw new UnsupportedOperationException();
        case UNKNOWN:
          throw new IllegalArgumentException();
      }
    } else
      logger.severe("attempt to delete unknown server");

  }

  @Override
  public final void saveWidgetData(WidgetData widgetData) {
    store.put(widgetData);

  }

  public final void deleteWidgetData(int widgetId) {
    store.delete(WidgetData.class, widgetId);

  }

  @Override
  public final void savePersonDetails(List<? extends PersonDetail> personDetails) {
    this.store.put(personDetails);

  }

  @Override
  public final void insertPushEvent(PushEvent pushEvent) {
    this.store.put(pushEvent);

  }

  /**
   * Insert and update differ only in name, since both call put on the event.
   */
  @Override
  public final void updatePushEvent(PushEvent pushEvent) {
    this.store.put(pushEvent);

  }

  @Override
  public final void deletePushEvent(PushEvent pushEvent) {
    this.store.delete(pushEvent);
  }

  /**
   * Returns the stored setting whose _id equals id, or a new ServerSetting(id) that stays unsaved
   * until saveServerSetting is called.
   */
  @Override
  public final ServerSetting getServerSetting(long id) {
    Object element;
    Iterable settings = this.queryAll(ServerSetting.class);
    Iterator iterator = settings.iterator();

    while (true) {
      if (!iterator.hasNext()) {
        element = null;
        break;
      }

      element = iterator.next();

      long settingId = ((ServerSetting) element)._id;

      if (settingId == id) {

        break;
      }
    }

    ServerSetting serverSetting = (ServerSetting) element;

    return serverSetting != null ? serverSetting : new ServerSetting(id);
  }

  @Override
  public final void saveServerSetting(ServerSetting setting) {
    this.store.put(setting);

  }

  @Override
  public final com.pelrafen.an3.model.DewarpState getDewarpState(long serverId, String cameraId) {
    // Both columns must match, and get yields a matching row or null.
    return store.query(com.pelrafen.an3.model.DewarpState.class)
        .withSelection("serverId = ? AND cameraId = ?", String.valueOf(serverId), cameraId).get();
  }

  @Override
  public final void saveDewarpState(com.pelrafen.an3.model.DewarpState state) {
    // Reusing the saved row's _id makes put overwrite that row instead of adding a second one for
    // the same server and camera.
    com.pelrafen.an3.model.DewarpState saved = getDewarpState(state.serverId, state.cameraId);
    if (saved != null) state._id = saved._id;
    store.put(state);
  }

  /**
   * Matches guid ignoring case and returns null when no detail matches.
   */
  @Override
  public final PersonDetail findPersonDetail(final String strId) {
    Object element;
    Iterable details = this.queryAll(PersonDetail.class);
    Iterator iterator = details.iterator();
    while (true) {
      if (iterator.hasNext()) {
        element = iterator.next();
        String guid = ((PersonDetail) element).guid;
        boolean matches = guid.equalsIgnoreCase(strId);
        if (!(matches))
          continue;
        break;
      }
      element = null;
      break;
    }
    return (PersonDetail) element;

  }

  @Override
  public final List<Server> getServers() {
    this.store.query(Server.class).get();
    // A new list is built on each call, so callers may change it without affecting stored rows.
    final ArrayList<Server> value = new ArrayList<>();
    try (Cursor cursor = this.store.query(Server.class)
            .getCursor()) {
      Iterator iterator = CupboardFactory.cupboard().withCursor(cursor).iterate(Server.class).iterator();
      while (iterator.hasNext()) {
        Server it = (Server) iterator.next();
        value.add(it);
      }
    }
    return value;

  }

  @Override
  public final List<Person> getPersons() {
    return this.queryAll(Person.class);

  }

  @Override
  public final List<PushEvent> getPushEvents() {
    return this.queryAll(PushEvent.class);

  }
}

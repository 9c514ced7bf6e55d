package app.storage2;

import com.pelrafen.an3.model.Server;
import com.pelrafen.an3.model.ServerSetting;
import com.pelrafen.an3.model.WidgetData;
import com.pelrafen.an3.model.face.Person;
import com.pelrafen.an3.model.intellect.PersonDetail;
import com.pelrafen.an3.model.push.PushEvent;

import java.util.List;

/**
 * Storage of servers, their settings, widgets, persons and push events.
 */
public interface Repository {
  public long saveServer(Server server);

  public void deleteServer(long id);

  public void savePersons(List<Person> list);

  public void clearPersons();

  public void savePersonDetails(List<? extends PersonDetail> list);

  public void insertPushEvent(PushEvent pushEvent);

  public void updatePushEvent(PushEvent pushEvent);

  public void deletePushEvent(PushEvent pushEvent);

  public PersonDetail findPersonDetail(String strId);

  public List<Server> getServers();

  public Server getServer(long id);

  public List<Person> getPersons();

  public List<PushEvent> getPushEvents();

  /**
   * The int is a widget id.
   */
  public WidgetData getWidgetData(int widgetData);

  public void saveWidgetData(WidgetData widgetData);

  /** Drops the settings saved for a widget. */
  public void deleteWidgetData(int widgetId);

  public ServerSetting getServerSetting(long id);

  public void saveServerSetting(ServerSetting setting);

  /** The dewarp view kept for a camera of a server, or null when none was saved. */
  public com.pelrafen.an3.model.DewarpState getDewarpState(long serverId, String cameraId);

  /** Keeps the state as the row of its serverId and cameraId, replacing one saved before. */
  public void saveDewarpState(com.pelrafen.an3.model.DewarpState state);

  /** getServerSetting and saveServerSetting under the names the events list calls them by. */
  default ServerSetting getSetting(long id) {
    return getServerSetting(id);
  }

  default void saveSetting(ServerSetting setting) {
    saveServerSetting(setting);
  }

  /**
   * Returns true if any stored cloud server was deleted or saved.
   */
  public boolean syncCloudServers(List<? extends Server> newServers);
}

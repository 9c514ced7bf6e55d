/*
 * Opens the push-event list the way a user does, through the server list's bottom-bar menu, after
 * storing pushes straight into the repository. Tests check that the list's view mode is stored
 * apart from the alarm events' mode, and that a push can be searched, opened, selected and
 * deleted. openThenDelete holds the shared tap, detail, long-press and delete steps. It takes the
 * selection action to use: one test deletes the selected push, the other deletes the pushes of
 * servers that are no longer listed.
 */
package com.pelrafen.an3.screens.push_events;

import static com.pelrafen.an3.screens.servers.ConnectTest.await;
import static com.pelrafen.an3.screens.servers.ConnectTest.instance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.alarm.EventDetailFragment;
import app.storage2.Repository;

import com.pelrafen.an3.App;
import com.pelrafen.an3.R;
import com.pelrafen.an3.model.Server;
import com.pelrafen.an3.model.axxonnext.AxxonNextDateTime;
import com.pelrafen.an3.model.push.PushEvent;
import com.pelrafen.an3.screens.servers.ConnectTest;
import com.pelrafen.an3.screens.servers.ServersActivity;
import com.pelrafen.an3.utils.Prefs;
import com.pelrafen.an3.utils.ViewModeIcons;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import kotlinx.android.synthetic.main.servers_activity.ServersActivityViewsKt;
import stubs.server.StandInServer;

/** A stored push is listed in the push-event list that the server list's menu opens, a tap opens its detail, and deleting it after a long press removes it; the list keeps its own view mode. */
@RunWith(RobolectricTestRunner.class)
public class PushEventsTest {

    @After
    public void stopServers() {
        StandInServer.stop();
    }

    /** The menu of the selection's action bar (its items sit in the bar or its overflow), or null. */
    private static Menu selectionMenu(View view) {
        // The bar is recognised by its menu holding delete_selected, so other menus in the window
        // are passed over.
        if (view instanceof ActionMenuView && ((ActionMenuView) view).getMenu().findItem(R.id.delete_selected) != null) return ((ActionMenuView) view).getMenu();
        // Searches depth first; the loop condition makes a view that is not a group end the search
        // with no children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Menu found = selectionMenu(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Opens the push-event list from the server list's menu. */
    private static PushEventsActivity openList() {
        // Marks the intro as shown before the server list opens.
        App.requirePrefs((App) RuntimeEnvironment.getApplication()).setIntroShown(true);
        FragmentActivity servers = Robolectric.buildActivity(ServersActivity.class).setup().visible().get();
        // The menu action starts the list's activity; Robolectric records the intent instead of
        // launching it.
        ServersActivityViewsKt.getBottomAppbar(servers).getMenu().performIdentifierAction(R.id.eventsUpdaterInOverflowMenu, 0);
        Intent open = Shadows.shadowOf(servers).getNextStartedActivity();
        // Builds the push-event list from the recorded intent, so it gets whatever extras the
        // server list put in.
        return Robolectric.buildActivity(PushEventsActivity.class, open).setup().visible().get();
    }

    @Test
    public void theListKeepsItsOwnViewMode() {
        Prefs prefs = App.requirePrefs((App) RuntimeEnvironment.getApplication());
        // The two modes are set to different values, so a list that read the alarm events' mode
        // would show LIST.
        prefs.setAlarmEventsAppearance(ViewModeIcons.ViewType.LIST.ordinal());
        prefs.setPushEventsAppearance(ViewModeIcons.ViewType.TAPE.ordinal());
        RecyclerView rv = openList().findViewById(R.id.rv);
        // The first row's view type is the mode the list uses.
        assertEquals(ViewModeIcons.ViewType.TAPE.ordinal(), rv.getAdapter().getItemViewType(0));
        assertEquals("the events list's mode is its own", ViewModeIcons.ViewType.LIST.ordinal(), prefs.getAlarmEventsAppearance());
    }

    /** Stores a push of camera 1 "Gate" of the server with the given id, ten minutes old. */
    private static void storePush(Repository db, long serverId) {
        // The server id goes in as text, and the timestamp is now minus 600,000 ms, ten minutes
        // earlier.
        db.insertPushEvent(PushEvent.fromData(Map.of("alertId", "alert-7", "cameraId", "hosts/SERVER1/DeviceIpint.1/SourceEndpoint.video:0:0",
                "cameraName", "Gate", "serverId", "" + serverId, "serverName", "Office",
                "timestamp", new AxxonNextDateTime(System.currentTimeMillis() - 600_000).toString())));
    }

    /** Taps the list's only push, sees its detail open and closes it, then long-presses the push and picks the selection's action. */
    private static void openThenDelete(PushEventsActivity list, int action) throws InterruptedException {
        RecyclerView rv = list.findViewById(R.id.rv);
        // Waits until the first row is bound and takes its content container, the part that takes
        // the tap.
        View row = await(() -> rv.getChildCount() > 0 ? rv.getChildAt(0).findViewById(R.id.content_container) : null);
        row.performClick();
        // Waits for an EventDetailFragment among the list's fragments, or null while none is added
        // yet.
        DialogFragment detail = await(() -> (DialogFragment) list.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof EventDetailFragment).findFirst().orElse(null));
        assertNotNull("a tap opens the event's detail", detail);
        detail.dismiss();

        // performLongClick returns true only when a listener handled the long press.
        assertTrue(row.performLongClick());
        Menu selection = await(() -> selectionMenu(list.getWindow().getDecorView()));
        assertNotNull("a long press starts the selection with its actions", selection);
        // Runs the action the caller picked: delete_selected or delete_unknown_servers.
        selection.performIdentifierAction(action, 0);
        assertNotNull("the deleted push leaves the list", await(() -> rv.getAdapter().getItemCount() == 0 ? true : null));
        // Checks the repository as well as the adapter, so a deletion only from the screen would
        // fail.
        assertTrue("and the table", instance(Repository.class).getPushEvents().isEmpty());
    }

    @Test
    public void aStoredPushIsListedAndDeleted() throws Exception {
        // Puts the login root:root into the address, before the host.
        String url = StandInServer.start("axxonnext").replace("http://", "http://root:root@");
        Repository db = instance(Repository.class);
        // saveServer returns the new server's id, so the stored push belongs to a listed server.
        storePush(db, db.saveServer(Server.createLocal(Server.INVALID_ID, url, "Office")));
        PushEventsActivity list = openList();
        RecyclerView rv = list.findViewById(R.id.rv);
        // Waits for the first row's title view.
        TextView title = await(() -> rv.getChildCount() > 0 ? rv.getChildAt(0).findViewById(R.id.title) : null);
        // contentEquals compares the shown text as a CharSequence, whatever kind it is.
        assertNotNull("the push is listed with its camera's name shown", await(() -> "Gate".contentEquals(title.getText()) && title.isShown() ? true : null));
        // a search matching no push shows none, and the keyboard stays up while it is typed
        SearchView search = ConnectTest.openSearch(list, ((Toolbar) list.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menuSearch));
        // The only push stored is camera Gate's, so the query Parking matches nothing.
        search.setQuery("Parking", false);
        assertNotNull(await(() -> rv.getChildCount() == 0 ? true : null));
        // The keyboard must still show after the list has filtered.
        assertTrue(ConnectTest.keyboardShown(list));
        // An empty query shows the push again before it is opened and deleted.
        search.setQuery("", false);
        assertNotNull(await(() -> rv.getChildCount() > 0 ? true : null));
        openThenDelete(list, R.id.delete_selected);
    }

    @Test
    public void aPushOfARemovedServerOpensAndGoesWithTheRemovedServersEvents() throws Exception {
        // No server is saved with id 999 in this test, so the push belongs to no listed server.
        storePush(instance(Repository.class), 999);
        openThenDelete(openList(), R.id.delete_unknown_servers);
    }
}

package com.pelrafen.an3.screens.servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import app.server.ClientHolder;
import app.storage2.Repository;

import com.pelrafen.an3.App;
import com.pelrafen.an3.R;
import com.pelrafen.an3.model.Server;
import com.pelrafen.an3.screens.main_activity.MainActivity;

import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.kodein.di.KodeinAwareKt;
import org.kodein.di.TypesKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StandInServer;

/** Tapping a server in the list connects to it and opens the main screen with the client set. */
@RunWith(RobolectricTestRunner.class)
public class ConnectTest {

    @After
    public void stopServers() {
        StandInServer.stop();
    }

    public static <T> T instance(Class<T> type) {
        App app = (App) RuntimeEnvironment.getApplication();
        // TT(type) gives Kodein the type token it looks the instance up by; the tag is null.
        return KodeinAwareKt.getDirect(app.getKodein()).Instance(TypesKt.TT(type), null);
    }

    public static <T> T await(Supplier<T> found) throws InterruptedException {
        // Polls at most 200 times, 100 ms apart, which is about 20 s plus the looper work.
        for (int i = 0; i < 200; i++) {
            // Runs the main thread's queued tasks before each check, so UI work posted from other
            // threads can show.
            ShadowLooper.idleMainLooper();
            T value = found.get();
            // Returns the first non-null value; suppliers answer null for "not yet", hence the "?
            // true : null" idiom in the tests.
            if (value != null) return value;
            Thread.sleep(100);
        }
        // null after the last try, which callers pass to assertNotNull to fail with a message.
        return null;
    }

    /** Opens a search item and taps its field as a user does: the field takes the focus and the keyboard shows; returns the search. */
    public static SearchView openSearch(Activity screen, MenuItem item) {
        // Expanding the item creates its search view.
        item.expandActionView();
        SearchView search = (SearchView) item.getActionView();
        // The text field is looked up by the id the appcompat SearchView gives it.
        View field = search.findViewById(androidx.appcompat.R.id.search_src_text);
        assertTrue(field.requestFocus());
        // Robolectric's activity shadow is told the field has the focus, as a real tap would give
        // it.
        Shadows.shadowOf(screen).setCurrentFocus(field);
        // keyboardShown reads the visibility this call sets in the shadow InputMethodManager.
        screen.getSystemService(InputMethodManager.class).showSoftInput(field, 0);
        return search;
    }

    /** Whether the keyboard shows on the screen. */
    public static boolean keyboardShown(Activity screen) {
        return Shadows.shadowOf(screen.getSystemService(InputMethodManager.class)).isSoftInputVisible();
    }

    /** Measures and lays out a list at the test screen's width, so that it binds its rows down to that height. */
    public static void layOut(View list, int height) {
        // 1080 px wide and the given height, both exact.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
    }

    public static View withText(View view, String text) {
        // Depth first, returning the first TextView whose text equals the given text, or null;
        // contentEquals copes with styled text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The clickable row around a view: the view itself or its nearest parent with a click listener. */
    public static View row(View view) {
        View row = view;
        while (!row.hasOnClickListeners() && row.getParent() instanceof View) row = (View) row.getParent();
        return row;
    }

    /** The view itself or its first descendant with a click listener, or null. */
    public static View clickable(View view) {
        // Pre-order: a view is checked before its children, and earlier children before later
        // ones.
        if (view.hasOnClickListeners()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Lists a server with the given login on the stand-in server, opens the list and taps the server. */
    public static Activity tapServer(String login) throws InterruptedException {
        return tapServer(login, "axxonnext");
    }

    /** The same on a stand-in server of the given kind (axxonnext or intellect). */
    public static Activity tapServer(String login, String kind) throws InterruptedException {
        String url = StandInServer.start(kind).replace("http://", "http://" + login + "@");
        instance(Repository.class).saveServer(Server.createLocal(Server.INVALID_ID, url, "Office"));
        // Marks the intro as shown, so the server list is the screen that opens.
        App.requirePrefs((App) RuntimeEnvironment.getApplication()).setIntroShown(true);

        Activity servers = Robolectric.buildActivity(ServersActivity.class).setup().visible().get();
        // Waits until a view showing "Office" is in the window.
        View row = await(() -> withText(servers.getWindow().getDecorView(), "Office"));
        assertNotNull("the server is listed", row);
        // Clicks the row holding the name, since the name's TextView need not have a listener
        // itself.
        row(row).performClick();
        return servers;
    }

    /** Taps the server as {@link #tapServer} does and opens the main screen that the tap starts. */
    public static MainActivity openMain(String login) throws InterruptedException {
        return openMain(login, "axxonnext");
    }

    public static MainActivity openMain(String login, String kind) throws InterruptedException {
        Activity servers = tapServer(login, kind);
        // The intent that the successful connect recorded; null until the tap has started the main
        // screen.
        Intent next = await(() -> Shadows.shadowOf(servers).getNextStartedActivity());
        return Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
    }

    @Test
    public void tappingAServerConnectsAndOpensTheMainScreen() throws Exception {
        Activity servers = tapServer("root:root");

        Intent main = await(() -> Shadows.shadowOf(servers).getNextStartedActivity());
        assertNotNull("the main screen opens", main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The connected client holds the server that was tapped.
        assertEquals("Office", instance(ClientHolder.class).getClient().getServer().getName());
    }

    @Test
    public void aServerRedirectingToHttpsIsMovedToItsNewAddressAndOpened() throws Exception {
        String url = StandInServer.start("axxonnext").replace("http://", "http://root:root@");
        long id = instance(Repository.class).saveServer(Server.createLocal(Server.INVALID_ID, url, "Office"));
        // Turned on after the http address is saved, so the server starts out stored as http.
        StandInServer.redirectToHttps(true);
        App.requirePrefs((App) RuntimeEnvironment.getApplication()).setIntroShown(true);
        Activity servers = Robolectric.buildActivity(ServersActivity.class).setup().visible().get();
        row(await(() -> withText(servers.getWindow().getDecorView(), "Office"))).performClick();

        assertNotNull("the main screen opens", await(() -> Shadows.shadowOf(servers).getNextStartedActivity()));
        // Reads the server back by the same id, so it must have been updated in place.
        Server moved = instance(Repository.class).getServer(id);
        assertEquals("https", moved.getUrl().scheme());
        assertEquals("Office", moved.getName());
        // The connected client uses the moved address.
        assertEquals(moved.getUrl(), instance(ClientHolder.class).getClient().getServer().getUrl());
    }

    @Test
    public void aGotoOfAServerNoLongerListedStaysOnTheList() {
        App.requirePrefs((App) RuntimeEnvironment.getApplication()).setIntroShown(true);
        Intent gotoCamera = new Intent(RuntimeEnvironment.getApplication(), ServersActivity.class)
                .putExtra("widgetGotoCommand", true).putExtra("serverId", 999L);
        Activity servers = Robolectric.buildActivity(ServersActivity.class, gotoCamera).setup().visible().get();
        ShadowLooper.idleMainLooper();
        // No activity is started and no client is set for the unknown server.
        assertNull(Shadows.shadowOf(servers).getNextStartedActivity());
        assertNull(instance(ClientHolder.class).getClient());
    }

    @Test
    public void aWrongPasswordShowsTheConnectionFailure() throws Exception {
        Activity servers = tapServer("root:wrong");
        // A wrong password shows the error_unknown string.
        View error = await(() -> withText(servers.getWindow().getDecorView(), servers.getString(R.string.error_unknown)));
        assertNotNull("the connection failure is shown", error);
        // The failure starts no screen and leaves no client set.
        assertNull(Shadows.shadowOf(servers).getNextStartedActivity());
        assertNull(instance(ClientHolder.class).getClient());
    }
}

package com.pelrafen.an3.screens.servers;

import static com.pelrafen.an3.screens.servers.ConnectTest.instance;
import static com.pelrafen.an3.screens.servers.ConnectTest.row;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import app.storage2.Repository;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.pelrafen.an3.App;
import com.pelrafen.an3.R;
import com.pelrafen.an3.model.Server;
import com.pelrafen.an3.utils.Prefs;

import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The server list groups, searches and collapses servers, shows its buttons, and a long press hides the demo ones. */
@RunWith(RobolectricTestRunner.class)
public class ServerListTest {

    private Activity servers;

    /** Waits for the list, which the presenter loads off the main thread, until the check holds. */
    static boolean await(Supplier<Boolean> check) throws InterruptedException {
        return ConnectTest.await(() -> check.get() ? Boolean.TRUE : null) != null;
    }

    static View withText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private boolean listed(String text) {
        return withText(servers.getWindow().getDecorView(), text) != null;
    }

    @Before
    public void openTheList() throws Exception {
        Repository repository = instance(Repository.class);
        repository.saveServer(Server.createLocal(Server.INVALID_ID, "http://127.0.0.1:9/", "Office"));
        repository.saveServer(Server.createLocal(Server.INVALID_ID, "http://127.0.0.1:9/", "Lab"));
        App.requirePrefs((App) RuntimeEnvironment.getApplication()).setIntroShown(true);
        servers = Robolectric.buildActivity(ServersActivity.class).setup().visible().get();
        assertEquals(true, await(() -> listed("Office") && listed("Lab") && listed("Demo")));
    }

    @Test
    public void searchAndCollapseNarrowTheList() throws Exception {
        SearchView search = (SearchView) ((Toolbar) servers.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.searchFromBottomBarMenu).getActionView();
        search.setQuery("Lab", false);
        assertEquals(true, await(() -> listed("Lab") && !listed("Office") && !listed("Demo")));
        search.setQuery("", false);
        assertEquals(true, await(() -> listed("Office")));

        row(withText(servers.getWindow().getDecorView(), servers.getString(R.string.server_list_header_local))).performClick();
        assertEquals(true, await(() -> !listed("Office") && !listed("Lab") && listed("Demo")));
    }

    /** On a common phone's width, where the toolbar has room for the search button. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void theSearchCloudAddAndSettingsButtonsShowTheirIcons() {
        for (int id : new int[] {R.id.searchFromBottomBarMenu, R.id.cloudFromBottomBarMenu, R.id.doAddServerFromBottomBarMenu, R.id.settingsFromBottomBarMenu}) {
            ActionMenuItemView button = servers.findViewById(id);
            String name = servers.getResources().getResourceEntryName(id);
            assertTrue(name + " is shown", button.isShown() && button.getWidth() > 0);
            Rect icon = button.getCompoundDrawables()[0].getBounds();
            assertTrue(name + " draws its icon", icon.width() > 0 && icon.height() > 0);
        }
    }

    @Test
    public void aLongPressOnADemoServerHidesTheDemoServers() throws Exception {
        View demo = row(withText(servers.getWindow().getDecorView(), "Demo"));
        long now = SystemClock.uptimeMillis();
        demo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        demo.dispatchTouchEvent(MotionEvent.obtain(now, now + 400, MotionEvent.ACTION_CANCEL, 1, 1, 0));

        MaterialDialog warning = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertNotNull("the demo warning is shown", warning);
        DialogActionExtKt.getActionButton(warning, WhichButton.POSITIVE).performClick();
        assertEquals(true, await(() -> !listed("Demo") && listed("Office")));
        assertFalse(App.requirePrefs((App) RuntimeEnvironment.getApplication()).isDemoServersVisible());
    }
}

package com.pelrafen.an3.screens.testActivity;

import static com.pelrafen.an3.screens.servers.ConnectTest.layOut;
import static com.pelrafen.an3.screens.servers.ConnectTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelrafen.an3.App;
import com.pelrafen.an3.R;
import com.pelrafen.an3.screens.launcher.LauncherActivity;
import com.pelrafen.an3.screens.servers.ServersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The test screen from the server list's menu shows its sample list, sends its analytics event, crashes and restarts the app. */
@RunWith(RobolectricTestRunner.class)
public class TestScreenTest {

    @Test
    public void theTestScreenListsItsRowsLogsItsEventCrashesAndRestarts() {
        App app = (App) RuntimeEnvironment.getApplication();
        App.requirePrefs(app).setIntroShown(true);
        Activity servers = Robolectric.buildActivity(ServersActivity.class).setup().visible().get();
        ((BottomAppBar) servers.findViewById(R.id.bottomAppbar)).getMenu().performIdentifierAction(R.id.testScreenFromBottomBarMenu, 0);
        Intent started = Shadows.shadowOf(servers).getNextStartedActivity();
        TestActivity screen = Robolectric.buildActivity(TestActivity.class, started).setup().visible().get();

        layOut(screen.findViewById(R.id.list), 1200);
        assertNotNull("the sample list's first header", withText(screen.findViewById(R.id.list), "header 1"));
        assertNotNull("and its rows", withText(screen.findViewById(R.id.list), "c"));

        screen.findViewById(R.id.btnAnalyticsEvent).performClick();
        assertTrue(FirebaseAnalytics.getInstance(app).loggedEvents.stream().anyMatch(event -> "test_event".equals(event.first)));
        assertThrows("Test Crash", RuntimeException.class, () -> screen.findViewById(R.id.btnForceCrash).performClick());

        screen.findViewById(R.id.btnRestart).performClick();
        Intent launcher = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), launcher.getComponent().getClassName());
    }
}

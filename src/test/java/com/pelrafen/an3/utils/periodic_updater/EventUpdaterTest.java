/*
 * Checks the periodic event updater from its dialog, through its stored and notified events, to
 * its restart at boot. Preferences select a saved server and a 60-minute period. The dialog's
 * switches then enable start on boot and start the service, and the captured start Intent is run
 * in a built service. Because RxJava's computation scheduler is replaced by a TestScheduler before
 * the service starts, each await attempt advances the clock one period to fire a poll. A second
 * poll after a macro request must store and notify the new Parking alert but none of the first
 * poll's events. A boot broadcast must then start the service again.
 */
package com.pelrafen.an3.utils.periodic_updater;

import static com.pelrafen.an3.screens.servers.ConnectTest.await;
import static com.pelrafen.an3.screens.servers.ConnectTest.instance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.service.notification.StatusBarNotification;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.storage2.Repository;

import com.pelrafen.an3.App;
import com.pelrafen.an3.R;
import com.pelrafen.an3.model.Server;
import com.pelrafen.an3.model.push.PushEvent;
import com.pelrafen.an3.screens.servers.ServersActivity;
import com.pelrafen.an3.utils.Prefs;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import kotlinx.android.synthetic.main.servers_activity.ServersActivityViewsKt;
import stubs.server.StandInServer;

/** The event-updater dialog of the server list starts the updater, which polls the server and stores and notifies its new events, named by their cameras, and a later poll only the events new since; boot starts it when set. */
@RunWith(RobolectricTestRunner.class)
public class EventUpdaterTest {

    /** The stand-in server's cameras (the app puts their numbers before their names). */
    private static final List<String> CAMERAS = List.of("Gate", "Parking", "Lobby", "Warehouse");

    /** The poll's clock (Observable.interval runs on the computation scheduler): a poll period passes at once. */
    private final TestScheduler clock = new TestScheduler();

    @After
    public void stopServers() {
        StandInServer.stop();
        // Clears the handler installed in the test; left in place, every later
        // computation-scheduler task would wait on a clock nobody advances.
        RxJavaPlugins.setComputationSchedulerHandler(null);
    }

    @Test
    public void theStartedUpdaterStoresNewEventsAndBootStartsItWhenSet() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Prefs prefs = App.requirePrefs((App) app);
        // The root:root user-info in the URL gives the saved server its login.
        String url = StandInServer.start("axxonnext").replace("http://", "http://root:root@");
        long id = instance(Repository.class).saveServer(Server.createLocal(Server.INVALID_ID, url, "Office"));
        prefs.setIntroShown(true);
        // The server and period (minutes) as the dialog's choices store them; 60 covers the stand-in's detector periods.
        prefs.setEventsUpdatesServerId(id);
        prefs.setEventsUpdatesPeriodSec(60);

        FragmentActivity servers = Robolectric.buildActivity(ServersActivity.class).setup().visible().get();
        ServersActivityViewsKt.getBottomAppbar(servers).getMenu().performIdentifierAction(R.id.eventsUpdaterFromBottomBarMenu, 0);
        DialogFragment dialog = await(() -> (DialogFragment) servers.getSupportFragmentManager().findFragmentByTag("event updater"));
        View view = dialog.requireView();
        // The boot switch is set before starting, so its choice is stored by the time the boot
        // broadcast is sent at the end.
        view.findViewById(R.id.startOnBootSwitch).performClick();
        view.findViewById(R.id.startStopButton).performClick();

        ShadowApplication shadowApp = Shadows.shadowOf(app);
        Intent start = shadowApp.getNextStartedService();
        assertEquals(EventUpdaterService.ACTION_START, start.getAction());
        // Installed after the dialog's clicks but before the service is created, so the interval
        // the service subscribes to runs on the test clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        Robolectric.buildService(EventUpdaterService.class, start).create().startCommand(0, 1);
        assertNotNull("a period on, the poll stores the server's new events", await(() -> {
            // Each await attempt advances 60 minutes, one period, so repeated attempts fire one
            // poll each until events appear.
            clock.advanceTimeBy(60, TimeUnit.MINUTES);
            return instance(Repository.class).getPushEvents().isEmpty() ? null : true;
        }));
        List<PushEvent> first = instance(Repository.class).getPushEvents();
        PushEvent stored = first.get(0);
        assertEquals("Office", stored.getServerName());
        assertTrue(stored.validate());
        assertTrue(prefs.getEventsUpdatesServiceStarted());
        // endsWith lets a stored name carry the number the app puts before it and still match its
        // camera.
        for (PushEvent event : first) assertTrue("named by its camera: " + event.getCameraName(), CAMERAS.stream().anyMatch(event.getCameraName()::endsWith));

        // The user clears the events' notifications; at the server a macro raises an alert on Parking.
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Only notifications with a group are treated as event notifications; cancelling them here
        // means any found after the next poll were posted by it.
        for (StatusBarNotification shown : notifications.getActiveNotifications())
            if (shown.getNotification().getGroup() != null) notifications.cancel(shown.getId());
        // Taken before the macro request; the filter below accepts events from 2000 ms earlier on,
        // so an alert stamped slightly behind this clock still matches.
        long raised = System.currentTimeMillis();
        HttpURLConnection macro = (HttpURLConnection) new URL(url + "macro/execute/1").openConnection();
        // HttpURLConnection does not turn the URL's user-info into a login, so the same root:root
        // is sent as a Basic header, Base64-encoded.
        macro.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("root:root".getBytes()));
        assertEquals(200, macro.getResponseCode());
        // The clock keeps advancing one period per attempt until a poll stores an event on Parking
        // at or after the cutoff.
        PushEvent alert = await(() -> {
            clock.advanceTimeBy(60, TimeUnit.MINUTES);
            return instance(Repository.class).getPushEvents().stream()
                    .filter(e -> e.getTimeMillis() >= raised - 2000 && e.getCameraName().endsWith("Parking")).findFirst().orElse(null);
        });
        assertNotNull("a later poll stores the raised alert under its camera's name", alert);
        // The first poll's event ids, used to show the second poll notified none of them again.
        Set<Long> before = first.stream().map(PushEvent::getId).collect(Collectors.toSet());
        Set<Integer> notified = new HashSet<>();
        for (StatusBarNotification shown : notifications.getActiveNotifications())
            if (shown.getNotification().getGroup() != null) notified.add(shown.getId());
        // Notification ids are the events' long ids narrowed to int, so the alert's id is looked
        // up the same way.
        assertTrue("the alert is notified", notified.contains((int) alert.getId()));
        assertTrue("and none of the events the first poll had", before.stream().noneMatch(earlier -> notified.contains((int) (long) earlier)));

        // No start may be pending here, so the Intent awaited next can come only from the boot
        // broadcast.
        assertNull(shadowApp.getNextStartedService());
        // setPackage makes the broadcast explicit, so it reaches the app's own receiver.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        Intent boot = await(shadowApp::getNextStartedService);
        assertEquals(EventUpdaterService.class.getName(), boot.getComponent().getClassName());
        assertEquals(EventUpdaterService.ACTION_START, boot.getAction());
    }
}

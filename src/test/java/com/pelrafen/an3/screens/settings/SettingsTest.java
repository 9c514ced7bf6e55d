package com.pelrafen.an3.screens.settings;

import static com.pelrafen.an3.screens.servers.ConnectTest.await;
import static com.pelrafen.an3.screens.servers.ConnectTest.row;
import static com.pelrafen.an3.screens.servers.ConnectTest.withText;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import app.theme.ThemedSettingsScreen;
import androidx.preference.PreferenceFragmentCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.internal.list.PlainListDialogAdapter;
import com.afollestad.materialdialogs.list.DialogListExtKt;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.pelrafen.an3.App;
import com.pelrafen.an3.R;
import com.pelrafen.an3.screens.launcher.LauncherActivity;
import com.pelrafen.an3.screens.onecam.CameraActivity;
import com.pelrafen.an3.screens.onecam.CameraScreenTest;
import com.pelrafen.an3.screens.servers.ServersActivity;
import com.pelrafen.an3.utils.Prefs;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServer;

/** The settings opened from the server list's bottom bar, each setting read back where the app uses it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1080dp-h1920dp")
public class SettingsTest {

    private final Prefs prefs = App.requirePrefs((App) RuntimeEnvironment.getApplication());

    @After
    public void stopServers() {
        StandInServer.stop();
    }

    /** Opens the settings from the list's bottom bar and taps the section with that title. */
    private SettingsActivity openSection(String title) throws InterruptedException {
        prefs.setIntroShown(true);
        Activity servers = Robolectric.buildActivity(ServersActivity.class).setup().visible().get();
        ((BottomAppBar) servers.findViewById(R.id.bottomAppbar)).getMenu().performIdentifierAction(R.id.settingsFromBottomBarMenu, 0);
        Intent started = Shadows.shadowOf(servers).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started).setup().visible().get();
        row(await(() -> withText(settings.getWindow().getDecorView(), title))).performClick();
        await(() -> section(settings).getClass() == ThemedSettingsScreen.class ? null : true);
        return settings;
    }

    private static PreferenceFragmentCompat section(SettingsActivity settings) {
        Fragment shown = settings.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        return (PreferenceFragmentCompat) shown;
    }

    private static void tap(SettingsActivity settings, String title) throws InterruptedException {
        row(await(() -> withText(settings.getWindow().getDecorView(), title))).performClick();
    }

    @Test
    public void theResolutionChosenInTheVideoSettingsIsTheWidthTheCameraAsks() throws Exception {
        SettingsActivity settings = openSection(RuntimeEnvironment.getApplication().getString(R.string.settings_video));
        tap(settings, settings.getString(R.string.settings_resolution));
        AlertDialog choices = await(() -> (AlertDialog) ShadowDialog.getLatestDialog());
        choices.getListView().performItemClick(null, 1, 1);
        assertNotNull(await(() -> prefs.getImageResolution() == 1 ? true : null));

        Intent camera = CameraScreenTest.tapCamera(0);
        int before = StandInServer.log().size();
        Robolectric.buildActivity(CameraActivity.class, camera).setup().visible();
        assertNotNull("the camera asks 480 wide frames", await(() -> StandInServer.log().size() > before
                && StandInServer.log().subList(before, StandInServer.log().size()).stream().anyMatch(line -> line.endsWith("at width 480")) ? true : null));
    }

    @Test
    public void clearingTheLogsEmptiesThem() throws Exception {
        File logs = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logs");
        logs.mkdirs();
        Files.write(new File(logs, "1.log.txt").toPath(), "started\nconnected\n".getBytes());
        Files.write(new File(logs, "2.log.txt").toPath(), "started\n".getBytes());

        SettingsActivity settings = openSection(RuntimeEnvironment.getApplication().getString(R.string.title_debug));
        tap(settings, settings.getString(R.string.pref_send_log_title));
        MaterialDialog list = await(() -> (MaterialDialog) ShadowDialog.getLatestDialog());
        DialogActionExtKt.getActionButton(list, WhichButton.NEGATIVE).performClick();

        assertEquals(0, logs.listFiles().length);
        assertEquals("0 " + settings.getString(R.string.logs_files), section(settings).findPreference("shareLogFile").getSummary().toString());
    }

    @Test
    public void theMapsAndNotificationsSectionsSetWhatTheAppReads() throws Exception {
        SettingsActivity maps = openSection(RuntimeEnvironment.getApplication().getString(R.string.title_maps));
        tap(maps, maps.getString(R.string.settings_show_video_on_map));
        assertEquals(false, prefs.getShowVideoOnMap());

        SettingsActivity notifications = openSection(RuntimeEnvironment.getApplication().getString(R.string.title_notifications));
        tap(notifications, notifications.getString(R.string.settings_show_image_in_notification));
        assertEquals(true, prefs.getShowImageInNotification());
        tap(notifications, notifications.getString(R.string.settings_notifications_period));
        AlertDialog periods = await(() -> (AlertDialog) ShadowDialog.getLatestDialog());
        periods.getListView().performItemClick(null, 2, 2);
        assertNotNull(await(() -> prefs.getNotificationsPeriod() == 10 ? true : null));
    }

    @Test
    public void logsAreWrittenWhileTheirSettingIsOnAndShared() throws Exception {
        SettingsActivity debug = openSection(RuntimeEnvironment.getApplication().getString(R.string.title_debug));
        tap(debug, debug.getString(R.string.logs_files));
        MaterialDialog restart = await(() -> (MaterialDialog) ShadowDialog.getLatestDialog());
        DialogActionExtKt.getActionButton(restart, WhichButton.POSITIVE).performClick();
        assertEquals("the app restarts", LauncherActivity.class.getName(), Shadows.shadowOf(debug).getNextStartedActivity().getComponent().getClassName());
        File[] logs = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logs").listFiles();
        assertEquals("the restart starts a log file", 1, logs.length);

        SettingsActivity settings = openSection(RuntimeEnvironment.getApplication().getString(R.string.title_debug));
        assertTrue("the screens' logging is written", Files.readAllLines(logs[0].toPath()).size() > 0);
        tap(settings, settings.getString(R.string.pref_send_log_title));
        MaterialDialog list = await(() -> (MaterialDialog) ShadowDialog.getLatestDialog());
        ((PlainListDialogAdapter) DialogListExtKt.getListAdapter(list)).itemClicked(0);
        DialogActionExtKt.getActionButton(list, WhichButton.POSITIVE).performClick();
        Intent chooser = Shadows.shadowOf(settings).getNextStartedActivity();
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.bezeq.bcamplus.log_provider/logs/" + logs[0].getName() + ".zip", shared.toString());
    }
}

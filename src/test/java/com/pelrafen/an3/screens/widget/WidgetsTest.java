package com.pelrafen.an3.screens.widget;

import static com.pelrafen.an3.screens.servers.ConnectTest.await;
import static com.pelrafen.an3.screens.servers.ConnectTest.instance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.storage2.Repository;

import com.pelrafen.an3.R;
import com.pelrafen.an3.model.Server;
import com.pelrafen.an3.model.WidgetData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stubs.server.StandInServer;

/** A widget placed by the home screen, configured on WidgetConfigActivity (server, then camera or macro), then shown or run. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    @After
    public void stopServers() {
        StandInServer.stop();
    }

    /** The host places a widget of the provider and opens its configuration; OK, tap the row titled `pick`, OK. */
    private static int configure(Class<? extends AppWidgetProvider> provider, int layout, String pick) throws Exception {
        String url = StandInServer.start("axxonnext").replace("http://", "http://root:root@");
        instance(Repository.class).saveServer(Server.createLocal(Server.INVALID_ID, url, "Office"));
        ShadowAppWidgetManager host = Shadows.shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        int id = host.createWidget(provider, layout);
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.initialLayout = layout;
        host.putWidgetInfo(id, info);

        Intent configure = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        Activity screen = Robolectric.buildActivity(WidgetConfigActivity.class, configure).setup().visible().get();
        RecyclerView list = screen.findViewById(R.id.list);
        tap(list, "Office");
        screen.findViewById(R.id.btnOk).performClick();
        tap(list, pick);
        screen.findViewById(R.id.btnOk).performClick();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
        return id;
    }

    /** Taps the list's row titled `title` once it is there. */
    private static void tap(RecyclerView list, String title) throws InterruptedException {
        View row = await(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); // a frame: the list lays out its new rows
            for (int i = 0; i < list.getChildCount(); i++) {
                View found = list.getChildAt(i);
                if (title.contentEquals(((TextView) found.findViewById(R.id.tvTitle)).getText())) return found;
            }
            return null;
        });
        assertNotNull(title + " is listed", row);
        row.performClick();
    }

    @Test
    public void aCameraWidgetShowsTheCamerasFrameAndServer() throws Exception {
        int id = configure(WidgetCamera.class, R.layout.ico_widget_plugin, "3. Lobby");
        WidgetData saved = instance(Repository.class).getWidgetData(id);
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        assertNotNull("the next refresh is set", Shadows.shadowOf(alarms).getNextScheduledAlarm());
        assertEquals("3. Lobby", saved.getEntityName());

        View widget = Shadows.shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).getViewFor(id);
        ImageView frame = await(() -> {
            ImageView image = widget.findViewById(R.id.ivImage);
            // a picture, and not the broken-image one shown when the frame fails
            return image.getDrawable() instanceof BitmapDrawable && Shadows.shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.ic_image_broken ? image : null;
        });
        assertNotNull("the camera's frame is shown", frame);
        assertEquals("3. Lobby", ((TextView) widget.findViewById(R.id.title)).getText().toString());
        assertEquals(true, ((TextView) widget.findViewById(R.id.tvCaption)).getText().toString().endsWith(" · Office"));

        widget.findViewById(R.id.cont).performClick();
        Intent open = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(saved.getEntityId(), open.getStringExtra("CAMERA_ID"));
    }

    @Test
    public void aMacroWidgetsButtonRunsTheMacro() throws Exception {
        int id = configure(WidgetMacro.class, R.layout.macro_item, "Open the gate");
        View widget = Shadows.shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).getViewFor(id);
        assertEquals("Open the gate", ((TextView) widget.findViewById(R.id.macro_name)).getText().toString());

        widget.findViewById(R.id.macro_run_button).performClick();
        Intent gate = await(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Robolectric.buildActivity(com.pelrafen.an3.screens.fingerprint.FingerprintActivity.class, gate).setup();
        assertNotNull("the server ran the macro", await(() -> StandInServer.log().contains("macro 1 (Open the gate) run by root") ? true : null));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.fingerprint_macro_success), await(ShadowToast::getTextOfLatestToast));
    }
}

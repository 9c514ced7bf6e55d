package com.pelrafen.an3.screens.servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.server.ClientHolder;
import app.storage2.Repository;

import com.pelrafen.an3.App;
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

/** J6: tapping a server in the list connects to it and opens the main screen with the client set. */
@RunWith(RobolectricTestRunner.class)
public class ConnectTest {

    @After
    public void stopServers() {
        StandInServer.stop();
    }

    private static <T> T instance(Class<T> type) {
        App app = (App) RuntimeEnvironment.getApplication();
        return KodeinAwareKt.getDirect(app.getKodein()).Instance(TypesKt.TT(type), null);
    }

    private static <T> T await(Supplier<T> found) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            T value = found.get();
            if (value != null) return value;
            Thread.sleep(100);
        }
        return null;
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void tappingAServerConnectsAndOpensTheMainScreen() throws Exception {
        String url = StandInServer.start("axxonnext").replace("http://", "http://root:root@");
        instance(Repository.class).saveServer(Server.createLocal(Server.INVALID_ID, url, "Office"));
        App.requirePrefs((App) RuntimeEnvironment.getApplication()).setIntroShown(true);

        Activity servers = Robolectric.buildActivity(ServersActivity.class).setup().visible().get();
        View row = await(() -> withText(servers.getWindow().getDecorView(), "Office"));
        assertNotNull("the server is listed", row);
        View clickable = row;
        while (!clickable.hasOnClickListeners() && clickable.getParent() instanceof View) clickable = (View) clickable.getParent();
        clickable.performClick();

        Intent main = await(() -> Shadows.shadowOf(servers).getNextStartedActivity());
        assertNotNull("the main screen opens", main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("Office", instance(ClientHolder.class).getClient().getServer().getName());
    }
}

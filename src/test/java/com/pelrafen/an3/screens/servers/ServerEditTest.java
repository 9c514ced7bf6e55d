package com.pelrafen.an3.screens.servers;

import static com.pelrafen.an3.screens.servers.ServerListTest.await;
import static com.pelrafen.an3.screens.servers.ConnectTest.instance;
import static com.pelrafen.an3.screens.servers.ServerListTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.storage2.Repository;

import com.pelrafen.an3.App;
import com.pelrafen.an3.R;
import com.pelrafen.an3.model.Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kotlinx.android.synthetic.main.servers_activity.ServersActivityViewsKt;
import stubs.server.StandInServer;

/** The add-server dialog checks the connection, saves a typed server into the list, and refuses an empty name. */
@RunWith(RobolectricTestRunner.class)
public class ServerEditTest {

    private FragmentActivity servers;
    private View dialog;

    @Before
    public void openTheAddDialog() throws Exception {
        App.requirePrefs((App) RuntimeEnvironment.getApplication()).setIntroShown(true);
        servers = Robolectric.buildActivity(ServersActivity.class).setup().visible().get();
        ServersActivityViewsKt.getBottomAppbar(servers).getMenu().performIdentifierAction(R.id.doAddServerFromBottomBarMenu, 0);
        await(() -> servers.getSupportFragmentManager().findFragmentByTag("add_server") != null);
        DialogFragment editor = (DialogFragment) servers.getSupportFragmentManager().findFragmentByTag("add_server");
        dialog = editor.requireDialog().getWindow().getDecorView();
    }

    @After
    public void stopServers() {
        StandInServer.stop();
    }

    private void type(int field, String text) {
        ((EditText) dialog.findViewById(field)).setText(text);
    }

    /** Types a server into the add-server dialog of the list's bottom bar and saves it, as a user adds one. */
    public static void addServer(FragmentActivity servers, String name, String url, String login, String password) throws InterruptedException {
        ServersActivityViewsKt.getBottomAppbar(servers).getMenu().performIdentifierAction(R.id.doAddServerFromBottomBarMenu, 0);
        DialogFragment editor = ConnectTest.await(() -> (DialogFragment) servers.getSupportFragmentManager().findFragmentByTag("add_server"));
        View typed = editor.requireDialog().getWindow().getDecorView();
        ((EditText) typed.findViewById(R.id.etName)).setText(name);
        ((EditText) typed.findViewById(R.id.etUrl)).setText(url);
        ((EditText) typed.findViewById(R.id.etLogin)).setText(login);
        ((EditText) typed.findViewById(R.id.etPassw)).setText(password);
        typed.findViewById(R.id.btnSave).performClick();
        await(() -> servers.getSupportFragmentManager().findFragmentByTag("add_server") == null);
    }

    @Test
    public void aTypedServerIsCheckedSavedAndListed() throws Exception {
        String url = StandInServer.start("axxonnext");
        type(R.id.etName, "Warehouse");
        type(R.id.etUrl, url);
        type(R.id.etLogin, "root");
        type(R.id.etPassw, "root");
        TextView check = dialog.findViewById(R.id.tvMessage);
        check.performClick();
        assertTrue("the check shows the server's version", await(() -> check.getText().toString().contains("4.4.6")));

        dialog.findViewById(R.id.btnSave).performClick();
        assertTrue("the server is listed", await(() -> withText(servers.getWindow().getDecorView(), "Warehouse") != null));
        Server saved = instance(Repository.class).getServers().stream()
                .filter(server -> server.getName().equals("Warehouse")).findFirst().get();
        assertEquals(url.replace("http://", "http://root:root@"), saved.getUrl().newBuilder().fragment(null).build().toString());
    }

    @Test
    public void anEmptyNameIsRefused() {
        type(R.id.etUrl, "127.0.0.1:8080");
        int before = instance(Repository.class).getServers().size();
        dialog.findViewById(R.id.btnSave).performClick();
        assertEquals(servers.getString(R.string.error_server_name_empty), ((EditText) dialog.findViewById(R.id.etName)).getError().toString());
        assertEquals(before, instance(Repository.class).getServers().size());
    }
}

/*
 * Each test connects MainActivity through ConnectTest.openMain and opens the status menu item. It
 * then polls with await until the views, which fill in later, hold the expected values. The first
 * test reads the subtitles of several status blocks and checks their text colour and hidden
 * buttons. The second stores a push token in the prefs before connecting, presses the push row's
 * action and picks the first dialog item, then waits for StandInServer's log to record the
 * subscription.
 */
package app.camerastate;

import static com.pelrafen.an3.screens.servers.ConnectTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.list.PlainListDialogAdapter;
import com.afollestad.materialdialogs.list.DialogListExtKt;
import com.pelrafen.an3.App;
import com.pelrafen.an3.R;
import com.pelrafen.an3.screens.main_activity.MainActivity;
import com.pelrafen.an3.screens.servers.ConnectTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServer;

/** The status screen shows the server's version, how many of its cameras are online, the web server's figures and the hosts; its push switch subscribes on the server. */
@RunWith(RobolectricTestRunner.class)
public class StatusScreenTest {

    @After
    public void stopServers() {
        // JUnit runs this after every test, even one whose assertion threw, so StandInServer is
        // always stopped before the next test.
        StandInServer.stop();
    }

    /** The subtitle of a status block, or null until the block is on screen. */
    private static String subtitle(MainActivity main, int block) {
        android.view.View item = main.findViewById(block);
        // Returning null instead of throwing lets the await callers keep polling while the block
        // is not inflated yet.
        return item == null ? null : ((TextView) item.findViewById(R.id.tvSubtitle)).getText().toString();
    }

    @Test
    public void theStatusShowsTheVersionAndTheCamerasOnline() throws Exception {
        MainActivity main = ConnectTest.openMain("root:root");
        Shadows.shadowOf(main).clickMenuItem(R.id.menu_status);

        assertNotNull("the version and packs are shown", await(() -> {
            String info = subtitle(main, R.id.statistics1);
            // Both version strings must be in the same subtitle; until they are, null keeps await
            // polling.
            return info != null && info.contains("4.4.6.1234") && info.contains("3.10.2") ? info : null;
        }));
        assertEquals("All: 4, Online: 3", await(() -> {
            String counts = subtitle(main, R.id.statistics4);
            return counts != null && counts.startsWith("All") ? counts : null;
        }));
        // Passes once the streams block's subtitle has any text at all.
        assertNotNull("the web server's streams are shown", await(() -> subtitle(main, R.id.siStreams).isEmpty() ? null : true));
        android.view.View streams = main.findViewById(R.id.siStreams);
        // An alpha above 0x80 means the text is more than half opaque, so it is not drawn
        // transparent over the background.
        assertTrue("the value is drawn in a visible colour", Color.alpha(((TextView) streams.findViewById(R.id.tvSubtitle)).getCurrentTextColor()) > 0x80);
        assertEquals("no empty buttons beside it", android.view.View.GONE, streams.findViewById(R.id.btnAction).getVisibility());
        assertEquals(android.view.View.GONE, streams.findViewById(R.id.btnMore).getVisibility());
        TextView host = await(() -> {
            ViewGroup hosts = main.findViewById(R.id.layDomainItems);
            // Only the first host row is checked, and it must hold both the drive and the licence
            // text at once.
            TextView value = hosts.getChildCount() == 0 ? null : hosts.getChildAt(0).findViewById(R.id.tvSubtitle);
            return value != null && value.getText().toString().contains("C:") && value.getText().toString().contains("Licence: active") ? value : null;
        });
        assertNotNull("the host is shown with its drives and licence", host);
        assertTrue("in a visible colour too", Color.alpha(host.getCurrentTextColor()) > 0x80);
    }

    @Test
    public void thePushSwitchStoresASubscriptionOnTheIntellectServer() throws Exception {
        // The token is stored before openMain so it is already in the prefs when the push row
        // subscribes; the expected log line names this same token.
        App.requirePrefs((App) RuntimeEnvironment.getApplication()).setPushToken("device-2");
        MainActivity main = ConnectTest.openMain("root:root", "intellect");
        Shadows.shadowOf(main).clickMenuItem(R.id.menu_status);

        android.view.View push = await(() -> { android.view.View row = main.findViewById(R.id.siPush); return row != null && row.getVisibility() == android.view.View.VISIBLE ? row : null; });
        // The dialog's first option is then picked by calling the list adapter directly rather
        // than by touching a row.
        push.findViewById(R.id.btnAction).performClick();
        ((PlainListDialogAdapter) DialogListExtKt.getListAdapter((MaterialDialog) ShadowDialog.getLatestDialog())).itemClicked(0);
        // The log line ties together the token, the server id and the platform, so all three must
        // reach the server.
        assertNotNull("the subscription is stored", await(() -> StandInServer.log().contains("push subscribed device-2 for server 1 (Android)") ? true : null));
    }
}

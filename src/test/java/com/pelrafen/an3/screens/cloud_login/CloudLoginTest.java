/*
 * Exercises the cloud account screen opened from the server list, with the cloud URL in Prefs
 * pointed at a server from StandInServer started before each test. openCloud taps the list's cloud
 * icon, checks the started intent and builds CloudActivity from it while pausing and stopping the
 * list, so tests restart the list before looking at what a cloud session changed. Prefs holds the
 * session: the username and the access and refresh tokens are read back from it to check sign-in,
 * token refresh and logout.
 */
package com.pelrafen.an3.screens.cloud_login;

import static com.pelrafen.an3.screens.servers.ConnectTest.await;
import static com.pelrafen.an3.screens.servers.ConnectTest.instance;
import static com.pelrafen.an3.screens.servers.ConnectTest.withText;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.storage2.Repository;

import com.pelrafen.an3.App;
import com.pelrafen.an3.R;
import com.pelrafen.an3.model.Server;
import com.pelrafen.an3.screens.main_activity.MainActivity;
import com.pelrafen.an3.screens.servers.ConnectTest;
import com.pelrafen.an3.screens.servers.ServersActivity;
import com.pelrafen.an3.utils.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

/** The cloud account opened from the server list's cloud icon, against the stand-in cloud service; a cloud server of the list connects. */
@RunWith(RobolectricTestRunner.class)
public class CloudLoginTest {

    /**
     * One controller keeps the list for the whole test, moved through stop and restart rather than
     * rebuilt.
     */
    private ActivityController<ServersActivity> list;
    private Prefs prefs;

    @Before
    public void openTheList() {
        // The cloud URL and the intro flag are written before the list is built, so its setup
        // already sees them.
        prefs = App.requirePrefs((App) RuntimeEnvironment.getApplication());
        prefs.setCloudUrl(StandInServer.start("axxonnext"));
        prefs.setIntroShown(true);
        list = Robolectric.buildActivity(ServersActivity.class).setup().visible();
    }

    @After
    public void stopServers() {
        StandInServer.stop();
    }

    /** Taps the cloud icon and opens the screen it starts, as the list goes to the background. */
    private CloudActivity openCloud() {
        ((Toolbar) list.get().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.cloudFromBottomBarMenu, 0);
        // getNextStartedActivity removes the intent it returns, so each call of openCloud consumes
        // one recorded start.
        Intent started = Shadows.shadowOf(list.get()).getNextStartedActivity();
        assertEquals(CloudActivity.class.getName(), started.getComponent().getClassName());
        // Pausing and stopping mirrors the list going to the background; tests call restart, start
        // and resume before they look at it again.
        list.pause().stop();
        return Robolectric.buildActivity(CloudActivity.class, started).setup().visible().get();
    }

    /**
     * Public so other tests can sign in the same way; it only fills both fields and clicks,
     * leaving any wait to the caller.
     */
    public static void signIn(CloudActivity cloud, String email, String password) {
        ((EditText) cloud.findViewById(R.id.etEmail)).setText(email);
        ((EditText) cloud.findViewById(R.id.etPassw)).setText(password);
        cloud.findViewById(R.id.btnSignIn).performClick();
    }

    private static Object shown(Activity activity, int id) {
        // Gives true or null instead of false, the same form the conditions passed to await take
        // throughout these tests.
        return activity.findViewById(id).isShown() ? true : null;
    }

    private Object listed(String name, boolean wanted) {
        // Compares the presence of a view with that text against wanted, so one helper waits
        // either for a row to appear or for it to disappear.
        return (withText(list.get().getWindow().getDecorView(), name) != null) == wanted ? true : null;
    }

    @Test
    public void signingInShowsTheUserAndListsTheCloudDomainsUntilLogout() throws Exception {
        CloudActivity cloud = openCloud();
        await(() -> shown(cloud, R.id.layLoginScreen));
        signIn(cloud, "owner@example.com", "cloudpass");
        // The screen finishing is the sign of a completed sign-in; the stored username is checked
        // right after it.
        assertNotNull("the screen closes once signed in", await(() -> cloud.isFinishing() ? true : null));
        assertEquals("owner@example.com", prefs.getCloudUsername());

        list.restart().start().resume();
        // Once back in the foreground the list must show the cloud domains Head office and
        // Warehouse.
        assertNotNull(await(() -> listed("Head office", true)));
        assertNotNull(await(() -> listed("Warehouse", true)));

        // Tapping a cloud domain's row must start MainActivity, which is then built from that
        // intent and must come to list four cameras.
        ConnectTest.row(withText(list.get().getWindow().getDecorView(), "Head office")).performClick();
        Intent connected = await(() -> Shadows.shadowOf(list.get()).getNextStartedActivity());
        assertEquals("a cloud server connects", MainActivity.class.getName(), connected.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, connected).setup().visible().get();
        RecyclerView cameras = main.findViewById(R.id.recyclerView);
        assertNotNull("its cameras are listed", await(() -> cameras.getAdapter().getItemCount() == 4 ? true : null));

        CloudActivity account = openCloud();
        assertNotNull("the user screen", await(() -> shown(account, R.id.layUserScreen)));
        assertEquals("owner@example.com", ((TextView) account.findViewById(R.id.tvUsername)).getText().toString());
        account.findViewById(R.id.btnLogout).performClick();
        assertNotNull(await(() -> shown(account, R.id.layLoginScreen)));
        // After logout no saved server may still be marked as cloud, and the restarted list must
        // drop Head office.
        for (Server server : instance(Repository.class).getServers()) assertFalse(server.getName(), server.isCloud());
        list.restart().start().resume();
        assertNotNull(await(() -> listed("Head office", false)));
    }

    @Test
    public void aOneTimeCodeCompletesTheSignInAndTheAddDomainCodeIsShown() throws Exception {
        CloudActivity cloud = openCloud();
        await(() -> shown(cloud, R.id.layLoginScreen));
        signIn(cloud, "guard@example.com", "guardpass");
        // This account needs a one-time code: the first code entered must be refused with the
        // otp_code_wrong toast, and the second must finish the screen.
        assertNotNull("the code is asked for", await(() -> shown(cloud, R.id.layOtpScreen)));
        ((EditText) cloud.findViewById(R.id.etOtpCode)).setText("000000");
        cloud.findViewById(R.id.btnOtpSend).performClick();
        String wrong = cloud.getString(R.string.otp_code_wrong);
        assertNotNull("a wrong code is named as such", await(() -> wrong.equals(ShadowToast.getTextOfLatestToast()) ? true : null));
        ((EditText) cloud.findViewById(R.id.etOtpCode)).setText("123456");
        cloud.findViewById(R.id.btnOtpSend).performClick();
        assertNotNull(await(() -> cloud.isFinishing() ? true : null));

        CloudActivity account = openCloud();
        await(() -> shown(account, R.id.layUserScreen));
        account.findViewById(R.id.btnAddDomain).performClick();
        TextView code = await(() -> ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(R.id.tvCode));
        // The code shown for adding a domain is checked only for its length of 36 characters.
        assertEquals(36, code.getText().length());

        account.findViewById(R.id.btnConnectCamera).performClick();
        // The camera button starts an activity that must carry the signed-in username and the
        // current access token as extras.
        Intent cammeta = Shadows.shadowOf(account).getNextStartedActivity();
        assertEquals("guard@example.com", cammeta.getStringExtra("cloudUsername"));
        assertEquals("the session's access token", prefs.getCloudAccessToken(), cammeta.getStringExtra("cloudToken"));
    }

    @Test
    public void aStaleAccessTokenIsRefreshedAndTheUserStaysSignedIn() throws Exception {
        CloudActivity cloud = openCloud();
        await(() -> shown(cloud, R.id.layLoginScreen));
        signIn(cloud, "owner@example.com", "cloudpass");
        await(() -> cloud.isFinishing() ? true : null);
        // Keeps the refresh token from sign-in and spoils the access token, so opening the account
        // has to go through a token refresh.
        String refreshToken = prefs.getCloudRefreshToken();
        prefs.setCloudAccessToken("stale");

        CloudActivity account = openCloud();
        assertNotNull("still signed in", await(() -> shown(account, R.id.layUserScreen)));
        // Both tokens must be replaced: the refresh token differs from the one kept and the access
        // token is no longer "stale".
        assertNotEquals("new tokens kept", refreshToken, prefs.getCloudRefreshToken());
        assertNotEquals("stale", prefs.getCloudAccessToken());
    }

    @Test
    public void aWrongPasswordAndAnEmptyEmailShowTheirErrors() throws Exception {
        CloudActivity cloud = openCloud();
        await(() -> shown(cloud, R.id.layLoginScreen));
        signIn(cloud, "", "cloudpass");
        TextView error = cloud.findViewById(R.id.tvError);
        // The empty email is rejected at once, so the error text is read without any wait.
        assertEquals(cloud.getString(R.string.error_empty_email), error.getText().toString());

        signIn(cloud, "owner@example.com", "wrong");
        // The wrong-password message must be both set and visible, while the screen stays open.
        assertNotNull(await(() -> cloud.getString(R.string.login_error_name_passw).contentEquals(error.getText()) && error.isShown() ? true : null));
        assertFalse(cloud.isFinishing());
        // No line of the server log may contain "signed in", so neither attempt reached a session.
        assertNull(StandInServer.log().stream().filter(l -> l.contains("signed in")).findFirst().orElse(null));
    }
}

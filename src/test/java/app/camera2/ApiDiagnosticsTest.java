/*
 * Opens the API probes screen of a connected MainActivity under Robolectric and waits until the
 * version and camera-list probes answer with status 200. It then shares the version probe's answer
 * and checks that the shared text is a curl command for the version path. Rows are found by tag in
 * probeList and read through their tvResult text.
 */
package app.camera2;

import static com.pelrafen.an3.screens.servers.ConnectTest.await;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.list.PlainListDialogAdapter;
import com.afollestad.materialdialogs.list.DialogListExtKt;
import com.pelrafen.an3.R;
import com.pelrafen.an3.screens.main_activity.MainActivity;
import com.pelrafen.an3.screens.servers.ConnectTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StandInServer;

/** The diagnostics screen asks each API of the connected server and shares an answer as a curl command. */
@RunWith(RobolectricTestRunner.class)
public class ApiDiagnosticsTest {

    @After
    public void stopServers() {
        StandInServer.stop();
    }

    private static String result(View row) {
        return ((TextView) row.findViewById(R.id.tvResult)).getText().toString();
    }

    @Test
    public void theDiagnosticsListEachApisAnswer() throws Exception {
        MainActivity main = ConnectTest.openMain("root:root");
        Shadows.shadowOf(main).clickMenuItem(R.id.menu_api_probes);
        ShadowLooper.idleMainLooper();

        LinearLayout rows = main.findViewById(R.id.probeList);
        // The version row is awaited because rows appear as the probes are added. The camera row
        // is fetched once, so it must already exist by then.
        View version = await(() -> rows.findViewWithTag("Version"));
        View cameras = rows.findViewWithTag("Camera/list");
        // A result starting with 200 is taken as a successful answer, and both probes must reach
        // it.
        assertNotNull("the version and camera list are probed", await(() -> result(version).startsWith("200") && result(cameras).startsWith("200") ? true : null));

        version.findViewById(R.id.btnShare).performClick();
        ShadowLooper.idleMainLooper();
        ((PlainListDialogAdapter) DialogListExtKt.getListAdapter((MaterialDialog) ShadowDialog.getLatestDialog())).itemClicked(2);
        Intent chooser = Shadows.shadowOf(main).getNextStartedActivity();
        String curl = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(curl, curl.startsWith("curl \"") && curl.contains("product/version"));
    }
}

package com.pelrafen.an3.screens.barcode_config;

import static com.pelrafen.an3.screens.servers.ConnectTest.await;
import static com.pelrafen.an3.screens.servers.ConnectTest.instance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.storage2.Repository;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.budiyev.android.codescanner.CodeScannerView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pelrafen.an3.App;
import com.pelrafen.an3.R;
import com.pelrafen.an3.model.Server;
import com.pelrafen.an3.screens.servers.ServersActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import kotlinx.android.synthetic.main.servers_activity.ServersActivityViewsKt;
import stubs.server.StandInServer;

/** J8: the add-server dialog's QR import: a foreign code shows the error, a server's share code is saved into the list. */
@RunWith(RobolectricTestRunner.class)
public class BarcodeImportTest {

    @After
    public void stopServers() {
        StandInServer.stop();
    }

    /** A QR code of text, as the camera would see it. */
    private static Bitmap qr(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) for (int y = 0; y < 300; y++) b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
        return b;
    }

    /** The scan result dialog's message, once one is shown and not yet dismissed. */
    private static String message() {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString();
    }

    @Test
    public void aForeignCodeShowsTheErrorAndAShareCodeAddsTheServer() throws Exception {
        App.requirePrefs((App) RuntimeEnvironment.getApplication()).setIntroShown(true);
        FragmentActivity servers = Robolectric.buildActivity(ServersActivity.class).setup().visible().get();
        ServersActivityViewsKt.getBottomAppbar(servers).getMenu().performIdentifierAction(R.id.doAddServerFromBottomBarMenu, 0);
        DialogFragment editor = await(() -> (DialogFragment) servers.getSupportFragmentManager().findFragmentByTag("add_server"));
        editor.requireDialog().findViewById(R.id.btnImportQR).performClick();
        Intent next = await(() -> Shadows.shadowOf(servers).getNextStartedActivity());
        assertEquals(BarcodeActivity.class.getName(), next.getComponent().getClassName());

        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        BarcodeActivity scanner = Robolectric.buildActivity(BarcodeActivity.class, next).setup().visible().get();
        CodeScannerView camera = scanner.findViewById(R.id.scannerView);
        assertTrue(camera.decodeFrame(qr("WIFI:S:Home;T:WPA;P:secret;;")));
        assertEquals(scanner.getString(R.string.tvScanResultErrorText), await(BarcodeImportTest::message));
        DialogActionExtKt.getActionButton((MaterialDialog) ShadowDialog.getLatestDialog(), WhichButton.POSITIVE).performClick();

        String url = StandInServer.start("axxonnext").replace("http://", "http://root:root@");
        String share = Server.createLocal(Server.INVALID_ID, url, "Lab").getShareUri().toASCIIString();
        assertTrue("the scanner runs again after the error", camera.decodeFrame(qr(share)));
        assertEquals(scanner.getString(R.string.tvScanResultSuccessText), await(BarcodeImportTest::message));
        DialogActionExtKt.getActionButton((MaterialDialog) ShadowDialog.getLatestDialog(), WhichButton.POSITIVE).performClick();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(scanner).getResultCode());
        Server saved = instance(Repository.class).getServers().stream().filter(s -> "Lab".equals(s.getName())).findFirst().orElse(null);
        assertNotNull("the server is in the list", saved);
        assertEquals(url, saved.getUrl().newBuilder().fragment(null).build().toString());
    }
}

/*
 * Drives the add-server dialog's QR scanner under Robolectric and checks what ends up in the
 * Repository. qr draws a text as a QR bitmap, scan feeds that bitmap to the scanner view and
 * confirms the result dialog, and message reads whichever result dialog is showing.
 * openTheEditorsScanner needs the server list already shown, because it opens the add-server
 * dialog from the list's bottom bar before building the scanner activity. Any server started by
 * StandInServer is stopped after each test.
 */
package com.pelrafen.an3.screens.barcode_config;

import static com.pelrafen.an3.screens.servers.ConnectTest.await;
import static com.pelrafen.an3.screens.servers.ConnectTest.instance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import app.serveredit.ServerEditFragment;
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
import com.pelrafen.an3.screens.servers.ServerEditTest;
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

/** The add-server dialog's QR import: a product code shows the error, a server's share code is saved into the list once. */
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
        // A set module becomes black and an unset one white, so the scanner sees dark code on a
        // light background at the same 300 by 300 size.
        for (int x = 0; x < 300; x++) for (int y = 0; y < 300; y++) b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
        return b;
    }

    /** The scan result dialog's message, once one is shown and not yet dismissed. */
    private static String message() {
        // Yields null both before a dialog is showing and after it is dismissed, so a wait for the
        // next result cannot pick up an old dialog.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString();
    }

    /**
     * Opens the scanner of the add-server dialog as its QR button does (the button stays hidden under this build's
     * brand, as the first commit hides it for custom brands), with the camera granted.
     */
    private static BarcodeActivity openTheEditorsScanner(FragmentActivity servers) throws Exception {
        // The dialog fragment may not be added at once, so the lookup by its tag add_server is
        // polled until it returns the fragment.
        ServersActivityViewsKt.getBottomAppbar(servers).getMenu().performIdentifierAction(R.id.doAddServerFromBottomBarMenu, 0);
        DialogFragment editor = await(() -> (DialogFragment) servers.getSupportFragmentManager().findFragmentByTag("add_server"));
        assertFalse("the QR button is hidden under this brand", editor.requireDialog().findViewById(R.id.btnImportQR).isShown());
        // The scanner's intent comes from the dialog's own contract rather than being built by
        // hand.
        Intent next = new ServerEditFragment.BarcodeScanContract().createIntent(servers, 0);
        // The camera is granted before the activity is built, since the scanner is expected to be
        // running right after setup.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        return Robolectric.buildActivity(BarcodeActivity.class, next).setup().visible().get();
    }

    /** Shows the code to the scanner's camera, waits for the result dialog and taps its positive button; the message shown. */
    private static String scan(BarcodeActivity scanner, String code) throws Exception {
        // A false from decodeFrame fails the test here, before any wait for a result dialog
        // begins.
        assertTrue("the scanner is running", ((CodeScannerView) scanner.findViewById(R.id.scannerView)).decodeFrame(qr(code)));
        String shown = await(BarcodeImportTest::message);
        // Closing the dialog with its positive button makes message return null again, so a second
        // scan waits for its own dialog.
        DialogActionExtKt.getActionButton((MaterialDialog) ShadowDialog.getLatestDialog(), WhichButton.POSITIVE).performClick();
        return shown;
    }

    private static long named(String name) {
        // Counts by name rather than by id, so a duplicate saved under the same name shows as a
        // count above one.
        return instance(Repository.class).getServers().stream().filter(s -> name.equals(s.getName())).count();
    }

    @Test
    public void theEditorsScannerRefusesAProductCodeAndAddsAShareCode() throws Exception {
        App.requirePrefs((App) RuntimeEnvironment.getApplication()).setIntroShown(true);
        FragmentActivity servers = Robolectric.buildActivity(ServersActivity.class).setup().visible().get();
        BarcodeActivity scanner = openTheEditorsScanner(servers);
        // The scanned text is an EAN-13 product code, not a share link, so the scan must show the
        // error text.
        assertEquals("an EAN-13 product code", scanner.getString(R.string.tvScanResultErrorText), scan(scanner, "4006381333931"));

        // Adds root:root credentials to the server URL; the saved server's URL must later equal
        // this exact string once its fragment is removed.
        String url = StandInServer.start("axxonnext").replace("http://", "http://root:root@");
        // This Server object only supplies the share URI; the server checked below is the one
        // looked up by name in the Repository.
        String share = Server.createLocal(Server.INVALID_ID, url, "Lab").getShareUri().toASCIIString();
        assertEquals("the scanner runs again after the error", scanner.getString(R.string.tvScanResultSuccessText), scan(scanner, share));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(scanner).getResultCode());
        Server saved = instance(Repository.class).getServers().stream().filter(s -> "Lab".equals(s.getName())).findFirst().orElse(null);
        assertNotNull("the server is in the list", saved);
        // The fragment is dropped before comparing, so scheme, credentials, host and path must
        // come through the share code unchanged.
        assertEquals(url, saved.getUrl().newBuilder().fragment(null).build().toString());
    }

    @Test
    public void theShareCodeOfAServerSavedByTheEditorIsNotAddedAgain() throws Exception {
        App.requirePrefs((App) RuntimeEnvironment.getApplication()).setIntroShown(true);
        FragmentActivity servers = Robolectric.buildActivity(ServersActivity.class).setup().visible().get();
        // The server is saved through the editor first, so its share code refers to a server that
        // is already in the list.
        ServerEditTest.addServer(servers, "Lab", "127.0.0.1:8000/", "root", "root");
        Server saved = instance(Repository.class).getServers().stream().filter(s -> "Lab".equals(s.getName())).findFirst().get();

        BarcodeActivity scanner = openTheEditorsScanner(servers);
        // The scan still reports success; the count of "Lab" below is what shows that nothing was
        // added twice.
        assertEquals(scanner.getString(R.string.tvScanResultSuccessText), scan(scanner, saved.getShareUri().toASCIIString()));
        assertEquals(1, named("Lab"));
    }
}

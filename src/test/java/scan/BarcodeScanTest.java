/*
 * Feeds a generated QR code to the main screen's scanner and follows the result to the server and
 * the dialogs. The code is rendered into a 300x300 black-and-white bitmap and handed to
 * decodeFrame until it is accepted. The result dialog must show the text with room for it, and
 * pressing its positive button must make the server log the code as read with a picture. The test
 * then waits for a different, showing dialog whose message is the scan_sent text for the code.
 */
package scan;

import static com.pelrafen.an3.screens.servers.ConnectTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.budiyev.android.codescanner.CodeScannerView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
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

/** A code scanned on the main screen's scanner is shown with its picture, sent to the Intellect server, and the success dialog follows. */
@RunWith(RobolectricTestRunner.class)
public class BarcodeScanTest {

    @After
    public void stopServers() {
        StandInServer.stop();
    }

    @Test
    public void aScannedCodeReachesTheServerAndTheSuccessDialogShows() throws Exception {
        // Granted before the main screen opens, so the scanner can start without a permission
        // prompt.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = ConnectTest.openMain("root:root", "intellect");
        Shadows.shadowOf(main).clickMenuItem(R.id.menu_scanner);
        CodeScannerView camera = await(() -> main.findViewById(R.id.scannerView));

        BitMatrix m = new QRCodeWriter().encode("PASS-0042", BarcodeFormat.QR_CODE, 300, 300);
        Bitmap frame = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // Each matrix cell becomes one pixel, black where set and white elsewhere; x and y pass
        // through unchanged, so the image keeps the matrix's orientation.
        for (int x = 0; x < 300; x++) for (int y = 0; y < 300; y++) frame.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
        // A false return makes await try the same frame again until the scanner accepts it.
        assertTrue(await(() -> camera.decodeFrame(frame) ? true : null));

        MaterialDialog result = await(() -> (MaterialDialog) ShadowDialog.getLatestDialog());
        TextView code = result.findViewById(R.id.tvMessage);
        assertEquals("PASS-0042", code.getText().toString());
        // Both a nonzero height and a visible rectangle are required, so a message laid out with
        // zero height or clipped off screen fails.
        assertNotNull("the code is given room in the dialog", await(() -> code.getHeight() > 0 && code.getGlobalVisibleRect(new android.graphics.Rect()) ? true : null));
        DialogActionExtKt.getActionButton(result, WhichButton.POSITIVE).performClick();
        assertNotNull(await(() -> StandInServer.log().contains("barcode PASS-0042 read by root with a picture") ? true : null));
        String sent = main.getString(R.string.scan_sent, "PASS-0042");
        // The dialog must differ from the result dialog, be showing and hold the scan_sent text in
        // its md_text_message view.
        assertNotNull("the success dialog", await(() -> ShadowDialog.getLatestDialog() != result && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.md_text_message) instanceof TextView
                && sent.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.md_text_message)).getText().toString()) ? true : null));
    }
}

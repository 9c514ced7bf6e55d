/*
 * The test grants the camera permission and gives CameraSource a solid bitmap and FaceDetector a
 * fixed face rectangle. It then opens the face scanner from the main menu and calls the preview
 * surface's created callbacks by hand. It waits for the face overlay and taps the screen twice. A
 * white frame must bring up the not-found dialog, and a green one must open PersonDetailsFragment
 * with the person's name. The face that setFace stores is static, so it is cleared after each
 * test.
 */
package app.face.search;

import static com.pelrafen.an3.screens.servers.ConnectTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ui.persondetails.PersonDetailsFragment;

import com.google.android.gms.vision.face.FaceDetector;
import com.pelrafen.an3.R;
import com.pelrafen.an3.screens.main_activity.MainActivity;
import com.pelrafen.an3.screens.servers.ConnectTest;
import com.pelrafen.an3.views.vision.CameraSource;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StandInServer;

/** A face the camera stand-in sees is tapped and looked up on the Intellect kind's face server: below simThreshold says so, a match opens the person. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceScannerTest {

    @After
    public void stopServers() {
        // setFace is a static call, so clearing it keeps this test's rectangle from reaching a
        // later test.
        FaceDetector.setFace(null);
        StandInServer.stop();
    }

    private static Bitmap picture(int color) {
        // A 640x480 frame in a single colour; the face rectangle 200..440 by 100..380 lies inside
        // it.
        Bitmap b = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    private static void tap(View screen) {
        long t = SystemClock.uptimeMillis();
        // DOWN and UP at the same point 50 ms apart read as a tap, not a drag.
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 300, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 200, 300, 0));
        // Idling the main looper for a second runs the click handling the tap posted.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void aTappedFaceMatchingNoOneSaysSoAndAMatchOpensThePerson() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CameraSource.setPicture(picture(0xffffffff));
        FaceDetector.setFace(new RectF(200, 100, 440, 380));
        MainActivity main = ConnectTest.openMain("root:root", "intellect");
        Shadows.shadowOf(main).clickMenuItem(R.id.menu_face_scanner);
        View screen = await(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof FaceScannerFragment
                ? main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getView() : null);
        SurfaceView surface = (SurfaceView) ((ViewGroup) screen.findViewById(R.id.previewFrame)).getChildAt(0);
        // Each callback registered on the surface's holder is told the surface exists, so code
        // that waits for the surface before starting the preview goes on.
        for (SurfaceHolder.Callback c : Shadows.shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) c.surfaceCreated(surface.getHolder());
        // A non-empty overlay shows the detector's face rectangle was drawn.
        assertNotNull("the face is seen", await(() -> ((com.pelrafen.an3.views.vision.GraphicOverlay<?>) screen.findViewById(R.id.faceOverlay)).getGraphics().isEmpty() ? null : true));

        tap(screen);
        TextView message = await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Searches only a dialog that is still showing, for the not-found text; otherwise null
            // keeps await polling.
            View v = d == null || !d.isShowing() ? null : ConnectTest.withText(d.getWindow().getDecorView(), main.getString(R.string.msg_person_not_found_or_network_error));
            return (TextView) v;
        });
        assertNotNull("no one above the threshold is said so", message);

        // Only the frame's colour changes between the two taps, so the different result comes from
        // the picture that is sent.
        CameraSource.setPicture(picture(0xff40a040));
        tap(screen);
        // Idling inside the poll moves the clock forward, so the delayed display noted below can
        // happen while await waits.
        View details = await(() -> {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); // the presenter shows the match a second after it is found
            for (Fragment f : main.getSupportFragmentManager().getFragments())
                if (f instanceof PersonDetailsFragment && f.getView() != null) return f.getView();
            return null;
        });
        assertNotNull("the matching person opens", details);
        // The name is filled in after the view appears, so an empty name keeps await polling.
        assertEquals("Ivanov Boris Olegovich", await(() -> {
            String name = ((TextView) details.findViewById(R.id.tvPersonName)).getText().toString();
            return name.isEmpty() ? null : name;
        }));
    }
}

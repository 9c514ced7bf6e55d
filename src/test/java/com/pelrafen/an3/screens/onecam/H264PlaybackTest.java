package com.pelrafen.an3.screens.onecam;

import static com.pelrafen.an3.screens.servers.ConnectTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.pelrafen.an3.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;

/** H.264: Parking's H.264 stream plays through the VLC view; when VLC fails, after the retries, MJPEG frames show in ivImage. */
@RunWith(RobolectricTestRunner.class)
public class H264PlaybackTest {

    @After
    public void stopServers() {
        StandInServer.stop();
    }

    private static long logged(String line) {
        // Counts lines equal to the whole text, unlike PtzControlsTest.count, which matches any
        // line containing it; a line with extra words is not counted here.
        return StandInServer.log().stream().filter(line::equals).count();
    }

    @Test
    public void anH264CameraPlaysThroughVlc() throws Exception {
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, CameraScreenTest.tapCamera(1)).setup().visible().get();
        View vlc = camera.findViewById(R.id.vlcVideoView);
        assertNotNull("the VLC view plays", await(() -> vlc.getVisibility() == View.VISIBLE
                && camera.findViewById(R.id.pbLoading).getVisibility() == View.GONE ? true : null));
        // Exactly one request: a stream that plays is asked for once and not retried.
        assertEquals(1, logged("live mp4 of camera 2 stream 0 served"));
    }

    @Test
    public void whenVlcFailsTheScreenFallsBackToMjpeg() throws Exception {
        android.content.Intent parking = CameraScreenTest.tapCamera(1);
        // Set before the activity is built, so the very first request the screen makes is already
        // refused.
        StandInServer.serveMp4(false);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, parking).setup().visible().get();
        // the first try and two retries, 3 s apart, are refused; then the MJPEG player takes over
        assertNotNull(await(() -> logged("live mp4 of camera 2 stream 0 refused") == 3 ? true : null));
        assertTrue("MJPEG frames arrive", CameraScreenTest.framesCome(camera, 5));
        assertEquals(View.GONE, camera.findViewById(R.id.vlcVideoView).getVisibility());
        // Counting again after the frames have arrived checks that no further MP4 try was made
        // once MJPEG took over.
        assertEquals(3, logged("live mp4 of camera 2 stream 0 refused"));
    }
}

/*
 * Opens the macros screen of a connected MainActivity under Robolectric and checks the order of
 * its rows before and after a star is tapped, and that a tapped row makes StandInServer run that
 * macro. rows, title and titles read the list, and tap sends real touch events. rows returns null
 * while the condition is unmet, so it can be handed to await.
 */
package actions;

import static com.pelrafen.an3.screens.servers.ConnectTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrafen.an3.R;
import com.pelrafen.an3.screens.main_activity.MainActivity;
import com.pelrafen.an3.screens.servers.ConnectTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

/** The macros screen lists the server's macros, one starred by a tap on its star comes first, and a tapped one runs on the server. */
@RunWith(RobolectricTestRunner.class)
public class MacrosScreenTest {

    @After
    public void stopServers() {
        StandInServer.stop();
    }

    /** The macro rows of the screen shown now, or null while there are none. */
    private static List<View> rows(MainActivity main) {
        // The screen is whichever fragment sits in fragmentContainer now. Its view is null before
        // the fragment is created, and the null checks then yield no rows.
        View screen = main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getView();
        ViewGroup list = screen == null ? null : screen.findViewById(R.id.rvItems);
        List<View> rows = new ArrayList<>();
        for (int i = 0; list != null && i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        // An empty list becomes null, so titles waits until at least one row is laid out.
        return rows.isEmpty() ? null : rows;
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.tvTitle)).getText().toString();
    }

    /** Taps the screen at the middle of the view, as a finger does. */
    private static void tap(MainActivity main, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The touch point is the view's centre in window coordinates: a 48 by 48 view at (100,
        // 200) is hit at (124, 224). The decor view then routes the event down to that view, as it
        // would a finger.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View screen = main.getWindow().getDecorView();
        // A down and an up at the same point, 50 ms apart, make a tap rather than a long press.
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the queued main-looper work, so the click that the up event posts has happened
        // before the caller checks anything.
        ShadowLooper.idleMainLooper();
    }

    private static List<String> titles(MainActivity main) throws InterruptedException {
        List<String> titles = new ArrayList<>();
        for (View row : await(() -> rows(main))) titles.add(title(row));
        return titles;
    }

    @Test
    public void theMacrosAreListedStarredFirstAndRunOnTheServer() throws Exception {
        MainActivity main = ConnectTest.openMain("root:root");
        Shadows.shadowOf(main).clickMenuItem(R.id.menu_macros);
        assertEquals(List.of("Arm the perimeter", "Disarm the perimeter", "Open the gate"), titles(main));

        ImageView star = rows(main).get(2).findViewById(R.id.btnStar);
        assertTrue("the star has a size of its own", star.getDrawable().getIntrinsicWidth() > 0 && star.getDrawable().getIntrinsicHeight() > 0);
        tap(main, star);
        // Popping the back stack and opening the screen again from the menu builds the list anew.
        // The order seen next therefore comes from the star, not from the row that was tapped.
        main.getSupportFragmentManager().popBackStackImmediate();
        Shadows.shadowOf(main).clickMenuItem(R.id.menu_macros);
        assertEquals(List.of("Open the gate", "Arm the perimeter", "Disarm the perimeter"), titles(main));
        ImageView starred = rows(main).get(0).findViewById(R.id.btnStar), unstarred = rows(main).get(1).findViewById(R.id.btnStar);
        // The drawables' constant states differ only when the two stars draw different images.
        assertNotEquals("a starred macro's star looks unlike the others", unstarred.getDrawable().getConstantState(), starred.getDrawable().getConstantState());

        // After the reorder, the third row is Disarm the perimeter. The server log must show that
        // macro run by root, the user the test logged in as.
        rows(main).get(2).performClick();
        assertNotNull("the server ran the macro", await(() -> StandInServer.log().contains("macro 3 (Disarm the perimeter) run by root") ? true : null));
        assertEquals(main.getString(R.string.macro_execute_success), await(ShadowToast::getTextOfLatestToast));
    }
}

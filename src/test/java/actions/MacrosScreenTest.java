package actions;

import static com.pelrafen.an3.screens.servers.ConnectTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

/** J34: the macros screen lists the server's macros, a starred one comes first, and a tapped one runs on the server. */
@RunWith(RobolectricTestRunner.class)
public class MacrosScreenTest {

    @After
    public void stopServers() {
        StandInServer.stop();
    }

    /** The macro rows of the screen shown now, or null while there are none. */
    private static List<View> rows(MainActivity main) {
        View screen = main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getView();
        ViewGroup list = screen == null ? null : screen.findViewById(R.id.rvItems);
        List<View> rows = new ArrayList<>();
        for (int i = 0; list != null && i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows.isEmpty() ? null : rows;
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.tvTitle)).getText().toString();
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

        rows(main).get(2).findViewById(R.id.btnStar).performClick();
        main.getSupportFragmentManager().popBackStackImmediate();
        Shadows.shadowOf(main).clickMenuItem(R.id.menu_macros);
        assertEquals(List.of("Open the gate", "Arm the perimeter", "Disarm the perimeter"), titles(main));

        rows(main).get(2).performClick();
        assertNotNull("the server ran the macro", await(() -> StandInServer.log().contains("macro 3 (Disarm the perimeter) run by root") ? true : null));
        assertEquals(main.getString(R.string.macro_execute_success), await(ShadowToast::getTextOfLatestToast));
    }
}

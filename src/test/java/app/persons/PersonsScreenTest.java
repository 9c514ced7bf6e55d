/*
 * The test opens the persons list from the main menu and waits until the rows show all four names
 * in order. It filters them through the toolbar SearchView and opens the one row left. It then
 * waits for PersonDetailsFragment to show a bitmap photo before checking the name, the department
 * and a detail line. names() lays the list out through ConnectTest.layOut each time, so rows
 * reflect the newest data.
 */
package app.persons;

import static com.pelrafen.an3.screens.servers.ConnectTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.ui.persondetails.PersonDetailsFragment;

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

import stubs.server.StandInServer;

/** The persons of the Intellect kind's face server listed from the main screen (by their ids), searched, one opened with its photo, name and details. */
@RunWith(RobolectricTestRunner.class)
public class PersonsScreenTest {

    @After
    public void stopServers() {
        StandInServer.stop();
    }

    /** The names in the rows shown, laid out as on a phone. */
    private static List<String> names(ViewGroup list) {
        // The list is laid out before reading, so its child rows exist for the data loaded so far.
        ConnectTest.layOut(list, 6000);
        List<String> shown = new ArrayList<>();
        // Reads only the attached child rows in order, so the result is the on-screen order.
        for (int i = 0; i < list.getChildCount(); i++) shown.add(((TextView) list.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString());
        return shown;
    }

    @Test
    public void thePersonsAreListedSearchedAndOneOpensWithItsPhotoAndName() throws Exception {
        MainActivity main = ConnectTest.openMain("root:root", "intellect");
        Shadows.shadowOf(main).clickMenuItem(R.id.menu_persons);
        View screen = await(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof PersonsListFragment
                ? main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getView() : null);
        ViewGroup list = screen.findViewById(R.id.list);
        // List.equals compares order too, so the names must arrive in exactly this sequence.
        List<String> all = List.of("Volkov Dmitry Petrovich", "Petrova Anna Sergeevna", "Ivanov Boris Olegovich", "Smirnova Clara");
        assertNotNull(await(() -> names(list).equals(all) ? all : null));

        SearchView search = (SearchView) ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search).getActionView();
        // The lowercase query must match "Ivanov" and none of the other names, so the test expects
        // filtering to ignore case. Passing false sets the text without submitting it.
        search.setQuery("iv", false);
        assertNotNull(await(() -> names(list).equals(List.of("Ivanov Boris Olegovich")) ? list : null));

        // The click goes to the row's content layout, the view that opens the person.
        list.getChildAt(0).findViewById(R.id.layContent).performClick();
        View details = await(() -> {
            // The details count only once the photo ImageView holds a BitmapDrawable, so a
            // placeholder image keeps await polling.
            for (Fragment f : main.getSupportFragmentManager().getFragments())
                if (f instanceof PersonDetailsFragment && f.getView() != null && ((ImageView) f.getView().findViewById(R.id.ivPerson)).getDrawable() instanceof BitmapDrawable) return f.getView();
            return null;
        });
        assertNotNull("the photo is shown", details);
        assertEquals("Ivanov Boris Olegovich", ((TextView) details.findViewById(R.id.tvPersonName)).getText().toString());
        assertEquals("Security", ((TextView) details.findViewById(R.id.tvDept)).getText().toString());
        // withText searches only detail_container, so the text must come from the details section.
        assertNotNull("the details from the server's configuration", await(() -> ConnectTest.withText(details.findViewById(R.id.detail_container), "Shift lead")));
    }
}

/*
 * The test connects MainActivity and opens the audit menu item. It polls records() until the two
 * record rows of the last hour show in order. It then opens the filter from the last chip, picks
 * AE_USER_LOGOUT in the list dialog and applies it. It expects a second chip and a single logout
 * row.
 */
package audit;

import static com.pelrafen.an3.screens.servers.ConnectTest.await;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.list.PlainListDialogAdapter;
import com.afollestad.materialdialogs.list.DialogListExtKt;
import com.pelrafen.an3.R;
import com.pelrafen.an3.screens.main_activity.MainActivity;
import com.pelrafen.an3.screens.servers.ConnectTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StandInServer;

/** The audit journal lists the host's records of the last hour, and an event-type filter narrows them. */
@RunWith(RobolectricTestRunner.class)
public class AuditScreenTest {

    @After
    public void stopServers() {
        StandInServer.stop();
    }

    /** The texts of the record rows shown (day headers left out), or null while there are none. */
    private static List<String> records(MainActivity main) {
        androidx.fragment.app.Fragment screen = main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // Null unless the current fragment is AuditFragment and already has a view, so the loop
        // below adds nothing.
        ViewGroup list = screen instanceof AuditFragment && screen.getView() != null ? screen.getView().findViewById(R.id.recyclerView) : null;
        List<String> texts = new ArrayList<>();
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only rows whose content layout is visible count as records.
            if (row.findViewById(R.id.layContent).getVisibility() == View.VISIBLE) texts.add(((TextView) row.findViewById(R.id.tvContent)).getText().toString());
        }
        // An empty list turns into null so await keeps polling.
        return texts.isEmpty() ? null : texts;
    }

    @Test
    public void theAuditListsTheLastHourAndTheTypeFilterNarrowsIt() throws Exception {
        MainActivity main = ConnectTest.openMain("root:root");
        Shadows.shadowOf(main).clickMenuItem(R.id.menu_audit);

        assertEquals(Arrays.asList("User operator logged out", "Device Parking changed"), await(() -> records(main)));

        ViewGroup chips = main.findViewById(R.id.chipGroup);
        // The last chip is the one that opens the type filter.
        chips.getChildAt(chips.getChildCount() - 1).performClick();
        // The index assumes the dialog lists only the types with a name resource, in enum order,
        // so the position matches the dialog's item.
        int logout = Arrays.stream(AuditEventType.values()).filter(t -> t.getNameResId() > 0).toList().indexOf(AuditEventType.AE_USER_LOGOUT);
        ((PlainListDialogAdapter) DialogListExtKt.getListAdapter((MaterialDialog) ShadowDialog.getLatestDialog())).itemClicked(logout);
        // The filter takes effect only once Apply is pressed.
        main.findViewById(R.id.btnApply).performClick();
        // One chip is added for the chosen type.
        assertEquals(2, chips.getChildCount());
        // Waits until exactly one record is left, since the list may show the old rows for a
        // while.
        assertEquals(List.of("User operator logged out"), await(() -> { List<String> shown = records(main); return shown != null && shown.size() == 1 ? shown : null; }));
    }
}

/*
 * Drives the events screen of a connected MainActivity under Robolectric against StandInServer. It
 * reads the events that the list's EventListController holds, leaving out the day headers, and
 * checks their order, a card's texts, the camera, time-range and grouped-type filters picked from
 * MaterialDialog lists, paging on scroll, a failed reload, and an event's detail with its share
 * and Live buttons. Each test enters through openEvents. The helpers return null while a condition
 * fails, which is what await is given to wait on.
 */
package app.alarm.events;

import static com.pelrafen.an3.screens.servers.ConnectTest.await;
import static com.pelrafen.an3.screens.servers.ConnectTest.instance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import alarm.event.ui.AlarmEventHolder;

import app.alarm.EventDetailFragment;
import app.format.DisplayFormatter;
import app.server.ClientHolder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.list.PlainListDialogAdapter;
import com.afollestad.materialdialogs.list.DialogListExtKt;
import com.pelrafen.an3.R;
import com.pelrafen.an3.model.AlarmEvent;
import com.pelrafen.an3.model.ServerKind;
import com.pelrafen.an3.model.axxonnext.AxxonNextDateTime;
import com.pelrafen.an3.screens.main_activity.MainActivity;
import com.pelrafen.an3.screens.servers.ConnectTest;
import com.pelrafen.an3.utils.TimeRange;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StandInServer;

/** The connected server's events, newest first, on cards that show their texts, filtered (a grouped type too) and paged; an event's detail, its share and its Live tab. */
@RunWith(RobolectricTestRunner.class)
public class EventsScreenTest {

    @After
    public void stopServers() {
        StandInServer.stop();
    }

    /**
     * FileProvider keeps the roots it read in a static map, which outlives a test's sandbox with its
     * own folders: it is emptied before and after this test's share.
     */
    @Before
    @After
    public void forgetFileProviderRoots() throws ReflectiveOperationException {
        // Reflection is needed because the cache field is private, and get(null) reads it as a
        // static. If the field is ever named otherwise, getDeclaredField throws
        // NoSuchFieldException and every test here fails in its setup.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** From the server list to the main screen's events item. */
    private static MainActivity openEvents() throws Exception {
        // The events item replaces the fragment in a transaction, and idling the main looper lets
        // that transaction run before the caller looks for the list.
        MainActivity main = ConnectTest.openMain("root:root");
        Shadows.shadowOf(main).clickMenuItem(R.id.menu_events);
        ShadowLooper.idleMainLooper();
        return main;
    }

    private static RecyclerView list(MainActivity main) {
        return main.findViewById(R.id.rvItems);
    }

    /** The events shown (the day headers left out). */
    private static List<AlarmEvent> shown(MainActivity main) {
        // The adapter is null before the list is set up, and its current list is null before the
        // first load. Either case gives an empty list, never null.
        EventListController adapter = (EventListController) list(main).getAdapter();
        List<AlarmEvent> shown = new ArrayList<>();
        // Day headers are AlarmEvent objects too, told apart here by HEADER_TYPE in their type.
        // Null items are skipped as well.
        if (adapter != null && adapter.getCurrentList() != null)
            for (AlarmEvent e : adapter.getCurrentList()) if (e != null && !EventListController.HEADER_TYPE.equals(e.type)) shown.add(e);
        return shown;
    }

    /** The events shown, once there are at least min of them. */
    private static List<AlarmEvent> events(MainActivity main, int min) throws InterruptedException {
        // Gives null until min events are shown: with min 2 and one event loaded so far, the wait
        // goes on.
        return await(() -> {
            List<AlarmEvent> shown = shown(main);
            return shown.size() >= min ? shown : null;
        });
    }

    /** The bound card of a listed event. */
    private static AlarmEventHolder card(MainActivity main, AlarmEvent event) throws InterruptedException {
        // Matches the event by identity, so it finds the very object shown. The holder is awaited
        // because its row may not be bound yet. Null comes back when the event is no longer
        // listed.
        RecyclerView list = list(main);
        List<AlarmEvent> items = ((EventListController) list.getAdapter()).getCurrentList();
        for (int i = 0; i < items.size(); i++) {
            int position = i;
            if (items.get(i) == event) return await(() -> (AlarmEventHolder) list.findViewHolderForAdapterPosition(position));
        }
        return null;
    }

    /**
     * Idling first lets the dialog opened by the preceding click exist. Idling after lets the
     * choice reach the screen.
     */
    private static void pick(int item) {
        ShadowLooper.idleMainLooper();
        ((PlainListDialogAdapter) DialogListExtKt.getListAdapter((MaterialDialog) ShadowDialog.getLatestDialog())).itemClicked(item);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theServersEventsNewestFirstAndTheCameraFilterNarrowsThem() throws Exception {
        MainActivity main = openEvents();
        // Two events at least, so the order and camera checks below have something to compare.
        List<AlarmEvent> all = events(main, 2);
        assertNotNull("the server's events are listed", all);
        // Equal times pass. Only an older event above a newer one fails.
        for (int i = 1; i < all.size(); i++) assertTrue("newest first", all.get(i - 1).dateUtc >= all.get(i).dateUtc);
        assertTrue("from more than one camera", all.stream().map(e -> e.entityId).distinct().count() > 1);
        View card = card(main, all.get(0)).getRootView();
        TextView title = card.findViewById(R.id.title), time = card.findViewById(R.id.time), description = card.findViewById(R.id.description);
        assertNotNull("the card shows its title", await(() -> title.isShown() && title.length() > 0 ? title : null));
        assertEquals(DisplayFormatter.instance.localizeEventType(ServerKind.AxxonNext, all.get(0).title, main.getResources()), title.getText().toString());
        assertTrue("its time", time.isShown());
        assertEquals(AxxonNextDateTime.from(all.get(0).dateUtc).toLocalTimeWithSecString(), time.getText().toString());
        assertTrue("and its description", description.isShown() && description.length() > 0);

        // Item 0 of the source dialog narrows the list to one camera. The result is awaited until
        // every shown event has the first one's entityId, since the old list can still be shown
        // for a while.
        main.findViewById(R.id.itemSource).callOnClick();
        pick(0);
        main.findViewById(R.id.btnApply).performClick();
        List<AlarmEvent> one = await(() -> {
            try {
                List<AlarmEvent> shown = events(main, 1);
                return shown.stream().allMatch(e -> e.entityId.equals(shown.get(0).entityId)) ? shown : null;
            } catch (InterruptedException e) {
                return null;
            }
        });
        assertNotNull("only one camera's events are left", one);
        // Proves the filter removed something: the unfiltered list had an event from another
        // camera.
        assertTrue(all.stream().anyMatch(e -> !e.entityId.equals(one.get(0).entityId)));
    }

    @Test
    public void theNextPageLoadsOnScrolling() throws Exception {
        MainActivity main = openEvents();
        events(main, 1);
        main.findViewById(R.id.itemTimeRange).callOnClick();
        // The range dialog lists its items in the order of TimeRange.commonRanges, so the index of
        // LAST_7_DAYS picks that item. The test then needs at least 20 events before it scrolls.
        pick(TimeRange.commonRanges.indexOf(TimeRange.LAST_7_DAYS));
        main.findViewById(R.id.btnApply).performClick();
        List<AlarmEvent> page = events(main, 20);
        assertNotNull("a week's first page", page);
        RecyclerView list = list(main);
        // Scrolling to the last adapter position, headers counted, makes the next page load. More
        // than page.size events then proves that rows were added.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        List<AlarmEvent> more = events(main, page.size() + 1);
        assertNotNull("the next page is added", more);
        for (int i = 1; i < more.size(); i++) assertTrue("still newest first", more.get(i - 1).dateUtc >= more.get(i).dateUtc);
    }

    @Test
    public void aGroupedTypeListsItsEvents() throws Exception {
        MainActivity main = openEvents();
        events(main, 1);
        main.findViewById(R.id.itemTimeRange).callOnClick();
        pick(TimeRange.commonRanges.indexOf(TimeRange.LAST_7_DAYS));
        main.findViewById(R.id.frFilterByType).callOnClick();
        ShadowLooper.idleMainLooper();
        RecyclerView types = DialogListExtKt.getRecyclerView((MaterialDialog) ShadowDialog.getLatestDialog());
        ConnectTest.layOut(types, 8000);
        // Tapping the counting-line group row selects that grouped type. The list must then hold
        // only events of type oneLine.
        ConnectTest.row(ConnectTest.withText(types, main.getString(R.string.event_group_break_detected_counting_line))).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.btnApply).performClick();
        List<AlarmEvent> crossings = await(() -> {
            List<AlarmEvent> shown = shown(main);
            // Non-empty is required, because allMatch is true for an empty list.
            return !shown.isEmpty() && shown.stream().allMatch(e -> "oneLine".equals(e.type)) ? shown : null;
        });
        assertNotNull("the line crossings of the week are listed", crossings);
    }

    @Test
    public void aFailedLoadEndsWithAnEmptyListAndNoSpinner() throws Exception {
        MainActivity main = openEvents();
        events(main, 1);
        // Stopping the server makes the refresh fail. The check then waits for an empty adapter
        // and a spinner that has stopped, so a failed load must neither keep the old events nor
        // leave the spinner running.
        StandInServer.stop();
        main.findViewById(R.id.layUpdate).performClick();
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipe = main.findViewById(R.id.swipe);
        assertNotNull("the list is emptied and loading ends", await(() -> {
            EventListController adapter = (EventListController) list(main).getAdapter();
            return adapter.getItemCount() == 0 && !swipe.isRefreshing() ? adapter : null;
        }));
    }

    @Test
    public void openingAnEventShowsItsCameraAndTime() throws Exception {
        MainActivity main = openEvents();
        AlarmEvent first = events(main, 1).get(0);
        RecyclerView list = list(main);
        RecyclerView.ViewHolder card = await(() -> list.findViewHolderForAdapterPosition(0));
        ((alarm.event.ui.AlarmEventHolder) card).getContentContainer().performClick();
        ShadowLooper.idleMainLooper();

        Fragment events = main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // The detail is a DialogFragment added to the events fragment's parent manager, found by
        // its type among that manager's fragments.
        DialogFragment detail = await(() -> (DialogFragment) events.getParentFragmentManager().getFragments().stream()
                .filter(f -> f instanceof EventDetailFragment).findFirst().orElse(null));
        // The expected name comes from the client's own server info. The camera lookup is given
        // the entityId without its hosts/ prefix.
        String name = instance(ClientHolder.class).getClient().getServerInfo().getCamera(first.entityId.replace("hosts/", "")).blockingGet().name;
        TextView title = detail.requireView().findViewById(R.id.tv_title);
        assertNotNull("the camera name is shown", await(() -> name.contentEquals(title.getText()) ? title : null));
        AxxonNextDateTime time = AxxonNextDateTime.from(first.dateUtc);
        // The detail's time is the local date and the local time with seconds, joined by a comma
        // and a space.
        assertEquals(time.toLocalDateString() + ", " + time.toLocalTimeWithSecString(),
                ((TextView) detail.requireView().findViewById(R.id.tv_time)).getText().toString());

        View share = detail.requireView().findViewById(R.id.btn_share);
        assertNotNull("the snapshot can be shared", await(() -> share.isShown() ? share : null));
        share.performClick();
        // Share starts a chooser. The actual share intent is the chooser's EXTRA_INTENT, and the
        // image Uri is that intent's EXTRA_STREAM.
        Intent chooser = await(() -> Shadows.shadowOf(main).getNextStartedActivity());
        Uri image = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("the image the detail wrote", "com.bezeq.bcamplus.media_provider", image.getAuthority());

        ImageButton liveTab = detail.requireView().findViewById(R.id.btn_live);
        // A shown button alone is not enough: its drawable must also have a width, or it would
        // draw nothing.
        assertTrue("its Live tab shows its picture", liveTab.isShown() && liveTab.getDrawable().getIntrinsicWidth() > 0);
        liveTab.performClick();
        Intent live = await(() -> Shadows.shadowOf(main).getNextStartedActivity());
        // The Live activity gets the full entityId, hosts/ prefix kept, under CAMERA_ID.
        assertEquals("its Live tab opens the camera", first.entityId, live.getStringExtra("CAMERA_ID"));
    }
}

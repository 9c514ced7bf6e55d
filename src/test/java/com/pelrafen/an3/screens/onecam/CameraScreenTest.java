/*
 * Robolectric tests that drive the camera screen from a tap on a main-screen tile. Before each
 * test, tapTheFirstCamera connects through ConnectTest, taps the first tile and builds a visible
 * CameraActivity from the captured intent; after each test, stopServers stops StandInServer and
 * clears the shadow window manager. The helpers poll with ConnectTest.await and treat a null
 * result as the condition never holding, so every check waits for asynchronous UI work rather than
 * asserting at once. tapCamera and menuItem are public static so DewarpTest can reuse them to open
 * a camera and read its toolbar menu.
 */
package com.pelrafen.an3.screens.onecam;

import static com.pelrafen.an3.screens.servers.ConnectTest.await;
import static com.pelrafen.an3.screens.servers.ConnectTest.clickable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.list.DialogListExtKt;
import app.archive.ArchivePresenter;
import app.rentabex.RentaBexFragment;

import com.pelrafen.an3.R;
import com.pelrafen.an3.screens.main_activity.MainActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.pelrafen.an3.screens.servers.ConnectTest;
import com.pelrafen.an3.views.ArchiveSwitch;
import com.pelrafen.an3.views.ElverelTileView;
import com.pelrafen.an3.views.timeline.TimelineView;

import java.text.DateFormat;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stubs.server.StandInServer;

/** A tapped camera opens its screen with live frames; the archive, rotation, stream, next camera, events sheet, floating window. */
@RunWith(RobolectricTestRunner.class)
public class CameraScreenTest {

    /**
     * Intent the first tile's tap started; tests compare its CAMERA_ID extra with later intents
     * and build fresh screens from it.
     */
    private Intent opened;
    /**
     * Controller for the screen under test; the rotation test walks it through pause, stop and
     * destroy so that a second instance must read the saved rotation.
     */
    private ActivityController<CameraActivity> screen;

    @After
    public void stopServers() {
        StandInServer.stop();
        // Clears the views that the floating-window test added, so later tests start with an empty
        // window list.
        ShadowWindowManagerImpl.reset();
    }

    /**
     * Lays the list out with the 4000 passed to ConnectTest.layOut and returns the same list, so
     * it can be chained inside await lambdas; without a layout pass a RecyclerView has no child
     * views to count or click.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        ConnectTest.layOut(list, 4000);
        return list;
    }

    /** Connects, taps the camera tile at that position (0 Gate, 1 Parking ...) and returns the camera screen's intent. */
    public static Intent tapCamera(int position) throws Exception {
        // Uses the axxonnext kind by default.
        return tapCamera(position, "axxonnext");
    }

    /** The same on a stand-in server of the given kind (axxonnext or intellect). */
    public static Intent tapCamera(int position, String kind) throws Exception {
        // Logs in with root:root on a server of the requested kind.
        MainActivity main = ConnectTest.openMain("root:root", kind);
        RecyclerView tiles = await(() -> {
            RecyclerView list = main.findViewById(R.id.recyclerView);
            // Waits for more than max(position, 1) children, so at least two tiles exist even for
            // position 0; for position 3 it needs 4, so the tapped index always exists.
            return list != null && laidOut(list).getChildCount() > Math.max(position, 1) ? list : null;
        });
        // ConnectTest.clickable is applied before the click; the tap should make the main activity
        // start the camera screen.
        clickable(tiles.getChildAt(position)).performClick();
        // The start may happen on a later loop, so the next started intent is polled instead of
        // read once.
        return await(() -> Shadows.shadowOf(main).getNextStartedActivity());
    }

    /** The item of the camera screen's menu (in its toolbar) with that id. */
    public static MenuItem menuItem(CameraActivity camera, int id) {
        // Runs pending main-looper work first, so the toolbar menu is inflated before an item is
        // looked up.
        ShadowLooper.idleMainLooper();
        return ((Toolbar) camera.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    /** The picture ivImage shows, or null. */
    static Bitmap picture(CameraActivity camera) {
        Drawable shown = ((ImageView) camera.findViewById(R.id.ivImage)).getDrawable();
        // Any drawable that is not a BitmapDrawable counts as no picture.
        return shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap() : null;
    }

    /** Whether the picture changes that many times (new frames are shown) while waiting. */
    static boolean framesCome(CameraActivity camera, int frames) throws InterruptedException {
        for (int i = 0; i < frames; i++) {
            Bitmap before = picture(camera);
            // A frame counts when the shown bitmap is a different object from the one seen before,
            // compared by identity; with frames 5, five successive changes must each arrive within
            // an await, and any timeout returns false.
            if (await(() -> picture(camera) != null && picture(camera) != before ? true : null) == null) return false;
        }
        return true;
    }

    /** The date and time the timeline's label shows, to the second. */
    static long shownTime(TimelineView timeline) throws Exception {
        // Parses the date label with the default locale's LONG date format and the time label with
        // its MEDIUM time format, then copies hour, minute and second onto the date; a label in
        // another format throws ParseException.
        Calendar day = Calendar.getInstance(), clock = Calendar.getInstance();
        day.setTime(DateFormat.getDateInstance(DateFormat.LONG).parse(((TextView) timeline.findViewById(R.id.text_date)).getText().toString()));
        clock.setTime(DateFormat.getTimeInstance(DateFormat.MEDIUM).parse(((TextView) timeline.findViewById(R.id.label_hh_mm)).getText().toString()));
        day.set(Calendar.HOUR_OF_DAY, clock.get(Calendar.HOUR_OF_DAY));
        day.set(Calendar.MINUTE, clock.get(Calendar.MINUTE));
        day.set(Calendar.SECOND, clock.get(Calendar.SECOND));
        return day.getTimeInMillis();
    }

    /**
     * Depth-first walk that collects image buttons; isShown is false if the button or any ancestor
     * is hidden, so buttons in hidden groups are skipped.
     */
    private static void shownButtons(View view, java.util.List<android.widget.ImageButton> into) {
        if (view instanceof android.widget.ImageButton && view.isShown()) into.add((android.widget.ImageButton) view);
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) shownButtons(((android.view.ViewGroup) view).getChildAt(i), into);
    }

    /** The timeline switched to the archive from live, as its switch is tapped. */
    static TimelineView archive(CameraActivity camera) throws Exception {
        TimelineView timeline = camera.findViewById(R.id.timelineView);
        View toggle = timeline.findViewById(R.id.stateSwitch);
        // Waits until the live/archive switch is enabled before tapping it.
        assertNotNull("the archive's depth is known", await(() -> toggle.isEnabled() ? true : null));
        toggle.performClick();
        return timeline;
    }

    private static void drag(View view, float x, float fromY, float toY) {
        // Events share one down time so they form a single gesture.
        long start = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, fromY, 0));
        // Ten moves, 30 ms apart, along a straight vertical line; from 1000 to 10 the fifth move
        // lands at y 505.
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 30, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * step / 10, 0));
        }
        // Lifts at the target 330 ms after the down, 30 ms after the last move.
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 330, MotionEvent.ACTION_UP, x, toY, 0));
    }

    @Before
    public void tapTheFirstCamera() throws Exception {
        opened = tapCamera(0);
        // setup() takes the activity through create, start and resume; visible() attaches its
        // window so views get measured and shown.
        screen = Robolectric.buildActivity(CameraActivity.class, opened).setup().visible();
    }

    @Test
    public void theCameraScreenShowsLiveFramesFromTheServer() throws Exception {
        CameraActivity camera = screen.get();
        // Needs five successive picture changes.
        assertTrue("frames arrive", framesCome(camera, 5));
    }

    @Test
    public void rotationIsKeptStreamsCanBeChosenAndTheNextCameraOpens() throws Exception {
        CameraActivity camera = screen.get();
        Shadows.shadowOf(camera).clickMenuItem(R.id.menu_camera_rotation);
        ShadowLooper.idleMainLooper();
        // The rotation choice appears as the latest dialog.
        MaterialDialog rotations = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView rows = DialogListExtKt.getRecyclerView(rotations);
        // The dialog's list is measured and laid out at 600 by 2000 by hand so its rows exist as
        // child views.
        rows.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 600, 2000);
        // Picks the second row.
        rows.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        // the 4:3 frames are shown turned by 90 degrees
        assertNotNull(await(() -> picture(camera) != null && picture(camera).getHeight() > picture(camera).getWidth() ? true : null));

        Shadows.shadowOf(camera).clickMenuItem(R.id.menu_camera_stream);
        ShadowLooper.idleMainLooper();
        // The stream chooser is found by its tag.
        RentaBexFragment chooser = (RentaBexFragment) camera.getSupportFragmentManager().findFragmentByTag(CameraActivity.STREAM_CHOOSER_TAG);
        RecyclerView streams = await(() -> {
            // Its dialog may not exist yet, so a missing dialog or list counts as not ready.
            RecyclerView list = chooser.getDialog() == null ? null : chooser.getDialog().findViewById(R.id.resolutionList);
            return list != null && laidOut(list).getChildCount() > 0 ? list : null;
        });
        // Chooses the last stream in the list.
        clickable(streams.getChildAt(streams.getChildCount() - 1)).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue("frames come on the chosen stream", framesCome(camera, 3));

        camera.findViewById(R.id.btnNextCamera).performClick();
        Intent nextCamera = await(() -> Shadows.shadowOf(camera).getNextStartedActivity());
        // The next camera must carry a different CAMERA_ID.
        assertNotEquals(opened.getStringExtra("CAMERA_ID"), nextCamera.getStringExtra("CAMERA_ID"));
        // Destroys the first screen so the rotation check below cannot rely on its in-memory
        // state.
        screen.pause().stop().destroy();

        // the rotation was saved for the camera: opening it again shows it rotated
        CameraActivity again = Robolectric.buildActivity(CameraActivity.class, opened).setup().visible().get();
        // Opens the same camera again from the first intent.
        assertNotNull(await(() -> picture(again) != null && picture(again).getHeight() > picture(again).getWidth() ? true : null));
    }

    @Test
    public void theFloatingWindowShowsTheCameraAndATapReopensIt() throws Exception {
        CameraActivity camera = screen.get();
        // Grants the overlay permission so the float item can add its window.
        ShadowSettings.setCanDrawOverlays(true);
        Shadows.shadowOf(camera).clickMenuItem(R.id.menu_camera_float);
        // The shadow of the window manager lists every view added to it.
        ShadowWindowManagerImpl windows = Shadow.extract(camera.getSystemService(Context.WINDOW_SERVICE));
        View window = await(() -> {
            for (View view : windows.getViews()) if (view instanceof ElverelTileView) return view;
            return null;
        });
        assertNotNull("the floating window is shown", window);
        // Drains one queued started intent, so the read after the tap yields the reopen intent.
        Shadows.shadowOf(camera).getNextStartedActivity();
        clickable(window).performClick();
        Intent reopened = await(() -> Shadows.shadowOf(camera).getNextStartedActivity());
        assertEquals(opened.getStringExtra("CAMERA_ID"), reopened.getStringExtra("CAMERA_ID"));
        // The reopen intent sets backToServersFlag to true.
        assertTrue(reopened.getBooleanExtra("backToServersFlag", false));
    }

    @Test
    public void theArchiveStepsBackToTheStartOfARecording() throws Exception {
        CameraActivity camera = screen.get();
        TimelineView timeline = archive(camera);
        // The timeline's listener is the archive presenter, whose position the steps below read.
        ArchivePresenter archive = timeline.getListener();
        // Taken before any step, so hoursBack is measured from the moment the archive opened.
        long now = System.currentTimeMillis();
        // each of the timeline's buttons shows its own picture and word, and its time and date show clear of the switch, Mic and Speaker
        java.util.List<android.widget.ImageButton> buttons = new java.util.ArrayList<>();
        shownButtons(timeline, buttons);
        // At least nine shown buttons.
        assertTrue(buttons.size() >= 9);
        // Counting distinct content descriptions and distinct drawable constant states against the
        // button count proves that no two buttons share either.
        assertEquals(buttons.size(), buttons.stream().map(View::getContentDescription).distinct().count());
        assertEquals(buttons.size(), buttons.stream().map(button -> button.getDrawable().getConstantState()).distinct().count());
        android.graphics.Rect time = new android.graphics.Rect(), beside = new android.graphics.Rect();
        timeline.findViewById(R.id.layDateTime).getGlobalVisibleRect(time);
        for (int id : new int[]{R.id.stateSwitch, R.id.layAudio}) {
            timeline.findViewById(id).getGlobalVisibleRect(beside);
            // The date-time block must not overlap the switch or the audio controls.
            assertTrue(!android.graphics.Rect.intersects(time, beside));
        }
        // the switch's titles start beside its knob: Archive after it at the left, Live before it at the right
        View knob = timeline.findViewById(R.id.switchButton);
        // Archive's title is padded at least to the knob's right edge, so the text starts after
        // the knob.
        assertTrue(((TextView) timeline.findViewById(R.id.titleLeft)).getPaddingStart() >= knob.getRight());
        // Live's title is padded at its end by at least the knob's width, so the text ends before
        // the knob.
        assertTrue(((TextView) timeline.findViewById(R.id.titleRight)).getPaddingEnd() >= knob.getWidth());
        // Gate records [-96 h, -72 h], [-70 h, -30 h] and from -29.5 h on; each step looks 12 hours back
        Bitmap frame = null;
        // Each step must lower the position; frame keeps the picture shown just before the last
        // step.
        for (int step = 1; step <= 3; step++) {
            long before = archive.getPosition();
            frame = picture(camera);
            timeline.findViewById(R.id.btnPrevInterval).performClick();
            assertNotNull("step " + step + " moves back", await(() -> archive.getPosition() < before ? true : null));
        }
        double hoursBack = (now - archive.getPosition()) / 3_600_000.0;
        // Three steps end 29.5 hours back, with a tolerance of 0.05 hours, or three minutes.
        assertEquals(29.5, hoursBack, 0.05);
        Bitmap beforeLastStep = frame;
        // The picture must become a different bitmap from the one shown before the last step.
        assertNotNull("the frame at that time is shown", await(() -> picture(camera) != beforeLastStep ? true : null));
    }

    @Test
    public void theArchivesDateLabelOpensAPickerAndTheArchiveGoesToTheTimeChosen() throws Exception {
        CameraActivity camera = screen.get();
        TimelineView timeline = archive(camera);
        timeline.findViewById(R.id.layDateTime).performClick();
        // The date label opens a dialog fragment tagged SUBLIME_PICKER.
        DialogFragment picker = await(() -> (DialogFragment) camera.getSupportFragmentManager().findFragmentByTag("SUBLIME_PICKER"));
        assertNotNull("the date and time picker opens", picker);
        // five hours ago, inside Gate's last recording
        Calendar chosen = Calendar.getInstance();
        chosen.add(Calendar.HOUR_OF_DAY, -5);
        // The picker's dialog may not be created yet, so its decor view is polled.
        View dialog = await(() -> picker.getDialog() == null ? null : picker.getDialog().getWindow().getDecorView());
        DatePicker date = findView(dialog, DatePicker.class);
        date.updateDate(chosen.get(Calendar.YEAR), chosen.get(Calendar.MONTH), chosen.get(Calendar.DAY_OF_MONTH));
        TimePicker time = findView(dialog, TimePicker.class);
        time.setHour(chosen.get(Calendar.HOUR_OF_DAY));
        time.setMinute(chosen.get(Calendar.MINUTE));
        // Confirms with the button whose text is the platform's OK string.
        ConnectTest.withText(dialog, camera.getString(android.R.string.ok)).performClick();
        // The pickers set only hour and minute, so seconds are cleared here; the 60 000 ms
        // tolerance below absorbs the remaining milliseconds.
        chosen.set(Calendar.SECOND, 0);
        assertNotNull("the archive shows the time chosen", await(() -> {
            try {
                return Math.abs(shownTime(timeline) - chosen.getTimeInMillis()) < 60_000 ? true : null;
            } catch (Exception notYet) {
                return null;
            }
        }));
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T findView(View view, Class<T> type) {
        if (type.isInstance(view)) return (T) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = findView(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void thePtzMenuHoldsAndReleasesATelemetrySession() throws Exception {
        CameraActivity camera = screen.get();
        // MENU_PTZ toggles: this first click should acquire a session, which the server log
        // records.
        Shadows.shadowOf(camera).clickMenuItem(CameraActivity.MENU_PTZ);
        assertNotNull("a PTZ session is acquired", await(() ->
                StandInServer.log().stream().anyMatch(line -> line.contains("acquired on camera 1")) ? true : null));
        // The controls are read through CameraControlsImpl and must become enabled.
        assertNotNull("the controls are enabled", await(() -> ((app.camera.CameraControlsImpl) camera.getPtzControls()).isEnabled() ? true : null));
        // A second click on the same item releases the session.
        Shadows.shadowOf(camera).clickMenuItem(CameraActivity.MENU_PTZ);
        assertNotNull("and released", await(() ->
                StandInServer.log().stream().anyMatch(line -> line.contains("released on camera 1")) ? true : null));
    }

    @Test
    public void theEventsSheetListsThisCamerasEventsAndATapOpensTheArchiveAtItsTime() throws Exception {
        CameraActivity camera = screen.get();
        // the sheet is pulled up from its header at the bottom of the screen
        View sheet = camera.findViewById(R.id.one_cam_evts_container);
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(sheet);
        // The sheet starts collapsed.
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, behavior.getState());
        View screenArea = (View) sheet.getParent();
        // Drags on the sheet's parent from 10 px below the sheet's top up to y 10.
        drag(screenArea, screenArea.getWidth() / 2f, sheet.getTop() + 10, 10);
        assertNotNull("the sheet opens", await(() -> {
            // Each poll advances the main looper by 50 ms so the sheet's settling can finish.
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            return behavior.getState() == BottomSheetBehavior.STATE_EXPANDED ? true : null;
        }));
        RecyclerView list = camera.findViewById(R.id.rvItems);
        // Waits until the list has an adapter before changing the filter.
        await(() -> list.getAdapter());
        ((android.widget.Spinner) camera.findViewById(R.id.spEventKind)).setSelection(1);
        // Collects shown events, skipping null rows and rows whose type is eventsListHeader; an
        // empty result counts as not yet loaded.
        java.util.List<com.pelrafen.an3.model.AlarmEvent> events = await(() -> {
            java.util.List<com.pelrafen.an3.model.AlarmEvent> shown = new java.util.ArrayList<>();
            if (list.getAdapter() instanceof app.alarm.events.EventListController)
                for (com.pelrafen.an3.model.AlarmEvent e : ((app.alarm.events.EventListController) list.getAdapter()).getCurrentList())
                    if (e != null && !"eventsListHeader".equals(e.type)) shown.add(e);
            return shown.isEmpty() ? null : shown;
        });
        assertNotNull("the camera's events are listed", events);
        // Every listed event must belong to the opened camera.
        for (com.pelrafen.an3.model.AlarmEvent e : events) assertEquals(opened.getStringExtra("CAMERA_ID"), e.entityId);

        // The first card's holder exists only after a layout pass.
        RecyclerView.ViewHolder card = await(() -> laidOut(list).findViewHolderForAdapterPosition(0));
        ((alarm.event.ui.AlarmEventHolder) card).getContentContainer().performClick();
        // Tapping the card starts CameraActivity again.
        Intent reopen = Shadows.shadowOf(camera).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), reopen.getComponent().getClassName());
        // the single-top screen gets the intent and opens the camera again, in the archive at the event's time
        screen.newIntent(reopen);
        Intent archive = Shadows.shadowOf(camera).getNextStartedActivity();
        TimelineView timeline = Robolectric.buildActivity(CameraActivity.class, archive).setup().visible().get().findViewById(R.id.timelineView);
        // Waits for the switch to be unchecked, which this test takes as the archive state.
        assertNotNull(await(() -> !((ArchiveSwitch) timeline.findViewById(R.id.stateSwitch)).isChecked() ? true : null));
        // The archive must show the first event's time within 10 seconds.
        long at = events.get(0).dateUtc;
        assertNotNull("the archive is at the event's time", await(() -> {
            try {
                return Math.abs(shownTime(timeline) - at) < 10_000 ? true : null;
            } catch (Exception notYet) {
                return null;
            }
        }));
    }
}

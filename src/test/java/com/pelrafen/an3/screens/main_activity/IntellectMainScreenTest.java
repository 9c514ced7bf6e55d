/*
 * Connects to a server of the intellect kind through ConnectTest.openMain, then checks the main
 * screen's camera titles in order and which menu items MainScreenTest.offered finds visible.
 */
package com.pelrafen.an3.screens.main_activity;

import static com.pelrafen.an3.screens.servers.ConnectTest.await;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrafen.an3.R;
import com.pelrafen.an3.screens.servers.ConnectTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;

/** On the Intellect kind: after connecting, the main screen lists the server's cameras (their names without the coordinates) and offers the persons, face scanner and barcode scanner, not the audit journal. */
@RunWith(RobolectricTestRunner.class)
public class IntellectMainScreenTest {

    @After
    public void stopServers() {
        StandInServer.stop();
    }

    @Test
    public void theMainScreenListsTheIntellectCameras() throws Exception {
        MainActivity main = ConnectTest.openMain("root:root", "intellect");
        RecyclerView list = main.findViewById(R.id.recyclerView);
        List<String> expected = List.of("1. Gate", "2. Parking", "3. Lobby", "4. Warehouse");
        // Each poll lays the list out again before reading the tile titles, and waits until they
        // equal the expected four in that order, number prefixes included.
        assertNotNull("the cameras are listed", await(() -> {
            ConnectTest.layOut(list, 6000);
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < list.getChildCount(); i++) shown.add(((TextView) list.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString().trim());
            return shown.equals(expected) ? shown : null;
        }));
        List<CharSequence> menu = MainScreenTest.offered(main);
        // Persons, face scanner and barcode scanner must all be offered, while the audit journal
        // must not be.
        for (int item : new int[]{R.string.persons_title, R.string.face_scanner_title, R.string.scanner_title})
            assertTrue(main.getString(item) + " is offered", menu.contains(main.getString(item)));
        assertTrue("no audit journal", !menu.contains(main.getString(R.string.audit_title)));
    }
}

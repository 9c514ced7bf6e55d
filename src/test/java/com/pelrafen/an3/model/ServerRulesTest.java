/*
 * Checks the model's pure rules: Server.parseServerKind turns a version answer into a ServerKind,
 * and AxxonNextDateTime and IntellectDateTime convert between epoch milliseconds and the time text
 * put into URLs. The aliases are static state on Server, so the tests that change them rely on
 * restoreAliases to put them back.
 */
package com.pelrafen.an3.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.pelrafen.an3.model.axxonnext.AxxonNextDateTime;
import com.pelrafen.an3.model.intellect.IntellectDateTime;

import org.junit.After;
import org.junit.Test;

/** The rules that connecting rests on: the server kind from its version answer, and the time forms each kind puts into URLs. */
public class ServerRulesTest {

    /**
     * Runs after every test, failed ones too, putting back one name per kind so that aliases
     * changed in one test never reach the next.
     */
    @After
    public void restoreAliases() {
        Server.setServerNameAliases(new String[]{"AxxonNext"}, new String[]{"Intellect"});
    }

    @Test
    public void kindComesFromTheVersionPrefixOrAnAlias() {
        assertEquals(ServerKind.AxxonNext, Server.parseServerKind("AxxonNext 4.4.6.1234"));
        assertEquals(ServerKind.Intellect, Server.parseServerKind("Intellect 4.11.2"));
        assertEquals(ServerKind.Unknown, Server.parseServerKind("nginx"));
        assertEquals(ServerKind.Unknown, Server.parseServerKind(null));
        // a prefix is case-sensitive; an alias is a whole match ignoring case
        assertEquals(ServerKind.Unknown, Server.parseServerKind("axxonnext 4"));
        // The first array holds the AxxonNext aliases and the second the Intellect ones; "vms pro"
        // and "PSIM" below match only because an alias ignores case.
        Server.setServerNameAliases(new String[]{"AxxonNext", "Vms Pro"}, new String[]{"Intellect", "Psim"});
        assertEquals(ServerKind.AxxonNext, Server.parseServerKind("vms pro"));
        assertEquals(ServerKind.Intellect, Server.parseServerKind("PSIM"));
        // With no AxxonNext alias at all, an AxxonNext answer is expected to throw
        // IllegalArgumentException rather than give Unknown.
        Server.setServerNameAliases(new String[0], new String[]{"Intellect"});
        assertThrows(IllegalArgumentException.class, () -> Server.parseServerKind("AxxonNext 4"));
    }

    @Test
    public void axxonNextTimesAreCompactUtcWithMicroseconds() throws Exception {
        // 1_700_000_000_123 ms is 2023-11-14 22:13:20.123 UTC, and the text pads the 123 ms to six
        // fraction digits, giving .123000.
        AxxonNextDateTime time = new AxxonNextDateTime(1_700_000_000_123L);
        assertEquals("20231114T221320.123000", time.toString());
        // Parsing keeps milliseconds only: .123456 gives 123, .5 gives 500, and no fraction gives
        // 0.
        assertEquals(1_700_000_000_123L, new AxxonNextDateTime("20231114T221320.123456").getDateUtc());
        assertEquals(1_700_000_000_500L, new AxxonNextDateTime("20231114T221320.5").getDateUtc());
        assertEquals(1_700_000_000_000L, new AxxonNextDateTime("20231114T221320").getDateUtc());
    }

    @Test
    public void intellectTimesAreIsoWithOffset() throws Exception {
        IntellectDateTime time = new IntellectDateTime(1_700_000_000_123L);
        assertEquals("2023-11-14T22:13:20.123+00:00", time.toString());
        assertEquals("20231114T221320.123Z", time.forRtspArchive());
        assertEquals(1_700_000_000_000L, new IntellectDateTime("2023-11-14T22:13:20+00:00").getDateUtc());
        // 23:13:20.250 at +01:00 is 22:13:20.250 UTC, so the offset is taken into account and the
        // result is the base instant plus 250 ms.
        assertEquals(1_700_000_000_250L, new IntellectDateTime("2023-11-14T23:13:20.250+01:00").getDateUtc());
    }
}

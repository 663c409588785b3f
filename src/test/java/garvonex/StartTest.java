/*
 * Checks what the start imports from the emulator's game list: the rows, the status counters,
 * clone links and the status icon of each game, and that an unreadable status.dat still lets the
 * list load. The last test clicks column headers to check TableSorter. A first click on a column
 * sorts ascending, and a second click on the same column reverses the order. Because the sort
 * keeps equal values in their previous order, ties stay in name order.
 */
package garvonex;

import static garvonex.GuiHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The start imports the stand-in's game list; a header click sorts. */
public class StartTest {

	@AfterEach
	void close() {
		closeAll();
	}

	@Test
	void startImportsTheGameListOfMame() throws Exception {
		prepare();
		GarvoNex g = start();

		List<String> roms = roms(g);
		// Rows come in ROM name order, 8 games in all.
		assertEquals(Arrays.asList("asteroid", "galaxian", "mjgirl", "mspacman", "pacman", "puckman", "superg", "tempest"), roms);
		assertFalse(roms.contains("neogeo"), "the BIOS set is left out");
		assertTrue(g.MameVersionT.getText().startsWith("M.A.M.E. v0.37"));
		assertEquals("Games: 8", g.totalGamesT.getText());
		// 6 of the 8 sets have a zip in roms; galaxian and mjgirl do not.
		assertEquals("Installed: 6", g.installedGamesT.getText());
		assertEquals("Shown: 8", g.showedGamesT.getText());

		int puckman = roms.indexOf("puckman");
		assertEquals("pacman", g.tableSorter.getCloneValueAt(puckman));
		assertEquals("Puck Man (Japan set 1)", g.tableSorter.getValueAt(puckman, 1));
		assertNull(g.tableSorter.getCloneValueAt(roms.indexOf("pacman")));

		// assertSame checks identity: every row shares one of the importer's icon objects.
		assertSame(g.importer.good, g.tableSorter.getValueAt(roms.indexOf("pacman"), 0), "installed and good");
		assertSame(g.importer.bad, g.tableSorter.getValueAt(roms.indexOf("galaxian"), 0), "missing");
		assertSame(g.importer.goodN, g.tableSorter.getValueAt(roms.indexOf("tempest"), 0), "installed, driver not good");
		assertSame(g.importer.badN, g.tableSorter.getValueAt(roms.indexOf("mjgirl"), 0), "missing, driver not good");
		assertTrue(exits.isEmpty());
	}

	@Test
	void unreadableStatusDatStillImportsTheGames() throws Exception {
		prepare();
		// Garbage in status.dat makes its read fail with a StreamCorruptedException; the modal
		// error dialog comes before the main window, so the start runs in the background.
		Files.write(file("status.dat").toPath(), "no status".getBytes());
		startInBackground();
		assertTrue(answer("Error", "OK").contains("StreamCorruptedException"));
		waitFor("the main window", () -> mainWindow() != null);
		assertEquals(8, roms(mainWindow()).size());
	}

	@Test
	void headerClickSortsAndSecondClickReverses() throws Exception {
		prepare();
		GarvoNex g = start();

		// No column is sorted yet, so this first click sorts ascending. The stable sort keeps rows
		// with equal years in their earlier name order, so asteroid heads the list and mjgirl is
		// at index 7.
		clickHeader(g, 4); // year
		List<String> up = roms(g);
		assertEquals("asteroid", up.get(0)); // 1979 first; equal years keep their order
		assertEquals("mjgirl", up.get(7)); // 1986 last
		assertEquals("1979", g.tableSorter.getValueAt(0, 4));

		// Same column again: the comparator negates its result, so the order flips and the
		// earliest year moves to row 7.
		clickHeader(g, 4);
		List<String> down = roms(g);
		assertEquals("mjgirl", down.get(0));
		assertEquals("1979", g.tableSorter.getValueAt(7, 4));

		// A different column always starts ascending; icons are compared by their descriptions,
		// which puts good first and badN last.
		clickHeader(g, 0); // status icons, by their description: good before goodN, bad, badN
		assertSame(g.importer.good, g.tableSorter.getValueAt(0, 0));
		assertSame(g.importer.badN, g.tableSorter.getValueAt(7, 0));
		assertEquals("mjgirl", roms(g).get(7));
	}
}

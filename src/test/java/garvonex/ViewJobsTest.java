/*
 * Tests the main window's list and view jobs: the cache written on exit and read at the next
 * start, the view filters, the category filter, the plain list with its screenshot and history,
 * favourites, refresh and reimport, deleting screenshots, and the key help and about dialogs. Each
 * test starts from a fresh working folder and reads the results through GarvoNex's own fields and
 * GuiHarness's roms() and select() helpers. Exits are trapped, so one test can exit and start the
 * program again in the same JVM.
 */
package garvonex;

import static garvonex.GuiHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.swing.JLabel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;


/** The list and view jobs of the main window. */
public class ViewJobsTest {

	@AfterEach
	void close() {
		closeAll();
	}

	/**
	 * Copies catver.ini and history.dat straight from the site files into the working folder, so
	 * categories and history are present from the start without a download.
	 */
	static GarvoNex startWithCatver() throws Exception {
		prepare();
		copySite("catver.ini", "history.dat");
		return start();
	}

	@Test
	void exitWritesTheCacheAndTheNextStartLoadsIt() throws Exception {
		prepare();
		GarvoNex g = start();
		select(g, "pacman");
		click(g.favoritItem); // favourite
		click(g.startGame); // played once
		// The count is read at the selected row, so the test waits until that row shows one
		// finished run.
		waitFor("the game to end", () -> ((Integer)g.tableSorter.getValueAt(g.gameTable.getSelectedRow(), 3)) == 1);
		click(g.exitItem);
		waitFor("exit", () -> exits.contains(0));
		// Exit must leave both files and change MAMESign in garvonex.ini from "_".
		assertTrue(file("save.dat").exists() && file("status.dat").exists());
		Properties ini = new Properties();
		ini.load(new FileInputStream(file("garvonex.ini")));
		assertNotEquals("_", ini.getProperty("MAMESign"));

		// the cache, not MAME, tells that asteroid is installed
		file("roms/asteroid.zip").delete();
		// asteroid.zip is gone, yet the row still shows good, so this status comes from save.dat;
		// the favourite and the play count come back as well.
		GarvoNex cached = start();
		List<String> roms = roms(cached);
		assertSame(cached.importer.good, cached.tableSorter.getValueAt(roms.indexOf("asteroid"), 0));
		assertSame(cached.importer.favorit, cached.tableSorter.getValueAt(roms.indexOf("pacman"), 0));
		assertEquals(1, cached.tableSorter.getValueAt(roms.indexOf("pacman"), 3));

		// "no cache" in the settings: the next start imports again
		click(cached.garvonexSettingsItem);
		GARVONEXPropertiesView settings = dialog(GARVONEXPropertiesView.class);
		click(button(settings, "Don't keep the game list between starts"));
		click(button(settings, "Close"));
		waitFor("the settings to close", () -> !settings.isShowing());
		click(cached.exitItem);
		// The trapped exit code is added to the list kept from the first exit, so this second exit
		// makes the size 2.
		waitFor("exit", () -> exits.size() == 2);
		GarvoNex imported = start();
		roms = roms(imported);
		// Without the cache the missing zip is noticed again, while pacman's play count of 1 still
		// survives.
		assertSame(imported.importer.bad, imported.tableSorter.getValueAt(roms.indexOf("asteroid"), 0));
		assertEquals(1, imported.tableSorter.getValueAt(roms.indexOf("pacman"), 3));
	}

	@Test
	void viewFiltersShowTheirRows() throws Exception {
		GarvoNex g = startWithCatver();
		click(g.availableGamesItem);
		// Of the 8 games, 6 are installed and 2 are missing; playable leaves out tempest as well,
		// giving 5.
		waitFor("available", () -> g.showedGamesT.getText().equals("Shown: 6"));
		assertEquals(Arrays.asList("asteroid", "mspacman", "pacman", "puckman", "superg", "tempest"), roms(g));
		click(g.missingGamesItem);
		waitFor("missing", () -> g.showedGamesT.getText().equals("Shown: 2"));
		assertEquals(Arrays.asList("galaxian", "mjgirl"), roms(g));
		click(g.playableGamesItem);
		waitFor("playable", () -> g.showedGamesT.getText().equals("Shown: 5"));
		assertFalse(roms(g).contains("tempest"));
		click(g.favoriteGamesItem);
		waitFor("no favourites yet", () -> g.showedGamesT.getText().equals("Shown: 0"));
		click(g.playableGamesItem);
		waitFor("playable", () -> g.showedGamesT.getText().equals("Shown: 5"));
		// A double click in the playable view makes asteroid the only favourite.
		doubleClick(g, "asteroid");
		click(g.favoriteGamesItem);
		waitFor("favourites", () -> g.showedGamesT.getText().equals("Shown: 1"));
		assertEquals(Arrays.asList("asteroid"), roms(g));
		click(g.allGamesItem);
		waitFor("all", () -> g.showedGamesT.getText().equals("Shown: 8"));

		// Each option is clicked a second time to switch it off before the next is tried, so each
		// count is measured against all 8 rows.
		click(g.noClonesItem);
		waitFor("no clones", () -> g.showedGamesT.getText().equals("Shown: 6"));
		assertFalse(roms(g).contains("puckman") || roms(g).contains("superg"));
		click(g.noClonesItem);
		click(g.noAdultItem);
		waitFor("no adult", () -> g.showedGamesT.getText().equals("Shown: 7"));
		assertFalse(roms(g).contains("mjgirl"));
		click(g.noAdultItem);
		click(g.noJapanItem);
		waitFor("no Japan", () -> g.showedGamesT.getText().equals("Shown: 7"));
		assertFalse(roms(g).contains("puckman"));
		click(g.noJapanItem);
		click(g.vectorGamesItem);
		// The vector view and the raster view split the 8 games into 2 and 6.
		waitFor("vector", () -> g.showedGamesT.getText().equals("Shown: 2"));
		assertEquals(Arrays.asList("asteroid", "tempest"), roms(g));
		click(g.rasterGamesItem);
		waitFor("raster", () -> g.showedGamesT.getText().equals("Shown: 6"));
		assertFalse(roms(g).contains("asteroid"));
	}

	@Test
	void categoryFilterHidesAndShowsACategory() throws Exception {
		GarvoNex g = startWithCatver();
		click(g.kategorieFilterItem);
		KategorieFilter f = dialog(KategorieFilter.class);
		onEdt(() -> f.avail.setSelectedValue("Maze", false));
		click(button(f, "Hide >>"));
		// Moving Maze to the hidden list leaves one entry on the right.
		waitFor("Maze on the right", () -> f.select.getModel().getSize() == 1);
		click(button(f, "Close"));
		// Hiding Maze removes three rows, 8 - 5, pacman among them.
		waitFor("Maze hidden", () -> g.showedGamesT.getText().equals("Shown: 5"));
		assertFalse(roms(g).contains("pacman"));

		click(g.kategorieFilterItem);
		KategorieFilter f2 = dialog(KategorieFilter.class);
		onEdt(() -> f2.select.setSelectedValue("Maze", false));
		click(button(f2, "<< Show"));
		click(button(f2, "Close"));
		waitFor("Maze shown", () -> g.showedGamesT.getText().equals("Shown: 8"));
	}

	@Test
	void plainListShowsScreenshotAndHistory() throws Exception {
		GarvoNex g = startWithCatver();
		click(g.enhancedListItem); // enhanced list off
		// With the enhanced list off the table has 4 columns and the tab pane with the screenshot
		// and history is shown.
		waitFor("the plain list", () -> g.gameTable.getColumnCount() == 4 && g.tabPane.isVisible());
		select(g, "pacman");
		// The icon's description is the path of the image shown, which lets the test tell which
		// file was loaded.
		waitFor("the screenshot", () -> "snap/pacman.png".equals(((javax.swing.ImageIcon)g.anzeige.getIcon()).getDescription()));
		select(g, "puckman"); // a clone without its own: the parent's
		waitFor("the parent's screenshot", () -> "snap/pacman.png".equals(((javax.swing.ImageIcon)g.anzeige.getIcon()).getDescription()));
		select(g, "asteroid");
		// asteroid has no screenshot, so the label shows the very logo image object.
		waitFor("the logo", () -> g.anzeige.getIcon() == g.resImagesRessources.getImage("logo"));

		// Tab index 1 holds the history text.
		onEdt(() -> g.tabPane.setSelectedIndex(1));
		select(g, "pacman");
		waitFor("the history", () -> g.gameInfoTextPane.getText().contains("Guide Pac-Man through the maze"));
		select(g, "asteroid");
		waitFor("no history", () -> g.gameInfoTextPane.getText().equals("No history for this game."));
	}

	@Test
	void doubleClickTogglesAFavourite() throws Exception {
		GarvoNex g = startFresh();
		doubleClick(g, "pacman");
		assertSame(g.importer.favorit, g.tableSorter.getValueAt(roms(g).indexOf("pacman"), 0));
		click(g.favoriteGamesItem);
		waitFor("favourites", () -> g.showedGamesT.getText().equals("Shown: 1"));
		doubleClick(g, "pacman");
		// pacman is the only favourite, so it sits at row 0 of the favourites view, and after the
		// second double click that row shows the good icon.
		assertSame(g.importer.good, g.tableSorter.getValueAt(0, 0));
		click(g.allGamesItem);
		doubleClick(g, "galaxian"); // missing: no favourite
		waitFor("all", () -> g.showedGamesT.getText().equals("Shown: 8"));
		assertSame(g.importer.bad, g.tableSorter.getValueAt(roms(g).indexOf("galaxian"), 0));
		assertFalse(g.importer.playStatus.getFavorit("galaxian"));
	}

	@Test
	void refreshFindsANewZipAndReimportAsksMameAgain() throws Exception {
		GarvoNex g = startFresh();
		// Puts galaxian's zip in place behind the program's back; Refresh must find it and raise
		// the installed count to 7.
		Files.copy(new java.io.File(STUBS, "site/files/rom/galaxian.zip").toPath(), file("roms/galaxian.zip").toPath());
		click(g.refreshItem);
		waitFor("installed", () -> g.installedGamesT.getText().equals("Installed: 7"));
		assertSame(g.importer.good, g.tableSorter.getValueAt(roms(g).indexOf("galaxian"), 0));

		Object before = g.importer;
		file("roms/pacman.zip").delete();
		click(g.reimportItem);
		// Reimport builds a new importer, so the wait checks for a different object as well as the
		// new count.
		waitFor("the new import", () -> g.importer != before && g.installedGamesT.getText().equals("Installed: 6"));
		assertSame(g.importer.bad, g.tableSorter.getValueAt(roms(g).indexOf("pacman"), 0));
	}

	@Test
	void deleteScreenshotDeletesOnlyTheGamesOwn() throws Exception {
		GarvoNex g = startFresh();
		// The number of files in graphics is taken first so the test can show afterwards that no
		// logo file was deleted.
		int graphics = file("graphics").list().length;
		select(g, "asteroid"); // no screenshot: the logo stands in, and stays
		click(g.deleteScreenshotItem);
		select(g, "puckman"); // a clone without its own: the parent's stays
		click(g.deleteScreenshotItem);
		// Both clicks were only queued on the event thread; an empty run through it waits until
		// they have been handled before the file is checked.
		onEdt(() -> {});
		assertTrue(file("snap/pacman.png").exists());
		select(g, "pacman");
		click(g.deleteScreenshotItem);
		waitFor("the screenshot deleted", () -> !file("snap/pacman.png").exists());
		assertEquals(graphics, file("graphics").list().length);
		assertTrue(file("graphics/jlogo.dat").exists());
	}

	@Test
	void keyHelpAndAboutShowTheirContent() throws Exception {
		GarvoNex g = startFresh();
		click(g.keyHelpItem);
		KeyHelp k = dialog(KeyHelp.class);
		// Labels are counted at every depth of the dialog; the key help has 26.
		assertEquals(26, countLabels(k));
		click(button(k, "Close"));

		click(g.aboutItem);
		AboutView a = dialog(AboutView.class);
		assertEquals("M.A.M.E. v0.37 (stand-in) - Multiple Arcade Machine Emulator", a.jLabel5.getText());
		assertTrue(a.jLabel6.getText().startsWith("Copyright"));
		assertTrue(a.jTextPane1.getText().contains("it emulates nothing"));
		click(button(a, "Close"));
		waitFor("About to close", () -> !a.isShowing());
	}

	/**
	 * Counts JLabels under a container; a label's own children are not searched, only those of
	 * other containers.
	 */
	static int countLabels(java.awt.Container c) {
		int n = 0;
		for (java.awt.Component k : c.getComponents()) {
			if (k instanceof JLabel) n++;
			else if (k instanceof java.awt.Container) n += countLabels((java.awt.Container)k);
		}
		return n;
	}
}

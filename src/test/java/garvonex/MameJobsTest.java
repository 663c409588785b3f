/*
 * Tests the jobs that run the emulator in STUBS/mame or edit mame.ini: starting a game, the
 * program's settings dialog, the paths dialog, the emulator options dialog, verifying ROM sets and
 * clearing unknown files from the rom folder. Each test begins from a folder made by prepare() and
 * works only through the program's own windows, reading the results from the table, from message
 * dialogs or from the files in the working folder. Program exits are trapped by GuiHarness and
 * appear in its exits list.
 */
package garvonex;

import static garvonex.GuiHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import garvonex.tools.VerifyRomSets;

/** The jobs that call MAME or edit its settings. */
public class MameJobsTest {

	@AfterEach
	void close() {
		closeAll();
	}

	/**
	 * Overwrites a working-folder file with the given text; the tests use it to plant a corrupt
	 * zip, a verify.log and unknown rom files.
	 */
	static void write(String name, String text) throws Exception {
		try (FileWriter w = new FileWriter(file(name))) {
			w.write(text);
		}
	}

	/**
	 * Reads the whole file on every call, so each assertion sees the most recent save.
	 */
	static String mameIni() throws Exception {
		return new String(Files.readAllBytes(file("mame.ini").toPath()));
	}

	/** types into a field and presses Enter */
	static void enter(JTextField f, String text) throws Exception {
		// The text is set and waited for on the event thread, while the action event is only
		// queued, so a modal error dialog that the action opens does not block the test thread.
		onEdt(() -> f.setText(text));
		SwingUtilities.invokeLater(f::postActionEvent);
	}

	@Test
	void startGameRunsMameWithTheRomPath() throws Exception {
		GarvoNex g = startFresh();
		select(g, "pacman");
		click(g.startGame);
		// The end of a game shows up only as the status text of a LoadInfoPanel window, which the
		// main window does not expose, so every open window is searched.
		waitFor("the output of MAME", () -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof LoadInfoPanel && ((LoadInfoPanel)w).statusLabel.getText().equals("game pacman ended")) return true;
			}
			return false;
		});
		// Column 3 holds the play count; one finished run gives 1.
		assertEquals(1, g.tableSorter.getValueAt(roms(g).indexOf("pacman"), 3));
		// The second assertion follows without waiting, so the Enter key must run the game within
		// this event dispatch. The selection must also stay on pacman rather than move down a row,
		// as a JTable's default Enter binding would.
		onEdt(() -> g.gameTable.dispatchEvent(new KeyEvent(g.gameTable, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n')));
		assertEquals(2, g.tableSorter.getValueAt(roms(g).indexOf("pacman"), 3), "Enter starts the selected game");
		assertEquals("pacman", g.tableSorter.getRomValueAt(g.gameTable.getSelectedRow()));

		// Three refusals follow, each with its own message: a zip lacking one ROM, a set with no
		// zip, and a clone whose parent set is missing.
		select(g, "mspacman"); // its zip lacks a ROM
		click(g.startGame);
		assertEquals("5e NOT FOUND\n", answer("ROM set missing", "OK"));
		select(g, "galaxian");
		click(g.startGame);
		assertEquals("The ROM set of this game is not installed.", answer("ROM set missing", "OK"));
		select(g, "superg"); // a clone whose parent is missing
		click(g.startGame);
		assertEquals("The ROM set of the parent game is not installed.", answer("ROM set missing", "OK"));
		// The refused start leaves superg's play count at 0.
		assertEquals(0, g.tableSorter.getValueAt(roms(g).indexOf("superg"), 3));
	}

	@Test
	void settingsDialogTakesTheMamePathTheCacheAndTheLanguage() throws Exception {
		// An empty path makes the start open the modal settings dialog before the main window, so
		// the program is started on its own thread, not by start().
		prepare("MAME", "");
		Thread t = startInBackground();
		GARVONEXPropertiesView s = dialog(GARVONEXPropertiesView.class);
		// The pane of interest is the second child of the container that holds the first text
		// pane.
		JTextPane info = (JTextPane)find(s, JTextPane.class, null).getParent().getComponent(1); // under the start text
		waitFor("the English lines", () -> info.getText().contains("Language: English\nTranslated by: GARVONEX team"));
		JTextField path = find(s, JTextField.class, null);
		// The working folder has no mame.exe, so the path is refused with an error and the field
		// is emptied.
		enter(path, WORK.getPath());
		assertTrue(answer("Error", "OK").startsWith("mame.exe was not found in"));
		waitFor("the field emptied", () -> path.getText().isEmpty());
		enter(path, new File(STUBS, "mame").getPath());
		// The accepted path is stored in the form of GuiHarness.MAME, ending in a file separator.
		waitFor("the MAME path", () -> path.getText().equals(MAME));
		click(button(s, "Close"));
		// Closing the dialog lets the program's start go on; the join waits, for up to a minute,
		// for the main window to be built.
		t.join(60000);
		GarvoNex g = mainWindow();
		assertEquals(8, roms(g).size());
		assertEquals(MAME, g.mamePath);

		// Exit writes save.dat; the exit itself is trapped and recorded as 0, so the same JVM can
		// start the program again.
		click(g.exitItem);
		waitFor("exit", () -> exits.contains(0));
		assertTrue(file("save.dat").exists());
		GarvoNex again = start();
		click(again.garvonexSettingsItem);
		GARVONEXPropertiesView s2 = dialog(GARVONEXPropertiesView.class);
		click(button(s2, "Delete cache"));
		waitFor("the cache deleted", () -> !file("save.dat").exists());
		// The assertion that follows does not wait, so selecting a language must update the info
		// pane within this event dispatch.
		onEdt(() -> find(s2, JList.class, null).setSelectedValue("Deutsch", true));
		JTextPane info2 = (JTextPane)find(s2, JTextPane.class, null).getParent().getComponent(1);
		assertTrue(info2.getText().contains("Language: Deutsch\nTranslated by: GARVONEX-Team"), info2.getText());
		click(button(s2, "Close"));
		// The new language takes effect in the menus and the table headers once the dialog closes.
		waitFor("German menus", () -> again.viewMenu.getText().equals("Ansicht"));
		assertEquals("Beenden", again.exitItem.getText());
		assertEquals("Spiel", again.gameTable.getColumnName(1));
	}

	@Test
	void pathDialogChecksThePathsAndWritesThemToMameIni() throws Exception {
		prepare();
		// With the working copy of snap gone, the relative path "snap" exists only under the
		// emulator folder, which the dialog then takes as MAME + "snap/".
		GuiHarness.delete(file("snap").toPath()); // snap then stands only under the MAME path
		GarvoNex g = start();
		click(g.mamePathsItem);
		PathView v = dialog(PathView.class);
		List<JTextField> fields = new ArrayList<>();
		onEdt(() -> {
			// Each child of felder is one row holding a single text field; the test expects 13
			// rows, with samples at index 1 and artwork at index 8.
			for (java.awt.Component c : v.felder.getComponents()) fields.add(find((java.awt.Container)c, JTextField.class, null));
		});
		assertEquals(13, fields.size());
		enter(fields.get(1), "nowhere");
		assertEquals("This path does not exist: nowhere/", answer("Error", "OK"));
		waitFor("samples refused", () -> fields.get(1).getText().isEmpty());
		enter(fields.get(8), "snap");
		waitFor("artwork taken", () -> fields.get(8).getText().equals(MAME + "snap/"));
		click(button(v, "Close"));
		waitFor("the paths dialog to close", () -> !v.isShowing());
		String ini = mameIni();
		// Keys and values are separated by three spaces; the refused samples path is written as
		// empty, and the rom path keeps its trailing slash.
		assertTrue(ini.contains("artwork_directory   \"" + MAME + "snap/\""), ini);
		assertTrue(ini.contains("samplepath   \"\""));
		assertTrue(ini.contains("rompath   \"roms/\""));
	}

	@Test
	void mameOptionsSaveCloseAndDefault() throws Exception {
		GarvoNex g = startFresh();
		click(g.mameOptionsItem);
		MAMEProperties p = dialog(MAMEProperties.class);
		onEdt(() -> {
			p.l_throttle.setSelectedItem("No");
			p.l_gamma.setSelectedItem("1.20"); // rotation stays "default"
		});
		// Save writes mame.ini and closes the dialog; opening it again shows the same instance p
		// with the saved choice.
		click(button(p, "Save"));
		waitFor("saved", () -> !p.isShowing());
		assertTrue(mameIni().contains("throttle   0"));
		assertTrue(mameIni().contains("gamma   1.20"));
		click(g.mameOptionsItem);
		dialog(MAMEProperties.class);
		assertEquals("No", p.l_throttle.getSelectedItem());

		// After Close, mame.ini and the program's settings both still hold volume 0, not the -5
		// that was chosen.
		onEdt(() -> p.l_volume.setSelectedItem("-5"));
		click(button(p, "Close"));
		waitFor("closed", () -> !p.isShowing());
		assertTrue(mameIni().contains("volume   0"));
		assertEquals("0", g.res.getString("volume", false));

		click(g.mameOptionsItem);
		dialog(MAMEProperties.class);
		// Default resets mame.ini to the emulator's defaults, including a rom path without a
		// trailing slash.
		click(button(p, "Default"));
		waitFor("the defaults of MAME", () -> "Yes".equals(p.l_throttle.getSelectedItem()));
		assertTrue(mameIni().contains("throttle   1"));
		assertTrue(mameIni().contains("rompath   \"roms\""));
	}

	@Test
	void verifyShowsTheResultAndOffersACorruptZipForDeletion() throws Exception {
		prepare();
		// Replaces the relative rom path with the absolute path of the working roms folder.
		write("mame.ini", mameIni().replace("rompath   \"roms\"", "rompath   \"" + file("roms") + "\"")); // a full path
		GarvoNex g = start();
		select(g, "pacman");
		click(g.verifyItem);
		assertEquals("ROM set: pacman\nStatus: Good\nThe ROM set is complete and correct.", answer("Verify ROM sets", "OK"));
		select(g, "puckman");
		click(g.verifyItem);
		assertTrue(answer("Verify ROM sets", "OK").startsWith("ROM set: puckman\nStatus: Good"));
		select(g, "mspacman");
		click(g.verifyItem);
		assertTrue(answer("Verify ROM sets", "OK").startsWith("ROM set: mspacman\nStatus: Bad"));

		// Plain text under a .zip name makes the file unreadable as a zip; answering "Yes" to the
		// Corrupt result deletes it.
		write("roms/asteroid.zip", "no zip");
		select(g, "asteroid");
		click(g.verifyItem);
		assertTrue(answer("Verify ROM sets", "Yes").startsWith("ROM set: asteroid\nStatus: Corrupt"));
		waitFor("the corrupt zip deleted", () -> !file("roms/asteroid.zip").exists());
	}

	@Test
	void verifyAllReadsVerifyLogAndDeletesBadAndCorruptSets() throws Exception {
		GarvoNex g = startFresh();
		write("roms/asteroid.zip", "no zip");
		// Each "romset" line sorts a set into good, bad or best available, with a clone's parent
		// in brackets after the name; the "Error in zipfile" line marks asteroid, named by its
		// file, as corrupt.
		write("verify.log", "romset pacman is good\nromset puckman [pacman] is good\nromset mspacman is bad\n"
			+ "romset tempest is best available\nromset superg [galaxian] is best available\n"
			+ "Error in zipfile " + file("roms").getPath() + "/asteroid.zip\n");
		click(g.verifyAllItem);
		VerifyRomSets v = dialog(VerifyRomSets.class);
		// The expected sets are TreeSets, so only membership counts, not order.
		assertEquals(new TreeSet<>(Arrays.asList("pacman", "puckman")), v.good);
		assertEquals(new TreeSet<>(Arrays.asList("mspacman")), v.bad);
		assertEquals(new TreeSet<>(Arrays.asList("superg", "tempest")), v.bestavailable);
		assertEquals(new TreeSet<>(Arrays.asList("asteroid")), v.corrupt);

		// Each delete button asks for confirmation before removing its zips; pacman.zip, a good
		// set, must survive both.
		click(button(v, "Delete the bad ROM sets"));
		answer("Verify ROM sets", "Yes");
		waitFor("the bad set deleted", () -> !file("roms/mspacman.zip").exists());
		click(button(v, "Delete the corrupt ROM sets"));
		answer("Verify ROM sets", "Yes");
		waitFor("the corrupt set deleted", () -> !file("roms/asteroid.zip").exists());
		assertTrue(file("roms/pacman.zip").exists());
		click(button(v, "Close"));

		file("verify.log").delete();
		click(g.verifyAllItem);
		// Without verify.log the program shows an error dialog and then exits with code 1, which
		// GuiHarness records.
		assertTrue(answer("Download error", "OK").startsWith("This file is missing:\nverify.log"));
		waitFor("the program to end", () -> exits.contains(1));
	}

	@Test
	void unknownFilesInTheRomFolderAreDeletedAsAnswered() throws Exception {
		GarvoNex g = startFresh();
		// neogeo.zip is written with the four unknown files and must survive, since the test
		// asserts it still exists at the end.
		for (String n : new String[] {"unknown1.txt", "unknown2.zip", "unknown3.dat", "unknown4.bin", "neogeo.zip"}) write("roms/" + n, "x");
		click(g.deleteTMFilesItem);
		// One prompt per unknown file: "No" keeps the first, "Yes" deletes the second, and "All"
		// deletes the third and the fourth without further prompts.
		String kept = answer("Unknown file", "No");
		String yes = answer("Unknown file", "Yes");
		String all = answer("Unknown file", "All");
		// 8 files remain: the six installed zips, neogeo.zip and the one file kept.
		waitFor("the rest deleted", () -> file("roms").list().length == 8);
		// Each prompt text ends with the file path after "Datei: "; the 7 skipped characters are
		// that label.
		assertTrue(new File(kept.substring(kept.indexOf("Datei: ") + 7)).exists());
		assertFalse(new File(yes.substring(yes.indexOf("Datei: ") + 7)).exists());
		assertFalse(new File(all.substring(all.indexOf("Datei: ") + 7)).exists());
		assertTrue(file("roms/neogeo.zip").exists() && file("roms/pacman.zip").exists() && file("roms/superg.zip").exists());
	}
}

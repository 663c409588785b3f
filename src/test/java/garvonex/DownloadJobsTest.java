/*
 * Drives the program's download menu items against a local HTTP server process, which the JVM
 * reaches through the http.proxyHost and http.proxyPort system properties. The server runs once
 * for the whole class and serves a copy of STUBS/site/files kept in SITE. Each test prepares a
 * fresh working folder, starts the main window, clicks a menu item and polls until the expected
 * files appear in the working folder. The update test rewrites SITE/update.txt, so the served
 * files are copied again each time the class starts.
 */
package garvonex;

import static garvonex.GuiHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.Arrays;

import javax.swing.JTextPane;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import garvonex.RomDown.IOwnThisGameDialog;

/** The downloads, against the download-site stand-in reached as the HTTP proxy. */
public class DownloadJobsTest {

	/**
	 * SITE lies beside the working folder, not inside it, so prepare(), which empties WORK before
	 * every test, leaves the served files in place.
	 */
	static final File SITE = new File(WORK.getParentFile(), "site");
	static Process site;

	@BeforeAll
	static void startSite() throws Exception {
		// Deleting first drops any update.txt that an earlier run rewrote, so every run starts
		// from the original files.
		GuiHarness.delete(SITE.toPath());
		GuiHarness.copy(new File(STUBS, "site/files").toPath(), SITE.toPath());
		// Binding port 0 lets the operating system pick a free port; the socket is closed at once
		// so the child process can bind the same number.
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		// The server is one Java source file run directly by the java launcher, with the port and
		// the folder to serve as arguments; merging stderr into stdout lets a single reader see
		// all of its output.
		site = new ProcessBuilder("java", new File(STUBS, "site/SiteStandIn.java").getPath(), "" + port, SITE.getPath()).redirectErrorStream(true).start();
		// Blocks until the process prints its first line, which marks it as listening; without
		// this wait the first download could reach a closed port.
		new BufferedReader(new InputStreamReader(site.getInputStream())).readLine(); // it serves
		// Plain-http connections made by the program now go through this port, so the host names
		// in the program's URLs only have to be known to the server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + port);
	}

	@AfterAll
	static void stopSite() {
		// Clearing the properties lets later test classes in the same JVM connect directly again.
		site.destroy();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@AfterEach
	void close() {
		closeAll();
	}

	@Test
	void downloadOneRomSetAfterTheOwnershipQuestion() throws Exception {
		prepare();
		GarvoNex g = start();
		select(g, "galaxian");
		click(g.downloadGameItem);
		IOwnThisGameDialog no = dialog(IOwnThisGameDialog.class);
		assertTrue(find(no, JTextPane.class, null).getText().contains("only if you own the original game"));
		click(button(no, "No"));
		waitFor("the question to close", () -> !no.isShowing());
		// No event signals that nothing happened after "No", so a short pause gives a wrongly
		// started download time to create the zip before the check.
		Thread.sleep(500);
		assertFalse(file("roms/galaxian.zip").exists());

		click(g.downloadGameItem);
		IOwnThisGameDialog yes = dialog(IOwnThisGameDialog.class);
		click(button(yes, "Yes"));
		waitFor("the zip", () -> file("roms/galaxian.zip").exists());
		// The zip can exist before it is fully written, so the test also waits until no
		// LoadInfoPanel dialog is showing.
		waitFor("the download to end", () -> findDialog(LoadInfoPanel.class, null) == null);
		click(g.refreshItem);
		// The count rises from 6 to 7 only after Refresh rescans the rom folder.
		waitFor("installed", () -> g.installedGamesT.getText().equals("Installed: 7"));
		assertSame(g.importer.good, g.tableSorter.getValueAt(roms(g).indexOf("galaxian"), 0));
	}

	@Test
	void downloadAllMissingSets() throws Exception {
		// The extra garvonex.ini pair is the setting under which this test expects the
		// download-all item to be in the internet menu.
		prepare("Tools", "MiACheat");
		GarvoNex g = start();
		assertTrue(Arrays.asList(g.internetMenu.getMenuComponents()).contains(g.downloadAllGamesItem));
		click(g.downloadAllGamesItem);
		// galaxian and mjgirl are the two sets not installed after prepare(), so both zips must
		// arrive from one click.
		waitFor("every missing set", () -> file("roms/galaxian.zip").exists() && file("roms/mjgirl.zip").exists());
	}

	@Test
	void downloadSamplesAndArtworkIntoTheirFolders() throws Exception {
		prepare();
		GarvoNex g = start();
		select(g, "galaxian");
		click(g.downloadSamplesItem);
		// Without a samples folder the download is refused with a message dialog; answer() returns
		// that dialog's text.
		assertEquals("This folder does not exist:\nsamples", answer("Download error", "OK"));

		file("samples").mkdir();
		file("artwork").mkdir();
		select(g, "galaxian");
		click(g.downloadSamplesItem);
		waitFor("the samples", () -> file("samples/galaxian.zip").exists());
		select(g, "asteroid");
		click(g.downloadArtworkItem);
		waitFor("the artwork", () -> file("artwork/asteroid.zip").exists());
	}

	@Test
	void downloadCheatCatverAndHistory() throws Exception {
		prepare();
		GarvoNex g = start();
		click(g.downloadCheatItem);
		// Each condition also waits for temp.tmp to be gone, so one download has ended before the
		// next item is clicked.
		waitFor("cheat.dat", () -> file("cheat.dat").length() > 0 && !file("temp.tmp").exists());
		click(g.downloadHistoryItem);
		waitFor("history.dat", () -> file("history.dat").length() > 0 && !file("temp.tmp").exists());
		click(g.downloadCatverItem);
		waitFor("catver.ini", () -> file("catver.ini").length() > 0 && !file("temp.tmp").exists());
		// No catver.ini exists after prepare(), so the category list stays empty until Reimport
		// reads the downloaded file.
		assertTrue(g.importer.KategorieA.isEmpty());
		click(g.reimportItem);
		waitFor("the categories", () -> g.importer.KategorieA.contains("Maze"));
		assertEquals("Maze", g.tableSorter.getValueAt(roms(g).indexOf("pacman"), 2));
	}

	@Test
	void updateCheckSavesANewerVersionOnly() throws Exception {
		prepare();
		GarvoNex g = start();
		click(g.downloadUpdateItem);
		// The server's update.txt offers a newer version; "Yes" saves it as update.jar and is
		// followed by a "Download" notice.
		answer("New version1.3", "Yes");
		answer("Download", "OK");
		assertTrue(file("update.jar").length() > 0);

		file("update.jar").delete();
		// The rewritten update.txt offers a version the program does not treat as newer, so the
		// check must report up to date and write no update.jar.
		try (FileWriter w = new FileWriter(new File(SITE, "update.txt"))) {
			w.write("Version=1.2\ndownloadURL=http://www.garvonex-site.example/garvonex/garvonex-1.3.jar\n");
		}
		click(g.downloadUpdateItem);
		assertEquals("GARVONEX is up to date.", answer("GARVONEX is up to date.", "OK"));
		assertFalse(file("update.jar").exists());
	}
}

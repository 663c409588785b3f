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

/** The download jobs 15 to 19, against the download-site stand-in reached as the HTTP proxy. */
public class DownloadJobsTest {

	static final File SITE = new File(WORK.getParentFile(), "site");
	static Process site;

	@BeforeAll
	static void startSite() throws Exception {
		GuiHarness.delete(SITE.toPath());
		GuiHarness.copy(new File(STUBS, "site/files").toPath(), SITE.toPath());
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		site = new ProcessBuilder("java", new File(STUBS, "site/SiteStandIn.java").getPath(), "" + port, SITE.getPath()).redirectErrorStream(true).start();
		new BufferedReader(new InputStreamReader(site.getInputStream())).readLine(); // it serves
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + port);
	}

	@AfterAll
	static void stopSite() {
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
		click(g.m5i2);
		IOwnThisGameDialog no = dialog(IOwnThisGameDialog.class);
		assertTrue(find(no, JTextPane.class, null).getText().contains("only if you own the original game"));
		click(button(no, "No"));
		waitFor("the question to close", () -> !no.isShowing());
		Thread.sleep(500);
		assertFalse(file("roms/galaxian.zip").exists());

		click(g.m5i2);
		IOwnThisGameDialog yes = dialog(IOwnThisGameDialog.class);
		click(button(yes, "Yes"));
		waitFor("the zip", () -> file("roms/galaxian.zip").exists());
		waitFor("the download to end", () -> findDialog(LoadInfoPanel.class, null) == null);
		click(g.m3i12);
		waitFor("installed", () -> g.installedGamesT.getText().equals("Installed: 7"));
		assertSame(g.iM2.good, g.tableSorter.getValueAt(roms(g).indexOf("galaxian"), 0));
	}

	@Test
	void downloadAllMissingSets() throws Exception {
		prepare("Tools", "MiACheat");
		GarvoNex g = start();
		assertTrue(Arrays.asList(g.menu6.getMenuComponents()).contains(g.m5i6));
		click(g.m5i6);
		waitFor("every missing set", () -> file("roms/galaxian.zip").exists() && file("roms/mjgirl.zip").exists());
	}

	@Test
	void downloadSamplesAndArtworkIntoTheirFolders() throws Exception {
		prepare();
		GarvoNex g = start();
		select(g, "galaxian");
		click(g.m5i4);
		assertEquals("This folder does not exist:\nsamples", answer("Download error", "OK"));

		file("samples").mkdir();
		file("artwork").mkdir();
		select(g, "galaxian");
		click(g.m5i4);
		waitFor("the samples", () -> file("samples/galaxian.zip").exists());
		select(g, "asteroid");
		click(g.m5i5);
		waitFor("the artwork", () -> file("artwork/asteroid.zip").exists());
	}

	@Test
	void downloadCheatCatverAndHistory() throws Exception {
		prepare();
		GarvoNex g = start();
		click(g.m5i7);
		waitFor("cheat.dat", () -> file("cheat.dat").length() > 0 && !file("temp.tmp").exists());
		click(g.m5i9);
		waitFor("history.dat", () -> file("history.dat").length() > 0 && !file("temp.tmp").exists());
		click(g.m5i8);
		waitFor("catver.ini", () -> file("catver.ini").length() > 0 && !file("temp.tmp").exists());
		assertTrue(g.iM2.KategorieA.isEmpty());
		click(g.m3i11);
		waitFor("the categories", () -> g.iM2.KategorieA.contains("Maze"));
		assertEquals("Maze", g.tableSorter.getValueAt(roms(g).indexOf("pacman"), 2));
	}

	@Test
	void updateCheckSavesANewerVersionOnly() throws Exception {
		prepare();
		GarvoNex g = start();
		click(g.m6i2);
		answer("New version1.3", "Yes");
		answer("Download", "OK");
		assertTrue(file("update.jar").length() > 0);

		file("update.jar").delete();
		try (FileWriter w = new FileWriter(new File(SITE, "update.txt"))) {
			w.write("Version=1.2\ndownloadURL=http://www.garvonex-site.example/garvonex/garvonex-1.3.jar\n");
		}
		click(g.m6i2);
		assertEquals("GARVONEX is up to date.", answer("GARVONEX is up to date.", "OK"));
		assertFalse(file("update.jar").exists());
	}
}

package garvonex;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import static org.junit.jupiter.api.Assertions.fail;

/**
 * Runs the real program in the test JVM, whose working folder (target/work) is the program's
 * runtime folder: the shipped files, the MAME stand-in as MAME path, and copies of its roms and
 * snap folders. Everything is driven through the program's own Swing components.
 */
public class GuiHarness {

	public static final File WORK = new File(System.getProperty("user.dir")).getAbsoluteFile();
	public static final File APP = new File(System.getProperty("garvonex.app"));
	public static final File STUBS = new File(System.getProperty("garvonex.stubs"));
	public static final String MAME = new File(STUBS, "mame").getAbsolutePath() + File.separator;

	/** exit codes the program asked for; System.exit is trapped so that the test run goes on */
	public static final List<Integer> exits = new ArrayList<>();

	static {
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				// only the program's own exits; the test runner's last one goes through
				if (StackWalker.getInstance().walk(f -> f.noneMatch(x -> x.getClassName().startsWith("garvonex.") && !x.getClassName().startsWith("garvonex.GuiHarness")))) return;
				exits.add(status);
				throw new SecurityException("exit " + status + " trapped by the test");
			}
		});
	}

	/** a fresh working folder; each pair of settings is written into garvonex.ini */
	public static void prepare(String... settings) throws IOException {
		closeAll();
		exits.clear();
		try (Stream<Path> s = Files.list(WORK.toPath())) {
			for (Path p : (Iterable<Path>)s::iterator) delete(p);
		}
		copy(APP.toPath(), WORK.toPath());
		copy(new File(STUBS, "mame/roms").toPath(), new File(WORK, "roms").toPath());
		copy(new File(STUBS, "mame/snap").toPath(), new File(WORK, "snap").toPath());
		Properties ini = new Properties();
		try (FileInputStream in = new FileInputStream(file("garvonex.ini"))) {
			ini.load(in);
		}
		ini.setProperty("MAME", MAME);
		for (int i = 0; i < settings.length; i += 2) ini.setProperty(settings[i], settings[i + 1]);
		try (FileOutputStream out = new FileOutputStream(file("garvonex.ini"))) {
			ini.store(out, null);
		}
	}

	/** copies files of the download-site stand-in's folder into the working folder */
	public static void copySite(String... names) throws IOException {
		for (String n : names) Files.copy(new File(STUBS, "site/files/" + n).toPath(), file(n).toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	public static File file(String name) {
		return new File(WORK, name);
	}

	static void delete(Path p) throws IOException {
		if (!Files.exists(p)) return;
		try (Stream<Path> s = Files.walk(p)) {
			s.sorted(Comparator.reverseOrder()).forEach(q -> q.toFile().delete());
		}
	}

	static void copy(Path from, Path to) throws IOException {
		try (Stream<Path> s = Files.walk(from)) {
			for (Path p : (Iterable<Path>)s::iterator) {
				Path t = to.resolve(from.relativize(p).toString());
				if (Files.isDirectory(p)) Files.createDirectories(t);
				else Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	/** starts the program as its main does and waits for the main window */
	public static GarvoNex start() throws Exception {
		Thread t = startInBackground();
		t.join(60000);
		GarvoNex g = mainWindow();
		if (g == null) fail("the main window did not appear; exits: " + exits);
		return g;
	}

	/** a fresh working folder, then the start */
	public static GarvoNex startFresh() throws Exception {
		prepare();
		return start();
	}

	static GarvoNexFrontend frontend;

	/** starts the program on its own thread, for starts that open a modal dialog first */
	public static Thread startInBackground() {
		frontend = null;
		Thread t = new Thread(() -> frontend = new GarvoNexFrontend());
		t.start();
		return t;
	}

	public static GarvoNex mainWindow() {
		return frontend == null ? null : frontend.garvonex;
	}

	public static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** clicks later on the event thread, so a modal dialog that the click opens does not block the test */
	public static void click(AbstractButton b) {
		SwingUtilities.invokeLater(b::doClick);
	}

	public static void waitFor(String what, BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			final boolean[] ok = new boolean[1];
			onEdt(() -> ok[0] = condition.getAsBoolean());
			if (ok[0]) return;
			Thread.sleep(100);
		}
		fail("timed out waiting for " + what + "; exits: " + exits);
	}

	/** the showing dialog of this type, or with this title if type is JOptionPane */
	public static <T extends JDialog> T dialog(Class<T> type) throws Exception {
		return type.cast(dialog(type, null));
	}

	static JDialog dialog(Class<?> type, String title) throws Exception {
		final JDialog[] found = new JDialog[1];
		waitFor("dialog " + type.getSimpleName() + " " + title, () -> (found[0] = findDialog(type, title)) != null);
		return found[0];
	}

	public static JDialog findDialog(Class<?> type, String title) {
		for (Window w : Window.getWindows()) {
			if (!(w instanceof JDialog) || !w.isShowing()) continue;
			if (type == JOptionPane.class ? title.equals(((JDialog)w).getTitle()) && find((JDialog)w, JOptionPane.class, null) != null : type.isInstance(w)) return (JDialog)w;
		}
		return null;
	}

	/** the text of a JOptionPane dialog */
	public static String message(JDialog d) {
		JOptionPane p = find(d, JOptionPane.class, null);
		return String.valueOf(p.getMessage());
	}

	/** answers the message dialog with this title by its button with this text, and gives its message */
	public static String answer(String title, String button) throws Exception {
		JDialog d = dialog(JOptionPane.class, title);
		String text = message(d);
		click(button(d, button));
		waitFor("dialog " + title + " to close", () -> !d.isShowing());
		return text;
	}

	public static AbstractButton button(Container c, String text) {
		AbstractButton b = find(c, AbstractButton.class, text);
		if (b == null) fail("no button " + text);
		return b;
	}

	/** the first component of a type, with this text where text is given */
	public static <T extends Component> T find(Container c, Class<T> type, String text) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k) && (text == null || (k instanceof AbstractButton && text.equals(((AbstractButton)k).getText())))) {
				return type.cast(k);
			}
			if (k instanceof Container) {
				T t = find((Container)k, type, text);
				if (t != null) return t;
			}
		}
		return null;
	}

	/** a click on the header of a column, as the mouse gives it */
	public static void clickHeader(GarvoNex g, int column) throws Exception {
		onEdt(() -> {
			JTableHeader h = g.gameTable.getTableHeader();
			int x = h.getHeaderRect(column).x + 5;
			h.dispatchEvent(new MouseEvent(h, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, x, 5, 1, false));
		});
	}

	/** the ROM names of the rows as shown */
	public static List<String> roms(GarvoNex g) throws Exception {
		List<String> r = new ArrayList<>();
		onEdt(() -> {
			for (int i = 0; i < g.tableSorter.getRowCount(); i++) r.add(g.tableSorter.getRomValueAt(i));
		});
		return r;
	}

	/** selects the row of a ROM set */
	public static void select(GarvoNex g, String rom) throws Exception {
		int row = roms(g).indexOf(rom);
		if (row < 0) fail(rom + " is not shown");
		onEdt(() -> g.gameTable.setRowSelectionInterval(row, row));
	}

	public static void doubleClick(GarvoNex g, String rom) throws Exception {
		select(g, rom);
		onEdt(() -> g.gameTable.dispatchEvent(new MouseEvent(g.gameTable, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 50, 5, 2, false)));
	}

	public static void closeAll() {
		for (Window w : Window.getWindows()) {
			if (w.isDisplayable()) {
				try {
					SwingUtilities.invokeAndWait(w::dispose);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		}
	}
}

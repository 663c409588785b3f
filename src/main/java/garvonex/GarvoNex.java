/*
 * Runs the main window of a MAME game-list front end. The constructor reads garvonex.ini and
 * internet.ini, picks a language file, loads the image resources and then gets the game data in
 * importer, either by deserializing save.dat or by a full import. buildInterface builds the
 * sortable game table, the screenshot and history tabs, the start button, the status toolbar and
 * the menus, then shows the window. Menu and table listeners change filter fields and call
 * refreshGameTable, which rebuilds the model from importer, or they start downloads, checks and
 * launches for the selected row. On close, exitApp writes the cache and then the settings, in that
 * order, so the new MAME signature reaches garvonex.ini.
 */
package garvonex;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import garvonex.RomDown.DownloadRomFile;
import garvonex.imageRessource.ImageRessourceFile;
import garvonex.importMame.importMame3;
import garvonex.runProg.ProgrammLoader;
import garvonex.tools.TableSorter;
import garvonex.tools.VerifyRomSets;
import garvonex.tools.makeFilteredMap;

/**
 * Listeners use gameTable, tableSorter and importer directly. They are attached only inside
 * buildInterface, after importer has been created. The ready flag keeps layout and refresh work
 * from running while the constructor is still building those objects.
 */
public class GarvoNex extends JFrame {

	//dim Sprachinhalte als ResourcePack2

	public ResourcePack2
	LanguagePack = null;

	//Das GarvoNex-Frontend
	private GarvoNexFrontend
	frontend = null;

	//Auszulesende Version
	static final String
	version = "SampleWorks GARVONEX 1.2";

	//Numerischer Wert der Version
	static final public double
	versionNr = 1.2;

	//Copyright-Informationen
	static final String
	copyright = "(c) 2001 by Example Author";

	//Die MAME-Konfiguration
	public ResourcePack
	res = null;

	//Die GARVONEX-Ressourcendatei
	public ResourcePack2
	resGarvoNexRessources = null;


	//Die Internetressourcendatei
	public ResourcePack2
	resInternetRessources = null;

	//Das History-Infos Objekt
	public ImportHistory
	iH = null;


	//Die Grafikressourcen
	public ImageRessourceFile
	resImagesRessources = null;

	//Definiere die Listeninformation (1 = erweiterte Liste, 2 = Ansicht mit Screenshot und History)
	public int
	ListInfo = 1;

	//Verfuegbarkeitsfilter (alle, verfuegbare, fehlende, spielbare, Favoriten)
	private int
	availableType = 1;

	//Clones
	private boolean
	noClones = false;

	//Adult
	private boolean
	noAdult = false;

	//Japan
	private boolean
	noJapan = false;

	//Game-Type (both, vector, raster)
	private int
	gameType = 1;

	//Signatur der MAME-Datei (wird gebraucht fuer load/save)
	private String
	mameSign = "_";

	//Sprachparameter
	public boolean
	LanguageChanged = false;

	//Damit beim Startup nicht von alleine unnoetige Ereignisse auftreten ;-)
	private boolean
	ready = false;

	//Die Mame-Propertiesview
	public MAMEProperties
	prop = null;

	//Das Tablemodel
	MiAJTableMameModel
	tableModel = null;

	//Das ContentPanel
	JPanel
	cPanel = new JPanel();

	//Das tempKleber
	JPanel
	tempP = new JPanel();

	//Der Button startGame
	JButton
	startGame = new JButton(version);

	//Die Scrollpane
	JScrollPane
	sp;

	//Die Tabelle
	GarvoNexTable
	gameTable = null;

	//Der Sorter fuer die Tabelle
	TableSorter
	tableSorter = null;

	//Der TabbedPane (Ansichttabpane)
	JTabbedPane
	tabPane = new JTabbedPane(JTabbedPane.TOP);

	//Das Screenshot Panel
	JPanel
	tab1 = new JPanel(new BorderLayout());

	//Das History Panel
	JPanel
	tab2 = new JPanel(new BorderLayout());

	//Der TextPane
	JTextPane
	gameInfoTextPane = new JTextPane();

	//Das ScrollPane zum Anzeigen der History-Infos
	JScrollPane
	pane = null;

	//Das Anzeige-Label
	JLabel
	anzeige = new JLabel("");

	//Das Split-Pane
	JSplitPane
	jsp = null;

	//und nun das ganze Menue

	//Die Menuleiste
	JMenuBar
	menuBar = new JMenuBar();

	//Die Menues
	JMenu
	fileMenu = new JMenu();
	JMenu
	settingsMenu = new JMenu();
	JMenu
	viewMenu = new JMenu();
	JMenu
	infoMenu = new JMenu();
	JMenu
	toolsMenu = new JMenu();
	JMenu
	internetMenu = new JMenu();


	//Und die MenueItems

	JMenuItem
	exitItem = new JMenuItem();
	JMenuItem
	saveGameListItem = new JMenuItem();
	JMenuItem
	garvonexSettingsItem = new JMenuItem();
	JMenuItem
	mamePathsItem = new JMenuItem();
	JMenuItem
	mameOptionsItem = new JMenuItem();
	JMenuItem
	moreSettingsItem = new JMenuItem();
	JMenuItem
	aboutItem = new JMenuItem();
	JMenuItem
	verifyItem = new JMenuItem();
	JMenuItem
	verifyAllItem = new JMenuItem();
	JMenuItem
	downloadGameItem = new JMenuItem();
	JMenuItem
	downloadAllGamesItem = new JMenuItem();
	JMenuItem
	downloadSamplesItem = new JMenuItem();
	JMenuItem
	downloadArtworkItem = new JMenuItem();
	JMenuItem
	downloadCheatItem = new JMenuItem();
	JMenuItem
	downloadCatverItem = new JMenuItem();
	JMenuItem
	downloadHistoryItem = new JMenuItem();
	JMenuItem
	deleteTMFilesItem = new JMenuItem();
	JMenuItem
	deleteScreenshotItem = new JMenuItem();
	JMenuItem
	downloadUpdateItem = new JMenuItem();
	JMenuItem
	favoritItem = new JMenuItem();
	JMenuItem
	keyHelpItem = new JMenuItem();

	//und die RadioButtonMenuItems

	JRadioButtonMenuItem
	allGamesItem = new JRadioButtonMenuItem();
	JRadioButtonMenuItem
	availableGamesItem = new JRadioButtonMenuItem();
	JRadioButtonMenuItem
	missingGamesItem = new JRadioButtonMenuItem();
	JRadioButtonMenuItem
	playableGamesItem = new JRadioButtonMenuItem();
	JRadioButtonMenuItem
	favoriteGamesItem = new JRadioButtonMenuItem();

	//und die CheckBoxMenuItems
	JCheckBoxMenuItem
	noAdultItem = new JCheckBoxMenuItem();
	JCheckBoxMenuItem
	noClonesItem = new JCheckBoxMenuItem();
	JCheckBoxMenuItem
	noJapanItem = new JCheckBoxMenuItem();

	//und die RadioButtonMenuItems

	JRadioButtonMenuItem
	bothTypesItem = new JRadioButtonMenuItem();
	JRadioButtonMenuItem
	vectorGamesItem = new JRadioButtonMenuItem();
	JRadioButtonMenuItem
	rasterGamesItem = new JRadioButtonMenuItem();

	//und die letzte CheckBoxMenuItems

	JCheckBoxMenuItem
	enhancedListItem = new JCheckBoxMenuItem();


	//Nun noch die uebrigen MenueItems

	JMenuItem
	reimportItem = new JMenuItem();
	JMenuItem
	refreshItem = new JMenuItem();
	JMenuItem
	kategorieFilterItem = new JMenuItem();


	//dim ButtonGroup

	ButtonGroup
	availableGroup = new ButtonGroup();
	ButtonGroup
	gameTypeGroup = new ButtonGroup();


	//Die Toolbar

	JToolBar
	toolbar = new JToolBar("Toolbar", JToolBar.HORIZONTAL);


	//Und noch die Panel

	JPanel
	totalGamesP = new JPanel(new GridLayout(1, 1));
	JLabel
	totalGamesT = new JLabel("Total Games loaded");
	JPanel
	installedGamesP = new JPanel(new GridLayout(1, 1));
	JLabel
	installedGamesT = new JLabel("Total Games installed");

	JPanel
	showedGamesP = new JPanel(new GridLayout(1, 1));
	JLabel
	showedGamesT = new JLabel("Total Games showed");

	JPanel
	MameVersionP = new JPanel(new GridLayout(1, 1));
	JLabel
	MameVersionT = new JLabel("MameVersion");

	//dim Importmame

	importMame3
	importer;

	//dim Automatische Fenstergroessenkontrolle

	double
	screenHeight = this.getToolkit().getScreenSize().getHeight();
	/**
	 * The screen size is read once, at construction. It is used for the first window size and for
	 * centering the window, and it is not read again after a resize.
	 */
	double
	screenWidth = this.getToolkit().getScreenSize().getWidth();
	/**
	 * Start size of the window, before any resize. On a 1920x1080 screen this gives 1870 by 980.
	 * The resize listener overwrites both values with the real frame bounds.
	 */
	double
	windowWidth = screenWidth - 50;
	double
	windowHeight = screenHeight - 100;
	int
	wLeft = 10;
	int
	wRight = 17;
	int
	wTop = 10;
	int
	wBottom = 35;
	int
	wMenu = 25;
	/**
	 * Usable width inside the left and right margins. With a 1870 window: 1870 - 10 - 17 = 1843.
	 */
	double
	wWidth = windowWidth - wLeft - wRight;
	/**
	 * Usable height after the top, bottom and menu allowances. With a 980 window: 980 - 10 - 35 -
	 * 25 = 910.
	 */
	double
	wHeight = windowHeight - wTop - wBottom - wMenu;
	/**
	 * wSpace is the vertical gap between the stacked blocks and wEinheit is the height of the
	 * start button and of the toolbar. updateLayout derives every block position from these two
	 * values.
	 */
	int
	wSpace = 10;
	int
	wEinheit = 25;


	//dim str die die MAME-Variablen

	public String
	mamePath; 	//Gespeicherter Pfad zu MAME

	//MAME Parameter
	public String
	mameExe = 	"mame.exe";

	/**
	 * Used here only in the error text when the config fails to load. The file that is actually
	 * opened is garvonexConfigDefault.
	 */
	public String
	mameConfig = 	"mame.ini";

	public String
	mameConfigVector = 	"vector.ini";

	public String
	garvonexConfigDefault = 	"mame.ini";

	/**
	 * Log file that the verify-all action hands to VerifyRomSets.testRomFile. A false result shows
	 * the missing-file message instead of the results view.
	 */
	public String
	mameVerifyFile = "verify.log";

	/**
	 * "0" (compared case-insensitively) turns the cache on. save.dat is then loaded at startup
	 * when the signature matches, and written on exit. Any other value forces a full import on
	 * every start and skips writing the cache.
	 */
	public String
	noDataC = "0";

	public String
	noMameInI = "0";

	/**
	 * Relative path, so the file lives in the working directory. It is deleted when the MAME
	 * executable is missing and on every refreshGameList, so a stale cache cannot be reloaded.
	 */
	public String
	saveDat = "save.dat";

	/**
	 * ROM names and ".zip" are appended to this string with no separator in between, so the value
	 * needs its trailing separator for the file checks to look inside the folder. The constructor
	 * replaces it with PathContainer.testPath's result when that result is not null.
	 */
	public String
	mameRomPath = "roms";

	/**
	 * Checked with canReadFile as it stands, then passed through PathContainer.makeFinalPath
	 * before it is used as a download target.
	 */
	public String
	mameSamplepath = "samples";

	public String
	mameCfg_directory = "cfg";

	public String
	mameNvram_directory = "nvram";

	public String
	mameMemcard_directory = "memcard";

	public String
	mameInput_directory = "inp";

	public String
	mameHiscore_directory = "hi";

	public String
	mameState_directory = "sta";

	/**
	 * Handled like the sample path: checked as it stands, then passed through makeFinalPath for
	 * the artwork download.
	 */
	public String
	mameArtwork_directory = "artwork";

	/**
	 * Screenshots are looked up as this prefix plus the ROM name plus ".png". The
	 * screenshot-delete action also uses this prefix to accept only files inside this folder.
	 */
	public String
	mameSnapshot_directory = "snap";

	public String
	mameCheat_file = "cheat.dat";

	/**
	 * Used by ImportHistory for the history tab, and as the target name for the history download.
	 */
	public String
	mameHistory_file = "history.dat";

	public String
	mameMameinfo_file = "mameinfo.dat";



	//Konstruktor fuer die GARVONEX Hauptklasse--

	public GarvoNex(GarvoNexFrontend home) {
		// Kept for newView, which asks the frontend for a fresh view after saving.
		frontend = home;
			//Lade garvonex.ini
			try {
				// Must be loaded first. loadLanguage reads the "language" key from it, and the
				// settings block below reads every stored option from it.
				resGarvoNexRessources = new ResourcePack2(this, "garvonex.ini");
			} catch (Exception drf) {
				ErrorMessage.makeErrorMessage(this, "File can't be loaded: garvonex.ini", "LoadError", true);
			}

			//Lade Internetdatei
			try {
				resInternetRessources = new ResourcePack2(this, "internet.ini");
			} catch (Exception drf) {
				ErrorMessage.makeErrorMessage(this, "File can't be loaded: internet.ini", "LoadError", true);
			}

			//Erstelle die Sprachinformation
			LanguageChanged = true;
			// loadLanguage does nothing unless this flag is set, and it clears the flag. Here
			// ready is still false and tableModel is null, so applyLanguage sets only the menu
			// texts and skips the table and layout work.
			loadLanguage();

			//Lade die Grafik-Ressourcendatei
			resImagesRessources = ImageRessourceFile.loadRes("images.res");

			if (resImagesRessources == null) {
				// The message text comes from LanguagePack, so this check can only run after
				// loadLanguage.
				ErrorMessage.makeErrorMessage(this, LanguagePack.getString("ErrorFileNotFound") + " images.res", LanguagePack.getString("ErrorTitle"), true);
			}

			try {
				//Lade MAME-Pfad
				mamePath = resGarvoNexRessources.getString("MAME");

				//Lade die uebrigen Ressourcen

				//Liste speichert Info
				if (resGarvoNexRessources.getString("ListInfo") != null) {
					// Each stored option goes through Integer.parseInt. A non-numeric value throws
					// NumberFormatException into the outer catch at the end of the constructor,
					// and that skips the import and buildInterface. A missing key keeps the
					// field's default.
					ListInfo = Integer.parseInt(resGarvoNexRessources.getString("ListInfo"));
				}

				//no Clones
				if (resGarvoNexRessources.getString("NoClones") != null) {
					// Only the exact value 1 switches a hide-filter on. 0 or any other number
					// leaves it false.
					if (Integer.parseInt(resGarvoNexRessources.getString("NoClones")) == 1) {
						noClones = true;
					}
				}

				//no Adult
				if (resGarvoNexRessources.getString("NoAdult") != null) {
					if (Integer.parseInt(resGarvoNexRessources.getString("NoAdult")) == 1) {
						noAdult = true;
					}
				}

				//no Japan
				if (resGarvoNexRessources.getString("NoJapan") != null) {
					if (Integer.parseInt(resGarvoNexRessources.getString("NoJapan")) == 1) {
						noJapan = true;
					}
				}

				//Game-Type
				if (resGarvoNexRessources.getString("Type") != null) {
					// Game-type codes, as the view listeners set them: 1 both, 2 vector only, 3
					// raster only.
					gameType = Integer.parseInt(resGarvoNexRessources.getString("Type"));
				}

				//availableType
				if (resGarvoNexRessources.getString("Available") != null) {
					// Availability codes, as the view listeners set them: 1 all, 2 available, 3
					// missing, 4 playable, 5 favorites.
					availableType = Integer.parseInt(resGarvoNexRessources.getString("Available"));
				}

				//Mame-Signatur (timeStamp + Groesse + Hashcode)
				if (resGarvoNexRessources.getString("MAMESign") != null) {
					// Signature of the executable as stored when the cache was last written. The
					// cache check below compares it with a freshly computed one.
					mameSign = resGarvoNexRessources.getString("MAMESign");
				}

				//noDataC
				if (resGarvoNexRessources.getString("noDataC") != null) {
					noDataC = resGarvoNexRessources.getString("noDataC");
				}

				//Wenn Mame nicht existiert, zeige sofort die Optionen, und lass den
				// User etwas eintragen.
				File f;
				// The executable path is the MAME path with the file name appended directly. If
				// that file cannot be read, the cached save.dat is dropped, because it belongs to
				// an install that no longer matches, and the settings dialog opens so a path can
				// be entered.
				if (!canReadFile(mamePath + mameExe)) {
					//Hier muessen die folgenden Files daher geloescht werden
					//save.dat

					//Saves loeschen
					f = new File(saveDat);
					if (f.canRead()) {
						f.delete();
					}

					// The reload below does anything only if the dialog has set the public
					// LanguageChanged flag.
					new GARVONEXPropertiesView(this);

					//Lade die Sprachdatei neu
					loadLanguage();
				}

				//Erstelle die Ressourcenueberwachung
				try {
					// The MAME config and its property view are created together, so a failure of
					// either one reports the config path.
					res = new ResourcePack(this,garvonexConfigDefault);
					prop = new MAMEProperties(this);
				 } catch (Exception e) {
					 ErrorMessage.makeErrorMessage(this,LanguagePack.getString("ErrorFileNotLoaded") + " " + (mamePath + mameConfig), LanguagePack.getString("ErrorTitle"), true);
				 }

				 //Nun noch diverse Pfade checken
				String romPath = PathContainer.testPath(this, mameRomPath, mamePath);
				// A null result keeps the default relative folder name.
				if (romPath != null) {
					mameRomPath = romPath;
				}
				String snapshotPath = PathContainer.testPath(this, mameSnapshot_directory, mamePath);
				if (snapshotPath != null) {
					mameSnapshot_directory = snapshotPath;
				}

				//Wenn die Signatur von MAME korrekt ist,
				//dann lade vorgespeicherte Dateien
				String mameSignTemp = mameSign;
				// Cached data is reused only when save.dat is readable, the stored signature
				// matches the current executable, and noDataC is "0". Every other case rebuilds
				// importer through a full import.
				if (canReadFile(saveDat)) {
					// Example: with no MAMESign key, mameSign stays "_". A readable executable
					// gives a digit string, so the two differ and a full import runs. After the
					// next exit stores the new signature, the following start can use the cache.
					if (mameSignTemp.equals(makeSignature(mamePath + mameExe))) {
						if (noDataC.equalsIgnoreCase("0")) {
							loadCachedData();
						}
						else {
							importGameList();
						}
					}
					else {
						importGameList();
					}
				}
				else {
					importGameList();
				}

				// Created after importer and before the interface, because updateGameInfo reads
				// history text from it as soon as a row is selected.
				iH = new ImportHistory(this, mameHistory_file);

				//Erstelle das Interface
				buildInterface();

			} catch (Exception e) {
				// Collects failures from settings parsing, path checks, the import and
				// buildInterface. Since setVisible is the last step of buildInterface, a failure
				// before it leaves the frame hidden.
				ErrorMessage.makeErrorMessage(this, LanguagePack.getString("ErrorInit")+"\n" + e, LanguagePack.getString("ErrorTitle"), true);
			}
	 }




	//Erstelle das Interface

	private void buildInterface() throws Exception {

		//Setze Titel
		this.setTitle(version);
		// buildInterface wires the whole window. It creates the model, sorter and table from
		// importer, attaches all listeners, restores the menu selections from the loaded settings,
		// lays out the components, and only at the end sets ready and shows the frame.
		this.setIconImage(resImagesRessources.getImage("IconSymbol").getImage());

		//Erstelle das Label
		anzeige.setIcon(resImagesRessources.getImage("logo"));

		// The label shows either the logo or a screenshot, centered in the first tab.
		anzeige.setHorizontalAlignment(SwingConstants.CENTER);
		anzeige.setVerticalAlignment(SwingConstants.CENTER);
		anzeige.setHorizontalTextPosition(SwingConstants.CENTER);
		anzeige.setVerticalTextPosition(SwingConstants.CENTER);

		//Border fuer den TabbedPane
		tabPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

		//Editierung abstellen fuer beide Panes
		gameInfoTextPane.setEditable(false);
		// The history text is read-only. It is non-opaque so the panel background shows through.
		gameInfoTextPane.setOpaque(false);
		gameInfoTextPane.setFont(new Font("Dialog", Font.BOLD, 12));

		//Game-Table

		//Erstelle ein TableModel
		tableModel = new MiAJTableMameModel(importer.FullInfoSet, importer.getTitles(), ListInfo);

		//Erstelle einen Sorter
		tableSorter = new TableSorter(tableModel);

		//Erstelle tabelle
		gameTable = new GarvoNexTable(tableSorter);

		// The header listener is bound to this sorter instance. refreshGameTable creates a new
		// sorter and has to attach it again.
		tableSorter.addMouseListenerToHeaderInTable(gameTable);

		// Enter on the table goes through startGame.doClick, so it passes the same selection and
		// file checks as a mouse click on the button.
		gameTable.addKeyListener(new KeyAdapter() {

			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					startGame.doClick();
					// Consuming the event keeps the table's own Enter binding, which moves the
					// selection down a row, from also running.
					e.consume();
				}
			}
		});

		sp = new JScrollPane(gameTable);

		// Table on the left, screenshot and history tabs on the right. updateLayout sets the
		// divider and the visibility of the tabs from ListInfo.
		jsp = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, sp, tabPane);

		//Action-Listeners

		//****************************************************************
		//Listener fuer das Starten eines Spieles


		//Starte Spiel
		startGame.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
		// With no row selected there is nothing to launch.
		if (gameTable.getSelectedRow() < 0) {
			return;
		}

		// The button text is the version string until the selection listener sets a game label.
		// The listener puts it back when the selection becomes empty, so a version label means no
		// launchable row.
		if (startGame.getText().equals(version)) {
			return;
		}

		try {
			//Pruefe, ob das Spiel verfuegbar ist
			String[] param = {mamePath + mameExe, mameRomPath + tableSorter.getRomValueAt(gameTable.getSelectedRow())};
			// The launch parameters are the executable and the ROM path without ".zip". The check
			// itself looks for the zip. Example: mameRomPath "C:\mame\roms\" and ROM "abc" check
			// for "C:\mame\roms\abc.zip".
			if (canReadFile(mameRomPath + tableSorter.getRomValueAt(gameTable.getSelectedRow()) + ".zip")) {
				String cloneOf = tableSorter.getCloneValueAt(gameTable.getSelectedRow());
				// A clone also needs its parent's zip to be readable. If it is missing, the
				// NoRomAvailable2 message shows and nothing starts.
				if (cloneOf != null) {
					if (!canReadFile(mameRomPath + cloneOf + ".zip")) {
						JOptionPane.showMessageDialog(GarvoNex.this, LanguagePack.getString("NoRomAvailable2"), LanguagePack.getString("NoRomAvailableT"), JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
				new ProgrammLoader(param, getInfoPanel());
				// The play count is recorded for the ROM name after the loader has been created.
				importer.addPlayNumber(tableSorter.getRomValueAt(gameTable.getSelectedRow()));
				// Hands focus back to the table, so the arrow keys and Enter keep working after a
				// launch.
				startGame.setNextFocusableComponent(gameTable);
				startGame.transferFocus();

			}
			else {
				//Zeige Fehlermeldung
				JOptionPane.showMessageDialog(GarvoNex.this, LanguagePack.getString("NoRomAvailable"), LanguagePack.getString("NoRomAvailableT"), JOptionPane.ERROR_MESSAGE);
			}

		 } catch (Exception ee) {
			 // Any failure while building the launch or recording it is shown with its exception
			 // text.
			 ErrorMessage.makeErrorMessage(GarvoNex.this, ee.toString(), LanguagePack.getString("ErrorTitle"), false);
		 }
		} } );

		//****************************************************************


		//Aktualisiere Startgame_Text
		gameTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Single selection keeps getSelectedRow the only row that every action uses.
		ListSelectionModel rowSM = gameTable.getSelectionModel();
		rowSM.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (gameTable.getSelectedRow() < 0) {
					startGame.setText(version);
					return;
				}

				// Column 1 of the sorter holds the title, and the ROM name comes from the sorter's
				// own accessor. Example: title "Abc" and ROM "abc" give "Abc  (Rom: abc)".
				String title = (String)tableSorter.getValueAt(gameTable.getSelectedRow(), 1);
				String romName = tableSorter.getRomValueAt(gameTable.getSelectedRow());
				startGame.setText(title + "  (Rom: " + romName + ")");

				// Refreshes the screenshot or history for the new row. updateGameInfo does this
				// only in the ListInfo 2 view.
				updateGameInfo();
			}
		});

		//Aendere die Grafikanzeige oder History-Anzeige
		tabPane.addChangeListener(new ChangeListener() {
			// Switching tabs reloads the content for the tab that is now selected, because
			// updateGameInfo fills only the visible one.
			public void stateChanged(ChangeEvent e) {
				if (gameTable.getSelectedRow() < 0) {
					return;
				}
				updateGameInfo();
			}
		});

		//Auf Favoriten setzen bei zwei-mal-klickklick
		gameTable.addMouseListener(new MouseAdapter() {
		   public void mouseClicked(MouseEvent e) {
			   // A double click passes the selected row's ROM to importer.Favorit.
			   if (e.getClickCount() == 2) {
				   String romName = tableSorter.getRomValueAt(gameTable.getSelectedRow());
				   importer.Favorit(romName);
				   // The synthetic event covers rows 0 to rowCount, so the table repaints every
				   // row and a changed favorite mark becomes visible.
				   gameTable.valueChanged(new ListSelectionEvent(this, 0, gameTable.getRowCount(), false));
			   }
		   }
		});

		//****************************************************************


		//****************************************************************
		//Window-Listener

		//Listener zum sauberen Beenden der Anwendung
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Closing the window runs the same save-and-exit path as the exit menu item.
				exitApp(true);
			}
		});

		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				// On resize, the actual frame bounds replace the start size. Example: a frame of
				// 1200x800 gives wWidth 1200 - 27 = 1173 and wHeight 800 - 70 = 730, and
				// updateLayout repositions everything from those values.
				windowWidth = getBounds().getWidth();
				windowHeight = getBounds().getHeight();
				wWidth = windowWidth - wLeft - wRight;
				wHeight = windowHeight - wTop - wBottom - wMenu;
				updateLayout();
			}
		});

		//****************************************************************


		//****************************************************************
		//Menue

	  //Erstelle MenueBar
	  setJMenuBar(menuBar);

	  //Erstelle Hauptmenues

	  menuBar.add(fileMenu);
	  // The order of these calls is the left-to-right order of the menus in the bar.
	  menuBar.add(viewMenu);
	  menuBar.add(settingsMenu);
	  menuBar.add(toolsMenu);
	  menuBar.add(internetMenu);
	  menuBar.add(infoMenu);

		//Und erstelle die weiteren MenueItems

	  //Datei
	  fileMenu.add(exitItem);

	  //Einstellungen

	  settingsMenu.add(garvonexSettingsItem);
	  settingsMenu.add(mamePathsItem);
	  settingsMenu.add(mameOptionsItem);


	  //Ansicht

	  viewMenu.add(allGamesItem);
	  viewMenu.add(availableGamesItem);
	  viewMenu.add(missingGamesItem);
	  viewMenu.add(playableGamesItem);
	  viewMenu.add(favoriteGamesItem);
	  viewMenu.addSeparator(); //RadioButton unterteilen
	  viewMenu.add(noClonesItem);
	  viewMenu.add(noAdultItem);
	  viewMenu.add(noJapanItem);
	  viewMenu.add(kategorieFilterItem);
	  viewMenu.addSeparator(); //ChkBox unterteilen
	  viewMenu.add(bothTypesItem);
	  viewMenu.add(vectorGamesItem);
	  viewMenu.add(rasterGamesItem);
	  viewMenu.addSeparator(); //ChkBox unterteilen
	  viewMenu.add(enhancedListItem);
	  viewMenu.addSeparator(); //RadioButton unterteilen
	  viewMenu.add(reimportItem);
	  viewMenu.add(refreshItem);

	  refreshItem.setIcon(resImagesRessources.getImage("IconRefresh"));
	  reimportItem.setIcon(resImagesRessources.getImage("IconImport"));

		//Info

	  infoMenu.add(downloadUpdateItem);
	  infoMenu.addSeparator();
	  infoMenu.add(keyHelpItem);
	  infoMenu.add(aboutItem);


		//Tools

	  toolsMenu.add(favoritItem);
	  toolsMenu.addSeparator();
	  toolsMenu.add(verifyItem);
	  toolsMenu.add(verifyAllItem);
	  toolsMenu.addSeparator();
      toolsMenu.add(deleteScreenshotItem);
	  toolsMenu.addSeparator();
	  toolsMenu.add(deleteTMFilesItem);

	  internetMenu.add(downloadGameItem);
	  internetMenu.add(downloadSamplesItem);
	  internetMenu.add(downloadArtworkItem);
      // The all-ROMs download entry appears only when the Tools setting equals "MiACheat",
      // ignoring case.
      if (getCheat()) {
        internetMenu.addSeparator();
        internetMenu.add(downloadAllGamesItem);
      }
      internetMenu.addSeparator();
      internetMenu.add(downloadCheatItem);
      internetMenu.add(downloadCatverItem);
      internetMenu.add(downloadHistoryItem);

	  //Icons

      exitItem.setIcon(resImagesRessources.getImage("IconExit"));
	  aboutItem.setIcon(resImagesRessources.getImage("IconSymbol"));
	  downloadGameItem.setIcon(resImagesRessources.getImage("IconRomset"));
	  downloadAllGamesItem.setIcon(resImagesRessources.getImage("IconRomset"));
	  downloadSamplesItem.setIcon(resImagesRessources.getImage("IconSamples"));
	  downloadArtworkItem.setIcon(resImagesRessources.getImage("IconArtwork"));
	  verifyItem.setIcon(resImagesRessources.getImage("IconCheck"));
	  verifyAllItem.setIcon(resImagesRessources.getImage("IconCheckAll"));
	  downloadCheatItem.setIcon(resImagesRessources.getImage("IconTools"));
	  downloadCatverItem.setIcon(resImagesRessources.getImage("IconTools"));
	  downloadHistoryItem.setIcon(resImagesRessources.getImage("IconTools"));
	  deleteTMFilesItem.setIcon(resImagesRessources.getImage("IconDelete"));deleteScreenshotItem.setIcon(resImagesRessources.getImage("IconDelete"));
	  kategorieFilterItem.setIcon(resImagesRessources.getImage("IconFilter"));
	  mameOptionsItem.setIcon(resImagesRessources.getImage("IconConsole"));
	  garvonexSettingsItem.setIcon(resImagesRessources.getImage("IconSymbol"));
	  mamePathsItem.setIcon(resImagesRessources.getImage("IconPath"));
	  favoritItem.setIcon(resImagesRessources.getImage("favorit"));
	  downloadUpdateItem.setIcon(resImagesRessources.getImage("IconUpdate"));
	  keyHelpItem.setIcon(resImagesRessources.getImage("IconKey"));

	  //RadioButtons
	  availableGroup.add(allGamesItem); availableGroup.add(availableGamesItem); availableGroup.add(missingGamesItem); availableGroup.add(playableGamesItem); availableGroup.add(favoriteGamesItem);
	  // Each group keeps exactly one radio item selected once one has been set.
	  gameTypeGroup.add(bothTypesItem); gameTypeGroup.add(vectorGamesItem); gameTypeGroup.add(rasterGamesItem);

	  // Maps the restored availability code to its radio item.
	  if (availableType == 1) allGamesItem.setSelected(true);
	  if (availableType == 2) availableGamesItem.setSelected(true);
	  if (availableType == 3) missingGamesItem.setSelected(true);
	  if (availableType == 4) playableGamesItem.setSelected(true);

	  if (noClones) noClonesItem.setSelected(true); else noClonesItem.setSelected(false);
	  if (noAdult) noAdultItem.setSelected(true); else noAdultItem.setSelected(false);
	  if (noJapan) noJapanItem.setSelected(true); else noJapanItem.setSelected(false);

	  if (gameType == 1) bothTypesItem.setSelected(true);
	  if (gameType == 2) vectorGamesItem.setSelected(true);
	  if (gameType == 3) rasterGamesItem.setSelected(true);

	  // Restores the list mode checkbox. The refreshGameTable call that follows builds the table
	  // with all restored filters; ready is still false, so its updateLayout returns at once.
	  if (ListInfo == 1) enhancedListItem.setSelected(true); else enhancedListItem.setSelected(false);

	  //****************************************************************

		//Update Gamelist table
		refreshGameTable();

	  //****************************************************************
		//Menue-Listener

		favoritItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Same favorite action as the double click, but it checks for a selected row
				// first.
				if (gameTable.getSelectedRow() >= 0) {
					String romName = tableSorter.getRomValueAt(gameTable.getSelectedRow());
					importer.Favorit(romName);
					gameTable.valueChanged(new ListSelectionEvent(this, 0, gameTable.getRowCount(), false));
				}
			}
		});

		keyHelpItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new KeyHelp(GarvoNex.this);
			}
		});

		//Download Update
		downloadUpdateItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The update archive comes from the UpdatePath entry of internet.ini and is stored
				// as update.jar.
				new DownloadRomFile(GarvoNex.this, resInternetRessources.getString("UpdatePath"), "", "update.jar");
			}
		});

		//Delete tm-files
		deleteTMFilesItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The cleanup receives the ROM folder it works on.
				importer.killTMFiles(GarvoNex.this, mameRomPath);
			}
		});


		//Listener fuer den Kategorie-Filter und die Ansichtsfilter

		kategorieFilterItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The category dialog is created first and the table is rebuilt afterwards, so any
				// category choice made in the dialog is picked up.
				new KategorieFilter(GarvoNex.this, LanguagePack.getString("KatTitle"));
				refreshGameTable();
			}
		});

		// Every view filter listener works the same way: it sets one field and rebuilds the table.
		// The fields persist only through saveSettings on exit.
		allGamesItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				//availableType=1 (Alle Spiele )
				availableType = 1;
				refreshGameTable();
			}
		});

		availableGamesItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				//availableType=2 (nur verfuegbare Spiele)
				availableType = 2;
				refreshGameTable();
			}
		});

		missingGamesItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				//availableType=3 (nur fehlende Spiele)
				availableType = 3;
				refreshGameTable();
			}
		});

		playableGamesItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				//availableType=4 (nur spielbare Spiele)
				availableType = 4;
				refreshGameTable();
			}
		});

		favoriteGamesItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				//availableType=5 (nur Favoriten)
				availableType = 5;
				refreshGameTable();
			}
		});

		noClonesItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				//noClones=true (hide Clones)
				noClones = noClonesItem.isSelected();
				refreshGameTable();
			}
		});

		noJapanItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				//noJapan=true
				noJapan = noJapanItem.isSelected();
				refreshGameTable();
			}
		});

		noAdultItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				//noAdult=true (hideAdult)
				noAdult = noAdultItem.isSelected();
				refreshGameTable();
			}
		});

		bothTypesItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				//Game-Type = 1 (both)
				gameType = 1;
				refreshGameTable();
			}
		});

		vectorGamesItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				//Game-Type = 2 (vector-games)
				gameType = 2;
				refreshGameTable();
			}
		});

		rasterGamesItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				//Game-Type = 3 (raster-games)
				gameType = 3;
				refreshGameTable();
			}
		});

		// Switching the list mode changes the column set of the new model, and through
		// updateLayout it also changes whether the tabs are shown.
		enhancedListItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				//ListInfo = 1 (enhanced ListView)
				if (enhancedListItem.isSelected()) {
					ListInfo = 1;
				} else ListInfo = 2;
				refreshGameTable();
			}
		});

		reimportItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				//reimport Game-list
				importGameList();
				refreshGameTable();
			}
		});

		refreshItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				//refresh table
				refreshGameList();
			}
		});

		//****************************************************************


		//****************************************************************
		//Datei-Listener

		exitItem.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { exitApp(true);  } } );

		saveGameListItem.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { newView(); } });

		//****************************************************************


		//****************************************************************
		//Einstellungen-Listener

		garvonexSettingsItem.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { new GARVONEXPropertiesView(GarvoNex.this); loadLanguage(); } } );
		mamePathsItem.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { new PathView(GarvoNex.this); } } );

		mameOptionsItem.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
		prop.setVisible(true); } } );

		//Noch ohne Funktion
		moreSettingsItem.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
		} } );

		//****************************************************************


		//****************************************************************
		//Extras-Listener

		aboutItem.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
			new AboutView(GarvoNex.this, importer, copyright, "www.garvonex-site.example/garvonex", "www.mame.net", version, resImagesRessources.getImage("logo"), resImagesRessources.getImage("mlogo"));
		} } );

		//****************************************************************


		//****************************************************************
		//ROM-Listener

		verifyItem.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
		if (gameTable.getSelectedRow() < 0) {
			return;
		}
		// Verification runs only for a ROM whose zip is readable. Without one, the click does
		// nothing.
		if (canReadFile(mameRomPath + tableSorter.getRomValueAt(gameTable.getSelectedRow()) + ".zip")) {

			VerifyRomSets vrs = new VerifyRomSets(GarvoNex.this);
			vrs.testRomSet(tableSorter.getRomValueAt(gameTable.getSelectedRow()), true);

			// Rescans after the check, so availability columns and counts reflect the result.
			refreshGameList();

		} } } );

		//Verify ALL-ROMS
		verifyAllItem.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
			VerifyRomSets vrs = new VerifyRomSets(GarvoNex.this);
			// The full results view opens only when the verify log passes testRomFile. Either way
			// the list is rescanned afterwards.
			if (vrs.testRomFile(mameVerifyFile)) {
				vrs.makeView();
			} else {
				ErrorMessage.makeErrorMessage(GarvoNex.this, LanguagePack.getString("VRMissingFile") + "\n" + mameVerifyFile, LanguagePack.getString("DRFErrorTitle"), true);
			}

			refreshGameList();

		} } );

		//Download ROM
		downloadGameItem.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
		if (gameTable.getSelectedRow() >= 0) {
			// File.canRead is true for a readable directory as well, so this only checks that the
			// ROM folder is accessible.
			if (canReadFile(mameRomPath)) {
				new DownloadRomFile(GarvoNex.this, tableSorter.getRomValueAt(gameTable.getSelectedRow()), mameRomPath, tableSorter.getCloneValueAt(gameTable.getSelectedRow()), "rom", null, getCheat());
			} else {
				//Zeige DRF
				ErrorMessage.makeErrorMessage(GarvoNex.this, LanguagePack.getString("DRFErrorPath") + "\n" + mameRomPath, LanguagePack.getString("DRFErrorTitle"), false);
			}

		} } } );

		//delete Screenshot
		deleteScreenshotItem.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
		if (gameTable.getSelectedRow() >= 0) {
			String romName = tableSorter.getRomValueAt(gameTable.getSelectedRow());
			// Index -1 skips the retry with the parent's name, so a clone never deletes the
			// parent's screenshot.
			ImageIcon snapshot = loadGameImage(mameSnapshot_directory, romName, ".png", -1);

			// The file path is the icon description, which ImageIcon sets to the file name it was
			// loaded from. After a fallback it names the logo's graphics file, so only a file
			// inside the snapshot folder is deleted.
			File f = new File(snapshot.getDescription());
			if (snapshot.getDescription().startsWith(mameSnapshot_directory) && f.canRead() && f.canWrite()) {
				f.delete();
			}
		} } } );

		//Download ALL-ROMS
		downloadAllGamesItem.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
		if (canReadFile(mameRomPath)) {
			// Availability code 3 is fixed here, not taken from the current view, so the map holds
			// only missing games. The clone, adult, type and Japan filters still apply.
			TreeMap missing = makeFilteredMap.makeFilteredTreeMap(importer.FullInfoSet, importer, noClones, noAdult, 3, gameType, noJapan);

			// "*" together with the map of missing games asks for every listed ROM.
			new DownloadRomFile(GarvoNex.this, "*", mameRomPath, null, "rom", missing, true);
		} else {
			//Zeige DRF
			ErrorMessage.makeErrorMessage(GarvoNex.this, LanguagePack.getString("DRFErrorPath") + "\n" + mameRomPath, LanguagePack.getString("DRFErrorTitle"), false);
		}
		} } );


		//Download cheat.dat
		downloadCheatItem.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
			// The catch covers exceptions thrown while the download object is built, and reports
			// the configured source path from internet.ini.
			try {
				new DownloadRomFile(GarvoNex.this,resInternetRessources.getString("CheatPath"), "temp.tmp", mameCheat_file, "cheat.dat");
			} catch (Exception e2) { ErrorMessage.makeErrorMessage(GarvoNex.this, LanguagePack.getString("DRFErrorPath") + "\n" + resInternetRessources.getString("CheatPath"), LanguagePack.getString("DRFErrorTitle"), false); };
		} } );

		//Download Catver.ini
		downloadCatverItem.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
			try {
				new DownloadRomFile(GarvoNex.this,resInternetRessources.getString("CatverPath"), "temp.tmp", "catver.ini", "catver.ini");
			} catch (Exception e3) { ErrorMessage.makeErrorMessage(GarvoNex.this, LanguagePack.getString("DRFErrorPath") + "\n" + resInternetRessources.getString("CatverPath"), LanguagePack.getString("DRFErrorTitle"), false); };
		} });

		//Download History
		downloadHistoryItem.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
			try {
				new DownloadRomFile(GarvoNex.this,resInternetRessources.getString("HistoryPath"), "temp.tmp", mameHistory_file, "history.dat");
			} catch (Exception e4) { ErrorMessage.makeErrorMessage(GarvoNex.this, LanguagePack.getString("DRFErrorPath") + "\n" + resInternetRessources.getString("HistoryPath"), LanguagePack.getString("DRFErrorTitle"), false); };
		} });


		//Sample Download
		downloadSamplesItem.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
		if (gameTable.getSelectedRow() >= 0) {
			if (canReadFile(mameSamplepath)) {
				// The target folder is the sample path passed through makeFinalPath. A rescan
				// follows so the list reflects new files.
				new DownloadRomFile(GarvoNex.this, tableSorter.getRomValueAt(gameTable.getSelectedRow()), PathContainer.makeFinalPath(mameSamplepath), tableSorter.getCloneValueAt(gameTable.getSelectedRow()), "samples", null, true);
				refreshGameList();
			} else {
				//Zeige DRF
				ErrorMessage.makeErrorMessage(GarvoNex.this, LanguagePack.getString("DRFErrorPath") + "\n" + mameSamplepath, LanguagePack.getString("DRFErrorTitle"), false);
			}

		} } } );

		//Artwork Download
		downloadArtworkItem.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
		if (gameTable.getSelectedRow() >= 0) {
			if (canReadFile(mameArtwork_directory)) {
				new DownloadRomFile(GarvoNex.this, tableSorter.getRomValueAt(gameTable.getSelectedRow()), PathContainer.makeFinalPath(mameArtwork_directory), tableSorter.getCloneValueAt(gameTable.getSelectedRow()), "artwork", null, true);
				refreshGameList();
			} else {
				ErrorMessage.makeErrorMessage(GarvoNex.this, LanguagePack.getString("DRFErrorPath") + "\n" + mameArtwork_directory, LanguagePack.getString("DRFErrorTitle"), false);
			}
		} } } );
		//****************************************************************

		//Erstelle toolbar

		toolbar.setLayout(new GridLayout(1, 4, 10, 0));
		toolbar.setFloatable(false);
		MameVersionP.add(MameVersionT);
		MameVersionP.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		MameVersionT.setHorizontalAlignment(SwingConstants.CENTER);
		totalGamesT.setHorizontalAlignment(SwingConstants.CENTER);
		showedGamesT.setHorizontalAlignment(SwingConstants.CENTER);
		installedGamesT.setHorizontalAlignment(SwingConstants.CENTER);
		totalGamesP.add(totalGamesT);
		totalGamesP.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		installedGamesP.add(installedGamesT);
		installedGamesP.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		showedGamesP.add(showedGamesT);
		showedGamesP.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

		// Adding them in this order fills the grid cells from left to right.
		toolbar.add(MameVersionP);
		toolbar.add(totalGamesP);
		toolbar.add(installedGamesP);
		toolbar.add(showedGamesP);

		//Die Tabs
		tab1.add(anzeige);
		//das Screenshot-tab (Grafik)

		//Erstelle das Pane
		pane = new JScrollPane(gameInfoTextPane);
		tab2.add(pane);

		//Fuege tabs ein
		tabPane.addTab(LanguagePack.getString("ScreenshotT"), tab1);
		// Tab index 0 is the screenshot and index 1 the history. updateGameInfo and applyLanguage
		// both rely on these indexes.
		tabPane.addTab(LanguagePack.getString("HistroyT"), tab2);

		//Erstelle Layout mit Sperre
		getContentPane().setLayout(null);

		//Und fuege komponenten ein
		getContentPane().add(startGame);
		// The content pane has a null layout, so these three components appear only where
		// updateLayout sets their bounds.
		getContentPane().add(toolbar);
		getContentPane().add(jsp);

		//Update Languageinfos
		LanguageChanged = true;
		// Forces a second pass of loadLanguage. Now the tabs exist and get their titles, and the
		// model gets translated column names. ready is still false, so no rescan runs.
		loadLanguage();

		//Updateflag setzen
		ready = true;
		// ready is set before this call, so updateLayout now does the placement it skipped
		// earlier.
		updateLayout();

		//Mache das Fenster sichtbar
		setBounds(centerRect(screenWidth, screenHeight, windowWidth, windowHeight));
		// Example on a 1920x1080 screen: a 1870x980 window placed at x (1920-1870)/2 = 25 and y
		// (1080-980)/2 = 50.
		setVisible(true);
	 }

	 //Dim nun einige hilfsfunktionen

	private int toInt(double d) {
		// The cast truncates toward zero, e.g. 1843.9 becomes 1843.
		return (int) d;
	 }


	//Update Layout
	private void updateLayout() {

		// During the constructor, loadLanguage reaches updateLayout through applyLanguage before
		// jsp, importer and tableSorter exist. This guard keeps those calls inert until buildInterface
		// sets ready.
		if (!ready) {
			return;
		}

		//Gebe figuerlichen Funktionen manuelle Verschiebungen
		jsp.setBounds(wLeft, wTop, toInt(wWidth), toInt(wHeight-2*wSpace-2*wEinheit));

		// The split pane's height leaves room for two wEinheit rows and two gaps. With wHeight
		// 910: 910 - 20 - 50 = 840, so it spans y 10 to 850. In list mode 1 the tabs are hidden
		// and given zero minimum size, so the divider can sit at the far right.
		if (ListInfo==1) {
			tabPane.setVisible(false);
			tabPane.setMinimumSize(new Dimension(0, 0));
			jsp.setDividerLocation(1.0);
		} else {
			tabPane.setVisible(true);
			// In the screenshot view the tabs get at least a quarter of the width and the divider
			// starts at 60 percent. Example: wWidth 1843 gives a 460 pixel minimum.
			tabPane.setMinimumSize(new Dimension(toInt(wWidth)/4, 0));
			jsp.setDividerLocation(0.6);
		}

		// The table keeps at least half the width, which limits how far the divider can be
		// dragged.
		sp.setMinimumSize(new Dimension(toInt(wWidth/2), 0));

		// Example with wHeight 910: the button's y is 10 + (910 - 50 - 10) = 860, which leaves a
		// 10 pixel gap below the split pane ending at 850. The toolbar's y is 10 + (910 - 25) =
		// 895, 10 pixels below the button's bottom at 885.
		startGame.setBounds(wLeft, toInt(wTop+(wHeight-2*wEinheit-wSpace)), toInt(wWidth), wEinheit);
		toolbar.setBounds(wLeft, toInt(wTop+(wHeight-wEinheit)), toInt(wWidth), wEinheit);

		// The status texts are refreshed on every layout pass, so the counts follow any filter or
		// rescan.
		MameVersionT.setText(importer.getMameVersion());
		totalGamesT.setText(LanguagePack.getString("Total_Games") + " " + importer.getTotalGamesInMame());
		installedGamesT.setText(LanguagePack.getString("Available_Games") + " " + importer.getTotalGamesInstalled());
		showedGamesT.setText(LanguagePack.getString("Showed_Games") + " " + tableSorter.getRowCount());
		toolbar.validate();

		tabPane.validate();
		sp.validate();
		startGame.validate();
		jsp.validate();
	 }


	//dim eine geile zentriere funktion
	private Rectangle centerRect(int totalSpaceH, int totalSpaceV, int neededSpaceH, int neededSpaceV) {
		// Example: total 1920 by 1080 and needed 1870 by 980 give (25, 50, 1870, 980). A needed
		// size larger than the total gives a negative offset.
		return new Rectangle((totalSpaceH-neededSpaceH)/2, (totalSpaceV-neededSpaceV)/2, neededSpaceH, neededSpaceV);
	 }

	//zentriere fliesskommawerte

	private Rectangle centerRect(double totalSpaceH, double totalSpaceV, double neededSpaceH, double neededSpaceV) {
		// Every value is truncated to int before centering.
		return centerRect(toInt(totalSpaceH), toInt(totalSpaceV), toInt(neededSpaceH), toInt(neededSpaceV));
	}


	//dim die canRead Abfrageroutine
	private boolean canReadFile(String name) {
		// True for any readable file or directory.
		File f = new File(name);
		if (f.canRead()) {
			return true;
		}
		return false;
	 }

	//Jetzt die Screenimageroutine (faellt auf das Bild des Originals zurueck, -1 = kein weiterer Versuch)
	private ImageIcon loadGameImage(String path, String name, String suffix, int index) {
		// An empty ROM name gets the logo without touching the file system.
		if (name.length()==0) return resImagesRessources.getImage("logo");
		if (!canReadFile(path + name + suffix)) {
			// With a row index, a missing image is retried once under the parent ROM's name from
			// that row of the current sorter. The retry passes -1, so a second miss returns the
			// logo. Example: clone "abc2" has no png, its parent is "abc", so "abc.png" is tried.
			if (index >= 0) {
				String temp = tableSorter.getCloneValueAt(index);
				if (temp != null) {
					return loadGameImage(path, temp, suffix, -1);
				}
				else {
					return resImagesRessources.getImage("logo");
				}
			}
			return resImagesRessources.getImage("logo");
		}

		try {
			// Creating an ImageIcon from a file name does not throw for an unloadable image, so
			// this path mostly returns an icon whose description is that file name.
			return new ImageIcon(path + name + suffix);
		} catch (Exception e) {
			ErrorMessage.makeErrorMessage(this, LanguagePack.getString("ErrorFileNotLoaded") + path + name + suffix, LanguagePack.getString("ErrorTitle"), false);
			return resImagesRessources.getImage("logo");
		}
	}

	//Erzeuge den InformationPanel-Frame
	public LoadInfoPanel getInfoPanel() {
		// Uses the title of the selected row, so it may only be called while a row is selected, as
		// the launch action does.
		return new LoadInfoPanel(this, LanguagePack.getString("LoadInfoTitle"), LanguagePack.getString("LoadGameInfo") + " " + (String)tableSorter.getValueAt(gameTable.getSelectedRow(), 1));
	}

	//Aktualisiere Liste
	private void refreshGameList() {
		//Loesche save.dat
		File f = new File(saveDat);
		// Deleting the cache first means that if the program ends without exitApp, the next start
		// does a full import instead of reading data from before the rescan.
		if (f.canRead()) {
			f.delete();
		}

		// The rescan runs on the existing importer, and the table is rebuilt from its updated
		// data.
		importer.refreshGameList(mameRomPath);


		refreshGameTable();
	}

	//Importiere Liste
	private void importGameList() {
		// A new importer object replaces the old one entirely, with a LoadView showing progress
		// while the import runs.
		importer = new importMame3(this,mamePath + mameExe, mameRomPath, new LoadView(resImagesRessources.getImage("logo"), this), ListInfo);
	}

	//Refreshe Table
	private void refreshGameTable() {
		// Each refresh builds a new filtered TreeMap, model and sorter from importer's full set.
		// Nothing of the old sorter is kept.
		tableModel = new MiAJTableMameModel(makeFilteredMap.makeFilteredTreeMap(importer.FullInfoSet, importer, noClones, noAdult, availableType, gameType, noJapan), importer.getTitles(), ListInfo);
		tableSorter = new TableSorter(tableModel);
		gameTable.setModel(tableSorter);
		// The new sorter needs its own header listener, or clicking a column header would no
		// longer sort.
		tableSorter.addMouseListenerToHeaderInTable(gameTable);
		tableSorter.fireTableDataChanged();
		showedGamesT.setText(LanguagePack.getString("Showed_Games") + " " + tableSorter.getRowCount());
		// setModel rebuilds the table's columns from the new model, so the preferred widths have
		// to be set again after it.
		setColumnWidths();
		updateLayout();
	}

	//speichere cached Game-Data
	private void saveGameData() {
		try {
			FileOutputStream fos = new FileOutputStream(saveDat);
			ObjectOutputStream oos = new ObjectOutputStream(fos);

			// The whole importer is serialized. loadCachedData reads it back as one object.
			oos.writeObject(importer);

			oos.flush();
			oos.close();
			fos.close();

			// The signature is taken after the cache has been written. exitApp calls saveSettings
			// afterwards, which stores it, so the next start can match it.
			mameSign = makeSignature(mamePath + mameExe);

			// importer.saveStatus runs after the object stream has been closed.
			importer.saveStatus(this);
			
		} catch (Exception e) {
			ErrorMessage.makeErrorMessage(this, e.toString(), LanguagePack.getString("ErrorTitle"), false);
		}

	}

	//lade cached Data
	private void loadCachedData() {
		LoadView lv = null;
			try {
				lv = new LoadView(resImagesRessources.getImage("logo"), this);
				// The load view shows the cached-data text while save.dat is read.
				lv.setText(LanguagePack.getString("Loading_cached"));

				if (canReadFile(saveDat)) {
					FileInputStream fos = new FileInputStream(saveDat);
					ObjectInputStream oos = new ObjectInputStream(fos);
					// The whole importer object comes back through Java serialization, so its class
					// must stay compatible with what saveGameData wrote. Any read or cast failure
					// lands in the catch below and falls back to importGameList.
					importer = (importMame3)oos.readObject();
					oos.close();
					fos.close();

					// loadStatus runs on the freshly deserialized object before it is used.
					importer.loadStatus(this);

				} else {
					return;
				}

				// Closes the load view once the cached data has been read and restored.
				lv.dispose();

			 } catch (Exception e) {
				 //Importiere erneut
				 try {
					// On any failure the load view is closed and a full import takes its place. If
					// that also fails, the data-import error is shown.
					lv.dispose();
 					importGameList();
				 } catch (Exception e2) {
					ErrorMessage.makeErrorMessage(this, LanguagePack.getString("ErrorDataImportFailed") , LanguagePack.getString("ErrorTitle"), true);
				 }
			 }
	 }

	//dim die Signatur-methode
	private String makeSignature(String path) {
		// An unreadable path gives "_", the same value as the default mameSign.
		if (!canReadFile(path)) {
			return "_";
		}
		File f = new File(path);
		// Last-modified time, length and the File hash are concatenated without separators.
		// File.hashCode comes from the path, so a change of path also changes the signature.
		// Example: 1000, 2048 and 12345 give "1000204812345".
		return Long.toString(f.lastModified()) + Long.toString(f.length()) + Integer.toString(f.hashCode());
	 }


	//Speichere die Ressourcen
	private void saveSettings() {
		// Every stored option is written back under the same key the constructor reads, and the
		// file is written once at the end.
		resGarvoNexRessources.setString("MAME", mamePath);

		//Liste speichert Info
		resGarvoNexRessources.setString("ListInfo", Integer.toString(ListInfo));

		//speicher no Clones
		if (noClones) {
			// Flags are written as "1" or "0", the forms the constructor parses back.
			resGarvoNexRessources.setString("NoClones", "1");
		} else {
			resGarvoNexRessources.setString("NoClones", "0");
		}

		//speicher no Adult
		if (noAdult) {
			resGarvoNexRessources.setString("NoAdult", "1");
		} else {
			resGarvoNexRessources.setString("NoAdult", "0");
		}

		//speicher no Japan
		if (noJapan) {
			resGarvoNexRessources.setString("NoJapan", "1");
		} else {
			resGarvoNexRessources.setString("NoJapan", "0");
		}

		//Game-Type
		resGarvoNexRessources.setString("Type", Integer.toString(gameType));

		//availableType
		resGarvoNexRessources.setString("Available", Integer.toString(availableType));

		//MAME-Sign
		resGarvoNexRessources.setString("MAMESign", mameSign);

		//noDataC
		resGarvoNexRessources.setString("noDataC", noDataC);

		resGarvoNexRessources.saveRessources();

	 }



	//Beende die Anwendung
	private void exitApp(boolean exit) {
		//Save CachedData
		if (noDataC.equalsIgnoreCase("0")) {
			// The cache is written first, so the mameSign that saveGameData refreshes is the one
			// saveSettings stores.
			saveGameData();
		}

		//Save Settings
		saveSettings();

		//dump Frame
		dispose();

		//Beende komplett
		if (exit) {
			// newView passes false, so the frame is disposed but the process keeps running.
			System.exit(0);
		}
	 }

	//Setze die Spaltenbreiten

	private void setColumnWidths() {
		// With ListInfo 1 the model must have at least 11 columns, otherwise at least 4, because
		// the columns are addressed by index. An empty list has none to size.
		if (gameTable.getColumnCount()==0) return;
		// Columns are sized by position: eleven columns in list mode 1, four otherwise. Column 1
		// is the wide title column in both modes.
		if (ListInfo==1) {
			gameTable.getColumn(gameTable.getColumnName(0)).setPreferredWidth(5);
			gameTable.getColumn(gameTable.getColumnName(1)).setPreferredWidth(200);
			gameTable.getColumn(gameTable.getColumnName(2)).setPreferredWidth(100);
			gameTable.getColumn(gameTable.getColumnName(3)).setPreferredWidth(5);
			gameTable.getColumn(gameTable.getColumnName(4)).setPreferredWidth(50);
			gameTable.getColumn(gameTable.getColumnName(5)).setPreferredWidth(50);
			gameTable.getColumn(gameTable.getColumnName(6)).setPreferredWidth(50);
			gameTable.getColumn(gameTable.getColumnName(7)).setPreferredWidth(50);
			gameTable.getColumn(gameTable.getColumnName(8)).setPreferredWidth(50);
			gameTable.getColumn(gameTable.getColumnName(9)).setPreferredWidth(50);
			gameTable.getColumn(gameTable.getColumnName(10)).setPreferredWidth(50);
		} else {
			gameTable.getColumn(gameTable.getColumnName(0)).setPreferredWidth(10);
			gameTable.getColumn(gameTable.getColumnName(1)).setPreferredWidth(300);
			gameTable.getColumn(gameTable.getColumnName(2)).setPreferredWidth(120);
			gameTable.getColumn(gameTable.getColumnName(3)).setPreferredWidth(10);
		}
	}

	//dim die getTool-Funktion
	public boolean getCheat() {
        // A missing Tools key yields false, because equalsIgnoreCase returns false for null.
        if ("MiACheat".equalsIgnoreCase(resGarvoNexRessources.getString("Tools"))) {
            return 	true;
        } else {
            return false;
        }
	}

	//dim die neue Gamelistanzeigefunktion
	private void newView() {
		// The current state is saved and the frame disposed without exiting, before the frontend
		// builds the replacement view.
		exitApp(false);
		frontend.makeNewView();
	 }

	//dim die applyLanguage Funktion
	private void applyLanguage() {
		//Anpassen von allem was nichts mit dem Table zu tun hat
		fileMenu.setText(LanguagePack.getString("Datei"));
		// Every menu and item text is looked up by key in the current LanguagePack, so a reload
		// changes all labels at once.
		settingsMenu.setText(LanguagePack.getString("Einstellungen"));
		viewMenu.setText(LanguagePack.getString("Ansicht"));
		infoMenu.setText(LanguagePack.getString("Info"));
		toolsMenu.setText(LanguagePack.getString("Tools"));
		internetMenu.setText(LanguagePack.getString("ITools"));

		exitItem.setText(LanguagePack.getString("Beenden"));
		saveGameListItem.setText(LanguagePack.getString("GameListe_speichern"));
		garvonexSettingsItem.setText(LanguagePack.getString("GARVONEX_Einstellungen_"));
		mamePathsItem.setText(LanguagePack.getString("MAME_Pfad"));
		mameOptionsItem.setText(LanguagePack.getString("MAME_Einstellungen_"));
		moreSettingsItem.setText(LanguagePack.getString("Einstellungen1"));
		aboutItem.setText(LanguagePack.getString("About_"));
		verifyItem.setText(LanguagePack.getString("Verify"));
		verifyAllItem.setText(LanguagePack.getString("VerifyAll"));
		downloadGameItem.setText(LanguagePack.getString("DownloadGame"));
		downloadAllGamesItem.setText(LanguagePack.getString("DownloadGameAll"));
		downloadSamplesItem.setText(LanguagePack.getString("DownloadSamples"));
		downloadArtworkItem.setText(LanguagePack.getString("DownloadArtwork"));
		downloadCheatItem.setText(LanguagePack.getString("MCheat"));
		downloadCatverItem.setText(LanguagePack.getString("MCatver"));
		downloadHistoryItem.setText(LanguagePack.getString("MHistory"));
		deleteTMFilesItem.setText(LanguagePack.getString("MDelTMFiles"));
		deleteScreenshotItem.setText(LanguagePack.getString("MDelScreen"));

		downloadUpdateItem.setText(LanguagePack.getString("DownloadUpdate"));
		favoritItem.setText(LanguagePack.getString("Favorit"));
		keyHelpItem.setText(LanguagePack.getString("KeyHelp"));

		allGamesItem.setText(LanguagePack.getString("all_games"));
		availableGamesItem.setText(LanguagePack.getString("available_games"));
		missingGamesItem.setText(LanguagePack.getString("missing_games"));
		playableGamesItem.setText(LanguagePack.getString("playable_games"));
		favoriteGamesItem.setText(LanguagePack.getString("favorite_games"));
		noAdultItem.setText(LanguagePack.getString("no_adult"));
		noClonesItem.setText(LanguagePack.getString("no_clones"));
		noJapanItem.setText(LanguagePack.getString("no_japan"));
		bothTypesItem.setText(LanguagePack.getString("both"));
		vectorGamesItem.setText(LanguagePack.getString("just_vectorgames"));
		rasterGamesItem.setText(LanguagePack.getString("just_rastergames"));
		enhancedListItem.setText(LanguagePack.getString("enhanced_list"));
		reimportItem.setText(LanguagePack.getString("reimport_game_list"));
		refreshItem.setText(LanguagePack.getString("refresh_game_list"));
		kategorieFilterItem.setText(LanguagePack.getString("katfilter"));

		// Tab titles are set only once both tabs exist, which is from buildInterface onward.
		if (tabPane.getTabCount()==2) {
			tabPane.setTitleAt(0, LanguagePack.getString("ScreenshotT"));
			tabPane.setTitleAt(1, LanguagePack.getString("HistroyT"));
		}

		//Update Table
		if (tableModel != null) {
			// Column names are recomputed through the importer. After startup, a rescan also
			// rebuilds the table so the new names show.
			tableModel.setColumnName(importer.getNewTitles(this));
			if (ready) {
				refreshGameList();
			}
		}


		// Before ready is set, this call returns at once.
		updateLayout();
	 }

	//Gehe durch die moeglichen Language-Funktionen
	private void loadLanguage() {
		// Calls without the flag set change nothing. Clearing it first means a failed load is not
		// retried on the next call.
		if (LanguageChanged) {
			LanguageChanged = false;
			try {
				//Suche
				File f2 = new File("language/" + resGarvoNexRessources.getString("language").toLowerCase() + ".lan");

				// The file is "language/" plus the lowercased language setting plus ".lan",
				// relative to the working directory. An unreadable file, or a missing setting,
				// jumps to the fallback.
				if (!f2.canRead()) {
					throw new Exception();
				}

				LanguagePack = new ResourcePack2(null, (f2.getAbsolutePath()));


			} catch (Exception e) {
				//Lade die erste Datei mit Endung lan im language-Verzeichnis
				File f = new File("language");
				// The fallback takes the first entry from File.list that ends in ".lan". File.list
				// returns entries in no guaranteed order. If there is no such file, the index runs
				// past the array end and the error message shows.
				if (f.isDirectory()) {
					try {
						String[] files = f.list();
						int i = 0;
						while (!files[i].endsWith(".lan")) { i++; }
						LanguagePack = new ResourcePack2(null, "language/" + files[i]);
					} catch (Exception ee) {
						ErrorMessage.makeErrorMessage(GarvoNex.this, "No Language-File found", "LoadError", true);
					}
				} else ErrorMessage.makeErrorMessage(GarvoNex.this, "No Language-File found", "LoadError", true);
			}
			// applyLanguage runs after either branch, so it uses whatever LanguagePack the
			// branches left.
			applyLanguage();
		 }
	 }



	private void updateGameInfo() {
		// Reads the ROM of the selected row. Both callers check or imply a selection first.
		String romName = tableSorter.getRomValueAt(gameTable.getSelectedRow());

		// Only the screenshot view has visible tabs, so nothing is loaded in list mode 1. Tab 1
		// gets the history text, and any other tab gets the screenshot, with the parent's image as
		// fallback for clones.
		if (ListInfo == 2) {
			if (tabPane.getSelectedIndex() == 1) {
				gameInfoTextPane.setText(iH.getGameInfos(romName));
			} else {
				anzeige.setIcon(loadGameImage(mameSnapshot_directory, romName, ".png", gameTable.getSelectedRow()));
				anzeige.validate();
			}
		}
	}


}

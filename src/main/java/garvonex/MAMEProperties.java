/*
 * Edits the MAME emulator options through a modal-style Swing dialog that sits over a GarvoNex
 * frame. The constructor builds one ComboBoxContainer per option and places them in tables across
 * four tabs. It then calls loadSettings to copy values from garvonex.res into those widgets, and
 * into the garvonex path fields. The three buttons then decide the outcome. Save runs
 * saveSettings, which converts the widget choices back into resource keys, and then persists
 * garvonex.res. Close rebuilds garvonex.res from the default config file. Default runs MAME to
 * regenerate its config and reloads the widgets from it. Widget labels and stored yes/no values
 * are both LanguagePack texts, so both directions must use the same LanguagePack.
 */
package garvonex;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;

/**
 * Dialog for editing the MAME options held in garvonex.res. Every option is a ComboBoxContainer,
 * shown in one of four tabs, and each tab holds two tables. Save writes the choices back into
 * garvonex.res and persists them to garvonex.garvonexConfigDefault.
 */
public class MAMEProperties extends JDialog {
  /**
   * Shared hint pane, placed under the tabs. Every ComboBoxContainer receives it with its label
   * and description, and it starts out showing the MPInitHinweis text under a titled border.
   */
  JTextPane jtp = new JTextPane();
  /**
   * Holds the tab pane in its centre and the hint pane jtp in its south area. It is then placed in
   * the centre of the content panel.
   */
  JPanel zus = new JPanel(new BorderLayout(10,10));
  /**
   * One layout instance is shared by all four tabs. With one row fixed and two tables added per
   * tab, GridLayout derives two columns, so each tab shows its tables side by side.
   */
  GridLayout gridLayout1 = new GridLayout(1,3,10,10);
  JTabbedPane jTP = new JTabbedPane();
  
  /**
   * Each option field stays null until initComponents builds it. loadSettings and saveSettings
   * dereference every one, so they may only run after initComponents has completed.
   */
  ComboBoxContainer l_screen = null;
  ComboBoxContainer l_switchscreen = null;
  ComboBoxContainer l_screenaspect = null;
  ComboBoxContainer l_keepaspect = null;
  ComboBoxContainer l_depth = null;
  ComboBoxContainer l_switchdepth = null;
  ComboBoxContainer l_refresh = null;
  ComboBoxContainer l_matchrefresh = null;
  ComboBoxContainer l_effect = null;
  ComboBoxContainer l_throttle  = null;
  ComboBoxContainer l_vsync = null;
  /**
   * Backs the "triplebuffer" resource key in both saveSettings and loadSettings.
   */
  ComboBoxContainer l_triblebuffer = null;
  /**
   * l_beam, l_flicker and l_volume get generated item lists rather than literal arrays. They are
   * therefore assigned only after the loops further down in initComponents.
   */
  ComboBoxContainer l_beam = null;
  ComboBoxContainer l_flicker = null;
  ComboBoxContainer l_antialias = null;
  ComboBoxContainer l_translucency = null;
  ComboBoxContainer l_gamma = null;  
  ComboBoxContainer l_rotate = null;
  ComboBoxContainer l_stretch = null;
  ComboBoxContainer l_flip_h = null;
  ComboBoxContainer l_flip_v = null;
  ComboBoxContainer l_scanlines = null;
  ComboBoxContainer l_frameskip = null;
  ComboBoxContainer l_artwork = null;
  ComboBoxContainer l_scard = null;
  ComboBoxContainer l_volume = null;
  ComboBoxContainer l_samplerate = null;
  ComboBoxContainer l_samples = null;
  ComboBoxContainer l_resamplefilter = null;
  ComboBoxContainer l_controller = null;
  ComboBoxContainer l_hotrod = null;
  ComboBoxContainer l_mouse = null;
  ComboBoxContainer l_cheats = null;
  ComboBoxContainer l_steadykey = null;
  
  /**
   * The owning frame, set from the constructor's parent. It is the source of LanguagePack, res,
   * the MAME paths and config file names, and the mame*_directory/file path fields that
   * saveSettings and loadSettings exchange.
   */
  GarvoNex garvonex = null;
    
  public MAMEProperties(Frame parent) {
    super(parent);
    // The parent must be a GarvoNex. This cast runs outside the try, so any other Frame makes the
    // constructor throw.
    garvonex = (GarvoNex) parent;
    try {
      initComponents();
      // Passing true also copies the stored path settings into the garvonex path fields. The Default
      // button reloads with false, so those fields are left alone there.
      loadSettings(true);
      }
    catch (Exception e) {
    	ErrorMessage.makeErrorMessage(garvonex, garvonex.LanguagePack.getString("ErrorPropertiesLoadFailed"), garvonex.LanguagePack.getString("ErrorTitle"), true);
      }
    }
    
  /**
   * Creates every widget and lays out the dialog with absolute positioning, but loads no values.
   * The constructor calls loadSettings right after this, so the initial selections come from
   * garvonex.res, not from the first items listed here.
   */
  private void initComponents() throws Exception {
    // The first item of several lists is a localized word such as "Auto", "none", "default" or
    // "off". saveSettings and loadSettings compare selections against the same LanguagePack text
    // to translate it to and from the raw MAME value.
    l_screen = new ComboBoxContainer(new String[] {garvonex.LanguagePack.getString("Auto"),"320x240","320x400","320x480","400x300","480x360","512x384","640x400","640x480","800x600","960x720","1024x768","1152x864","1280x960","1280x1024","1600x1200","NTSC"},garvonex.LanguagePack.getString("MPScreen"),garvonex.LanguagePack.getString("MPScreenD"),jtp);
    l_switchscreen = new ComboBoxContainer(new String[] {garvonex.LanguagePack.getString("Yes"),garvonex.LanguagePack.getString("No")},garvonex.LanguagePack.getString("MPScreenS"),garvonex.LanguagePack.getString("MPScreenSD"),jtp);
    l_screenaspect = new ComboBoxContainer(new String[] {"3:4","4:3","5:4"},garvonex.LanguagePack.getString("MPScreenA"),garvonex.LanguagePack.getString("MPScreenAD"),jtp);
    l_keepaspect = new ComboBoxContainer(new String[] {garvonex.LanguagePack.getString("Yes"),garvonex.LanguagePack.getString("No")},garvonex.LanguagePack.getString("MPScreenKA"),garvonex.LanguagePack.getString("MPScreenKAD"),jtp);
    l_depth = new ComboBoxContainer(new String[] {garvonex.LanguagePack.getString("Auto"),"8","16","32"},garvonex.LanguagePack.getString("MPDepth"),garvonex.LanguagePack.getString("MPDepthD"),jtp);
    l_switchdepth = new ComboBoxContainer(new String[] {garvonex.LanguagePack.getString("Yes"),garvonex.LanguagePack.getString("No")},garvonex.LanguagePack.getString("MPDepthS"),garvonex.LanguagePack.getString("MPDepthSD"),jtp);
    l_refresh = new ComboBoxContainer(new String[] {garvonex.LanguagePack.getString("Auto"),"60 Hz","75 Hz","85 Hz","90 Hz","95 Hz","100 Hz"},garvonex.LanguagePack.getString("MPRefresh"),garvonex.LanguagePack.getString("MPRefreshD"),jtp);
    l_matchrefresh = new ComboBoxContainer(new String[] {garvonex.LanguagePack.getString("Yes"),garvonex.LanguagePack.getString("No")},garvonex.LanguagePack.getString("MPMRefresh"),garvonex.LanguagePack.getString("MPMRefreshD"),jtp);
    l_effect = new ComboBoxContainer(new String[] {garvonex.LanguagePack.getString("none"),"scan25","scan50","scan75","rgb3","rgb4","rgb6","rgb16"},garvonex.LanguagePack.getString("MPEffect"),garvonex.LanguagePack.getString("MPEffectD"),jtp);
    l_throttle = new ComboBoxContainer(new String[] {garvonex.LanguagePack.getString("Yes"),garvonex.LanguagePack.getString("No")},garvonex.LanguagePack.getString("MPThrottle"),garvonex.LanguagePack.getString("MPThrottleD"),jtp);
    l_vsync = new ComboBoxContainer(new String[] {garvonex.LanguagePack.getString("Yes"),garvonex.LanguagePack.getString("No")},garvonex.LanguagePack.getString("MPVSync"),garvonex.LanguagePack.getString("MPVSyncD"),jtp);
    l_triblebuffer = new ComboBoxContainer(new String[] {garvonex.LanguagePack.getString("Yes"),garvonex.LanguagePack.getString("No")},garvonex.LanguagePack.getString("MPTBuffer"),garvonex.LanguagePack.getString("MPTBufferD"),jtp);
    // Placeholders only. The real containers for beam and flicker are built below, once their item
    // arrays have been generated.
    l_beam = null;
    l_flicker = null;
    l_antialias = new ComboBoxContainer(new String[] {garvonex.LanguagePack.getString("Yes"),garvonex.LanguagePack.getString("No")},garvonex.LanguagePack.getString("MPAA"),garvonex.LanguagePack.getString("MPAAD"),jtp);
    l_translucency = new ComboBoxContainer(new String[] {garvonex.LanguagePack.getString("Yes"),garvonex.LanguagePack.getString("No")},garvonex.LanguagePack.getString("MPTrans"),garvonex.LanguagePack.getString("MPTransD"),jtp);
    l_gamma = new ComboBoxContainer(new String[] {"0.50","0.55","0.60","0.65","0.70","0.75","0.80","0.85","0.90","0.95","1.00","1.05","1.10","1.15","1.20","1.25","1.30","1.35","1.40","1.45","1.50","1.55","1.60","1.65","1.70","1.75","1.80","1.85","1.90","1.95","2.00"},garvonex.LanguagePack.getString("MPGamma"),garvonex.LanguagePack.getString("MPGammaD"),jtp);
    l_rotate = new ComboBoxContainer(new String[] {garvonex.LanguagePack.getString("default"),garvonex.LanguagePack.getString("none"),garvonex.LanguagePack.getString("left"),garvonex.LanguagePack.getString("right")},garvonex.LanguagePack.getString("MPRot"),garvonex.LanguagePack.getString("MPRotD"),jtp);
    l_stretch = new ComboBoxContainer(new String[] {garvonex.LanguagePack.getString("Yes"),garvonex.LanguagePack.getString("No")},garvonex.LanguagePack.getString("MPStretch"),garvonex.LanguagePack.getString("MPStretchD"),jtp);
    l_flip_h = new ComboBoxContainer(new String[] {garvonex.LanguagePack.getString("Yes"),garvonex.LanguagePack.getString("No")},garvonex.LanguagePack.getString("MPFlipH"),garvonex.LanguagePack.getString("MPFlipHD"),jtp);
    l_flip_v = new ComboBoxContainer(new String[] {garvonex.LanguagePack.getString("Yes"),garvonex.LanguagePack.getString("No")},garvonex.LanguagePack.getString("MPFlipV"),garvonex.LanguagePack.getString("MPFlipVD"),jtp);
    l_scanlines = new ComboBoxContainer(new String[] {garvonex.LanguagePack.getString("Yes"),garvonex.LanguagePack.getString("No")},garvonex.LanguagePack.getString("MPSLines"),garvonex.LanguagePack.getString("MPSLinesD"),jtp);
    l_frameskip = new ComboBoxContainer(new String[] {garvonex.LanguagePack.getString("Auto"),garvonex.LanguagePack.getString("off"),"1","2","3","4","5","6","7","8","9","10","11","12"},garvonex.LanguagePack.getString("MPFrameSkip"),garvonex.LanguagePack.getString("MPFrameSkipD"),jtp);
    l_artwork = new ComboBoxContainer(new String[] {garvonex.LanguagePack.getString("Yes"),garvonex.LanguagePack.getString("No")},garvonex.LanguagePack.getString("MPArtwork"),garvonex.LanguagePack.getString("MPArtworkD"),jtp);
    l_scard = new ComboBoxContainer(new String[] {garvonex.LanguagePack.getString("Yes"),garvonex.LanguagePack.getString("No")},garvonex.LanguagePack.getString("MPScard"),garvonex.LanguagePack.getString("MPScardD"),jtp);
    l_volume = null;
    l_samplerate = new ComboBoxContainer(new String[] {"44100","22050","11025"},garvonex.LanguagePack.getString("MPSampleRate"),garvonex.LanguagePack.getString("MPSampleRateD"),jtp);
    l_samples = new ComboBoxContainer(new String[] {garvonex.LanguagePack.getString("Yes"),garvonex.LanguagePack.getString("No")},garvonex.LanguagePack.getString("MPSamples"),garvonex.LanguagePack.getString("MPSamplesD"),jtp);
    l_resamplefilter = new ComboBoxContainer(new String[] {garvonex.LanguagePack.getString("Yes"),garvonex.LanguagePack.getString("No")},garvonex.LanguagePack.getString("MPResample"),garvonex.LanguagePack.getString("MPResampleD"),jtp);
    l_controller = new ComboBoxContainer(new String[] {garvonex.LanguagePack.getString("Yes"),garvonex.LanguagePack.getString("No")},garvonex.LanguagePack.getString("MPController"),garvonex.LanguagePack.getString("MPControllerD"),jtp);
    l_hotrod = new ComboBoxContainer(new String[] {garvonex.LanguagePack.getString("none"),"HotRod","HotRodSE"},garvonex.LanguagePack.getString("MPHotRod"),garvonex.LanguagePack.getString("MPHotRodD"),jtp);
    l_mouse = new ComboBoxContainer(new String[] {garvonex.LanguagePack.getString("Yes"),garvonex.LanguagePack.getString("No")},garvonex.LanguagePack.getString("MPMouse"),garvonex.LanguagePack.getString("MPMouseD"),jtp);
    l_cheats = new ComboBoxContainer(new String[] {garvonex.LanguagePack.getString("Yes"),garvonex.LanguagePack.getString("No")},garvonex.LanguagePack.getString("MPCheats"),garvonex.LanguagePack.getString("MPCheatsD"),jtp);
    l_steadykey = new ComboBoxContainer(new String[] {garvonex.LanguagePack.getString("Yes"),garvonex.LanguagePack.getString("No")},garvonex.LanguagePack.getString("MPSteadyKey"),garvonex.LanguagePack.getString("MPSteadyKeyD"),jtp);
    // Sized for the steps from 1.00 to 16.00 by 0.10: (16.00 - 1.00) / 0.10 + 1 = 151. Counted
    // in hundredths, so each label has two decimals: "1.00", "1.10", ..., "16.00".
    String[] temp = new String[151];
    // Separate write index into temp. The loop variable counts hundredths, not positions.
    int z = 0;
    for (int i=100;i<=1600;i+=10) {
    	// Example for i = 150: 150/100 = 1, 150%100 = 50, and 50/10 = 5, giving "1.5" plus "0",
    	// which is "1.50". For i = 1600 the result is "16" + "." + "0" + "0", which is "16.00".
    	temp[z] = i/100 + "." + i%100/10 + "0";
    	z++;
    }
    l_beam = new ComboBoxContainer(temp,garvonex.LanguagePack.getString("MPBeam"),garvonex.LanguagePack.getString("MPBeamD"),jtp);
    temp = new String[21];
    z=0;
    // Flicker choices run from 0 to 100 in steps of 5, which is (100 - 0) / 5 + 1 = 21 items: "0",
    // "5", ..., "100".
    for (int i=0;i<=100;i+=5) {
    	temp[z]=String.valueOf(i);
    	z++;
    }
    l_flicker = new ComboBoxContainer(temp,garvonex.LanguagePack.getString("MPFlicker"),garvonex.LanguagePack.getString("MPFlickerD"),jtp);
    temp = new String[33];
    // Volume choices are 0 down to -32 in steps of one, 33 items in all. Index i holds "-i", so
    // temp[0] is "0" and temp[32] is "-32".
    for (int i=0;i<=32;i++) {
    	temp[i]=String.valueOf(-i);
    }
    l_volume = new ComboBoxContainer(temp,garvonex.LanguagePack.getString("MPVolume"),garvonex.LanguagePack.getString("MPVolumeD"),jtp);
    JPanel cp = new JPanel(new BorderLayout(10,10));
    // Each of the four tabs gets two tables. The first three tabs hold four options per table, and
    // the sound/input tab holds five per table.
    JPanel tab1 = new JPanel(gridLayout1);
	JPanel tab2 = new JPanel(gridLayout1);
	JPanel tab3 = new JPanel(gridLayout1);
	JPanel tab4 = new JPanel(gridLayout1);
	jTP.addTab(garvonex.LanguagePack.getString("MPTab1"),tab1);
	jTP.addTab(garvonex.LanguagePack.getString("MPTab2"),tab2);
	jTP.addTab(garvonex.LanguagePack.getString("MPTab3"),tab3);
	jTP.addTab(garvonex.LanguagePack.getString("MPTab4"),tab4);
	zus.add(jTP,BorderLayout.CENTER);
	zus.add(jtp,BorderLayout.SOUTH);
    cp.add(zus,BorderLayout.CENTER);
    // Every row puts the same ComboBoxContainer object in both columns. Column 1 is then marked
    // editable on the model, while column 0 keeps the model's default setting.
    Object[][] myDates1 = new Object[][] {{l_screen,l_screen},{l_switchscreen,l_switchscreen},{l_screenaspect,l_screenaspect},{l_keepaspect,l_keepaspect}};
    Object[][] myDates2 = new Object[][] {{l_depth,l_depth},{l_switchdepth,l_switchdepth},{l_refresh,l_refresh},{l_matchrefresh,l_matchrefresh}};
    MiAJTable tt1 = new MiAJTable(new MiAJTableModel(myDates1));
    tt1.setRowHeight(25);
	((MiAJTableModel)tt1.getModel()).setColumnEditable(1,true);
    tab1.add(tt1);
    MiAJTable tt2 = new MiAJTable(new MiAJTableModel(myDates2));
    tt2.setRowHeight(25);
	((MiAJTableModel)tt2.getModel()).setColumnEditable(1,true);
    tab1.add(tt2);
    Object[][] myDates4 = new Object[][] {{l_rotate,l_rotate},{l_stretch,l_stretch},{l_flip_h,l_flip_h},{l_flip_v,l_flip_v}};
    Object[][] myDates5 = new Object[][] {{l_gamma,l_gamma},{l_scanlines,l_scanlines},{l_frameskip,l_frameskip},{l_artwork,l_artwork}};
    MiAJTable tt4 = new MiAJTable(new MiAJTableModel(myDates4));
	tt4.setRowHeight(25);
	((MiAJTableModel)tt4.getModel()).setColumnEditable(1,true);
    tab2.add(tt4);
    MiAJTable tt5 = new MiAJTable(new MiAJTableModel(myDates5));
	tt5.setRowHeight(25);
	((MiAJTableModel)tt5.getModel()).setColumnEditable(1,true);
    tab2.add(tt5);
    Object[][] myDates6 = new Object[][] {{l_effect,l_effect},{l_throttle,l_throttle},{l_vsync,l_vsync},{l_triblebuffer,l_triblebuffer}};
    Object[][] myDates7 = new Object[][] {{l_beam,l_beam},{l_flicker,l_flicker},{l_antialias,l_antialias},{l_translucency,l_translucency}};
    MiAJTable tt6 = new MiAJTable(new MiAJTableModel(myDates6));
	tt6.setRowHeight(25);
	((MiAJTableModel)tt6.getModel()).setColumnEditable(1,true);
    tab3.add(tt6);
    MiAJTable tt7 = new MiAJTable(new MiAJTableModel(myDates7));
	tt7.setRowHeight(25);
	((MiAJTableModel)tt7.getModel()).setColumnEditable(1,true);
    tab3.add(tt7);
    Object[][] myDates8 = new Object[][] {{l_scard,l_scard},{l_volume,l_volume},{l_samplerate,l_samplerate},{l_resamplefilter,l_resamplefilter},{l_samples,l_samples}};
    Object[][] myDates9 = new Object[][] {{l_controller,l_controller},{l_mouse,l_mouse},{l_hotrod,l_hotrod},{l_steadykey,l_steadykey},{l_cheats,l_cheats}};
    MiAJTable tt8 = new MiAJTable(new MiAJTableModel(myDates8));
	tt8.setRowHeight(25);
	((MiAJTableModel)tt8.getModel()).setColumnEditable(1,true);
    tab4.add(tt8);
    MiAJTable tt9 = new MiAJTable(new MiAJTableModel(myDates9));
	tt9.setRowHeight(25);
	((MiAJTableModel)tt9.getModel()).setColumnEditable(1,true);
    tab4.add(tt9);
	// Gives every table the dialog's own background colour.
	tt1.setBackground(getBackground());
	tt2.setBackground(getBackground());
	tt4.setBackground(getBackground());
	tt5.setBackground(getBackground());
	tt6.setBackground(getBackground());
	tt7.setBackground(getBackground());
	tt8.setBackground(getBackground());
	tt9.setBackground(getBackground());
	JButton save = new JButton(garvonex.LanguagePack.getString("MPSaveSettings"));
    // Order matters here: the widget values go into garvonex.res first, then garvonex.res is written to
    // the default config file, and only then is the dialog closed.
    save.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) 
          {
            // saveSettings catches its own exceptions and shows its own message. A partial failure
            // there therefore still lets saveRessources run with whatever was already written.
            // dispose is reached even when saving to the file fails.
            saveSettings();
            if (!garvonex.res.saveRessources(garvonex.garvonexConfigDefault)) ErrorMessage.makeErrorMessage(garvonex, garvonex.LanguagePack.getString("ErrorPropertiesSaveFailed"), garvonex.LanguagePack.getString("ErrorTitle"), false);
            dispose();
          }
        });
    JButton exit = new JButton(garvonex.LanguagePack.getString("MPClose"));
    exit.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) 
          {
        	// Closing without saving rebuilds garvonex.res from garvonex.garvonexConfigDefault. This also
        	// drops anything the Default button loaded from garvonex.mameConfig.
        	garvonex.res = new ResourcePack(garvonex,garvonex.garvonexConfigDefault);
            dispose();
          }
        });
    JButton jdef = new JButton(garvonex.LanguagePack.getString("MPDefault"));
    jdef.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) 
          {            
        	// Only after MAME has been run successfully is garvonex.res replaced from
        	// garvonex.mameConfig and the widgets refreshed. The garvonex path fields are not touched
        	// here.
        	if(importDefaultConfig()){
				garvonex.res = new ResourcePack(garvonex,garvonex.mameConfig);
	            loadSettings(false);
        	}
          }
        });
    // A single row of three equal cells, in the order Default, Save, Close, placed under the tabs
    // in the content panel.
    JPanel south = new JPanel(new GridLayout(1,3,10,10));
    south.add(jdef);
    south.add(save);
    south.add(exit);
    cp.add(south,BorderLayout.SOUTH);
    // The hint pane is transparent and read-only, so it serves only as a display area for text.
    jtp.setOpaque(false);
    jtp.setEditable(false);
    jtp.setAlignmentY(0.5f);
    jtp.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),garvonex.LanguagePack.getString("MPHinweis")));
    jtp.setFont(new Font("Dialog",Font.BOLD,12));
    setTitle(garvonex.LanguagePack.getString("MPTitle"));
    // The window's own close control does not dispose the dialog. The Save and Close buttons each
    // call dispose themselves.
    setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    int w = 600;
    int w2 = w-25;
    int h = 350;
    int h2 = h-50;
    // Screen size in pixels, used to centre the dialog. Example on a 1920x1080 screen: x = (1920 -
    // 600) / 2 = 660 and y = (1080 - 350) / 2 = 365.
    int bw = new Double(getToolkit().getScreenSize().getWidth()).intValue();
    int bh = new Double(getToolkit().getScreenSize().getHeight()).intValue();    
    jtp.setText(garvonex.LanguagePack.getString("MPInitHinweis"));    
    jTP.setMaximumSize(new Dimension(new Double(zus.getBounds().getWidth()-10).intValue(),new Double(((zus.getBounds().getHeight()-15)/3)*2).intValue()));
    jtp.setMinimumSize(new Dimension(new Double(zus.getBounds().getWidth()-10).intValue(),new Double((zus.getBounds().getHeight()-15)/3).intValue()));
    // Because the content pane uses a null layout below, cp keeps exactly these bounds. That is a
    // 10-pixel inset with a size of 600 - 25 = 575 by 350 - 50 = 300 inside the fixed-size 600x350
    // dialog.
    cp.setBounds(10,10,w2,h2);
    setBounds((bw-w)/2,(bh-h)/2,w,h);
    setResizable(false);
    getContentPane().setLayout(null);
    getContentPane().add(cp);        
    }

  private String formatSetting (String propertyName, boolean value){
		String temp = garvonex.LanguagePack.getString("No");
		if (value) temp = garvonex.LanguagePack.getString("Yes");
		return formatSetting(propertyName, temp);
	}

  private String formatSetting (String propertyName, Object value){
  	String temp = "";
  	if (value instanceof String)
  		temp=(String) value;
  	return propertyName + "=" + temp;
  }
  
  /**
   * Copies the widget choices into garvonex.res. An exception stops the remaining writes, while
   * earlier ones stay in garvonex.res, and shows the save-failed message.
   */
  public void saveSettings() {
    try {
    	  // A path is written only when the matching garvonex field is non-null. A null field
    	  // leaves the value already in garvonex.res as it was.
    	  if (garvonex.mameRomPath!=null) garvonex.res.setPathString("rompath",garvonex.mameRomPath);
    	  if (garvonex.mameSamplepath!=null) garvonex.res.setPathString("samplepath",garvonex.mameSamplepath);
    	  if (garvonex.mameCfg_directory!=null) garvonex.res.setPathString("cfg_directory",garvonex.mameCfg_directory);
    	  if (garvonex.mameNvram_directory!=null) garvonex.res.setPathString("nvram_directory",garvonex.mameNvram_directory);
    	  if (garvonex.mameMemcard_directory!=null) garvonex.res.setPathString("memcard_directory",garvonex.mameMemcard_directory);
    	  if (garvonex.mameInput_directory!=null) garvonex.res.setPathString("input_directory",garvonex.mameInput_directory);
    	  if (garvonex.mameHiscore_directory!=null) garvonex.res.setPathString("hiscore_directory",garvonex.mameHiscore_directory);
    	  if (garvonex.mameState_directory!=null) garvonex.res.setPathString("state_directory",garvonex.mameState_directory);
    	  if (garvonex.mameArtwork_directory!=null) garvonex.res.setPathString("artwork_directory",garvonex.mameArtwork_directory);
    	  if (garvonex.mameSnapshot_directory!=null) garvonex.res.setPathString("snapshot_directory",garvonex.mameSnapshot_directory);
    	  if (garvonex.mameCheat_file!=null) garvonex.res.setPathString("cheat_file",garvonex.mameCheat_file);
    	  if (garvonex.mameHistory_file!=null) garvonex.res.setPathString("history_file",garvonex.mameHistory_file);
    	  if (garvonex.mameMameinfo_file!=null) garvonex.res.setPathString("mameinfo_file",garvonex.mameMameinfo_file);
		  // Three cases map onto two keys. "Auto" gives autoframeskip=Yes with frameskip=0. "off"
		  // gives autoframeskip=No with frameskip=0. A number such as "3" gives autoframeskip=No
		  // with frameskip=3. loadSettings reverses this by checking autoframeskip first.
		  if (((String)l_frameskip.getSelectedItem()).equalsIgnoreCase(garvonex.LanguagePack.getString("Auto"))){
		    garvonex.res.setString("autoframeskip",garvonex.LanguagePack.getString("Yes"),true);
		    garvonex.res.setString("frameskip","0",true);
		  }else{
		    garvonex.res.setString("autoframeskip",garvonex.LanguagePack.getString("No"),true);
		    if (((String)l_frameskip.getSelectedItem()).equalsIgnoreCase(garvonex.LanguagePack.getString("off"))){
		      garvonex.res.setString("frameskip","0",true);
		    }else{
		      garvonex.res.setString("frameskip",(String)l_frameskip.getSelectedItem(),true);
		    }
		  }
		  // Yes/no options store the selected item text as it is, which is the LanguagePack "Yes"
		  // or "No". loadSettings selects the stored text back directly, so the stored value must
		  // match one of the list items.
		  garvonex.res.setString("waitvsync",(String)l_vsync.getSelectedItem(),true);
		  garvonex.res.setString("triplebuffer",(String)l_triblebuffer.getSelectedItem(),true);
		  garvonex.res.setString("hwstretch",(String)l_stretch.getSelectedItem(),true);
		  // Builds width x height x depth, with "Auto" parts written as zeros. Example: 640x480
		  // with depth 16 gives "640x480x16". Auto with Auto gives "0x0x0", and Auto with depth 32
		  // gives "0x0x32".
		  String resolution = "";
		  if (((String)l_screen.getSelectedItem()).equalsIgnoreCase(garvonex.LanguagePack.getString("Auto"))) {
		    resolution = "0x0";
		  } else {
			resolution = (String)l_screen.getSelectedItem();
		  }
		  if (((String)l_depth.getSelectedItem()).equalsIgnoreCase(garvonex.LanguagePack.getString("Auto"))) {
			resolution += "x0";
		  } else {
			resolution += "x" + l_depth.getSelectedItem();
		  }
		  garvonex.res.setString("resolution",resolution,true);
		  garvonex.res.setString("scanlines",(String)l_scanlines.getSelectedItem(),true);
		  // "Auto" is stored as "0". Any other choice is stored as its item text, for example "75
		  // Hz". loadSettings maps "0" back to "Auto" and selects any other value as stored.
		  if (((String)l_refresh.getSelectedItem()).equalsIgnoreCase(garvonex.LanguagePack.getString("Auto"))){
			garvonex.res.setString("refresh","0",true);
		  } else {
		    garvonex.res.setString("refresh",(String)l_refresh.getSelectedItem(),true);
		  }
		  garvonex.res.setString("switchres",(String)l_switchscreen.getSelectedItem(),true);
		  garvonex.res.setString("switchbpp",(String)l_switchdepth.getSelectedItem(),true);
		  garvonex.res.setString("keepaspect",(String)l_keepaspect.getSelectedItem(),true);
		  garvonex.res.setString("matchrefresh",(String)l_matchrefresh.getSelectedItem(),true);
		  garvonex.res.setString("throttle",(String)l_throttle.getSelectedItem(),true);
		  garvonex.res.setString("screen_aspect",(String)l_screenaspect.getSelectedItem(),false);
		  // The localized "none" item is stored as the literal "none", not as its translation. All
		  // other effect items, such as "scan50", are stored unchanged.
		  if (((String)l_effect.getSelectedItem()).equalsIgnoreCase(garvonex.LanguagePack.getString("none"))){
		    garvonex.res.setString("effect","none",false);
		  } else {
		    garvonex.res.setString("effect",(String)l_effect.getSelectedItem(),false);
		  }
		  // One three-way choice is split into two flags, and at most one of them is set to Yes.
		  // "HotRod" sets hotrod, "HotRodSE" sets hotrodse, and the localized "none" clears both.
		  if (((String)l_hotrod.getSelectedItem()).equalsIgnoreCase("HotRod")){
		    garvonex.res.setString("hotrod",garvonex.LanguagePack.getString("Yes"),true);
		    garvonex.res.setString("hotrodse",garvonex.LanguagePack.getString("No"),true);
		  } else if (((String)l_hotrod.getSelectedItem()).equalsIgnoreCase("HotRodSE")){
		    garvonex.res.setString("hotrod",garvonex.LanguagePack.getString("No"),true);
		    garvonex.res.setString("hotrodse",garvonex.LanguagePack.getString("Yes"),true);
		  } else {
		    garvonex.res.setString("hotrod",garvonex.LanguagePack.getString("No"),true);
		    garvonex.res.setString("hotrodse",garvonex.LanguagePack.getString("No"),true);
		  }
		  garvonex.res.setString("mouse",(String)l_mouse.getSelectedItem(),true);
		  garvonex.res.setString("joystick",(String)l_controller.getSelectedItem(),true);
		  garvonex.res.setString("steadykey",(String)l_steadykey.getSelectedItem(),true);
		  // One four-way choice is split into three flags, with at most one set to Yes. "default"
		  // clears all three, "none" sets norotate, and "right" sets ror. Anything else, which in
		  // practice is "left", sets rol.
		  if (((String)l_rotate.getSelectedItem()).equalsIgnoreCase(garvonex.LanguagePack.getString("default"))){
		    garvonex.res.setString("norotate",garvonex.LanguagePack.getString("No"),true);
		    garvonex.res.setString("ror",garvonex.LanguagePack.getString("No"),true);
		    garvonex.res.setString("rol",garvonex.LanguagePack.getString("No"),true);
		  } else if (((String)l_rotate.getSelectedItem()).equalsIgnoreCase(garvonex.LanguagePack.getString("none"))){
		    garvonex.res.setString("norotate",garvonex.LanguagePack.getString("Yes"),true);
		    garvonex.res.setString("ror",garvonex.LanguagePack.getString("No"),true);
		    garvonex.res.setString("rol",garvonex.LanguagePack.getString("No"),true);
		  } else if (((String)l_rotate.getSelectedItem()).equalsIgnoreCase(garvonex.LanguagePack.getString("right"))){
		    garvonex.res.setString("norotate",garvonex.LanguagePack.getString("No"),true);
		    garvonex.res.setString("ror",garvonex.LanguagePack.getString("Yes"),true);
		    garvonex.res.setString("rol",garvonex.LanguagePack.getString("No"),true);
		  } else {
		    garvonex.res.setString("norotate",garvonex.LanguagePack.getString("No"),true);
		    garvonex.res.setString("ror",garvonex.LanguagePack.getString("No"),true);
		    garvonex.res.setString("rol",garvonex.LanguagePack.getString("Yes"),true);
		  }
		  garvonex.res.setString("flipx",(String)l_flip_h.getSelectedItem(),true);
		  garvonex.res.setString("flipy",(String)l_flip_v.getSelectedItem(),true);
		  // Numeric options such as gamma, beam, flicker, sample rate and volume are stored as the
		  // exact item text, for example "1.00", "0" or "-12".
		  garvonex.res.setString("gamma",(String)l_gamma.getSelectedItem(),false);
		  garvonex.res.setString("beam",(String)l_beam.getSelectedItem(),false);
		  garvonex.res.setString("flicker",(String)l_flicker.getSelectedItem(),false);
		  garvonex.res.setString("antialias",(String)l_antialias.getSelectedItem(),true);
		  garvonex.res.setString("translucency",(String)l_translucency.getSelectedItem(),true);
		  garvonex.res.setString("samplerate",(String)l_samplerate.getSelectedItem(),false);
		  garvonex.res.setString("samples",(String)l_samples.getSelectedItem(),true);
		  garvonex.res.setString("resamplefilter",(String)l_resamplefilter.getSelectedItem(),true);
		  garvonex.res.setString("sound",(String)l_scard.getSelectedItem(),true);
		  garvonex.res.setString("volume",(String)l_volume.getSelectedItem(),false);
		  garvonex.res.setString("artwork",(String)l_artwork.getSelectedItem(),true);
		  garvonex.res.setString("cheat",(String)l_cheats.getSelectedItem(),true);
		}catch (Exception e) {
        	ErrorMessage.makeErrorMessage(garvonex,garvonex.LanguagePack.getString("ErrorPropertiesSaveFailed"), garvonex.LanguagePack.getString("ErrorTitle"),false);
    	}
    }

  /**
   * Fills the widgets from garvonex.res. An exception from here on skips every remaining field and
   * shows the view-failed message. Only the resolution block has its own fallback.
   */
  private void loadSettings(boolean inklPath) {
    try {
      // This block runs only when inklPath is true. That happens in the constructor but not after
      // the Default button's reload. A path missing from garvonex.res keeps the value the garvonex
      // field already had.
      if (inklPath) {
        if (garvonex.res.getPathString("rompath")!=null) garvonex.mameRomPath = garvonex.res.getPathString("rompath");
        if (garvonex.res.getPathString("samplepath")!=null) garvonex.mameSamplepath = garvonex.res.getPathString("samplepath");
    	if (garvonex.res.getPathString("cfg_directory")!=null) garvonex.mameCfg_directory = garvonex.res.getPathString("cfg_directory");
    	if (garvonex.res.getPathString("nvram_directory")!=null) garvonex.mameNvram_directory = garvonex.res.getPathString("nvram_directory");
    	if (garvonex.res.getPathString("memcard_directory")!=null) garvonex.mameMemcard_directory = garvonex.res.getPathString("memcard_directory");
    	if (garvonex.res.getPathString("input_directory")!=null) garvonex.mameInput_directory = garvonex.res.getPathString("input_directory");
    	if (garvonex.res.getPathString("hiscore_directory")!=null) garvonex.mameHiscore_directory = garvonex.res.getPathString("hiscore_directory");
    	if (garvonex.res.getPathString("state_directory")!=null) garvonex.mameState_directory = garvonex.res.getPathString("state_directory");
    	if (garvonex.res.getPathString("artwork_directory")!=null) garvonex.mameArtwork_directory = garvonex.res.getPathString("artwork_directory");
    	if (garvonex.res.getPathString("snapshot_directory")!=null) garvonex.mameSnapshot_directory = garvonex.res.getPathString("snapshot_directory");
    	if (garvonex.res.getPathString("cheat_file")!=null) garvonex.mameCheat_file = garvonex.res.getPathString("cheat_file");
    	if (garvonex.res.getPathString("history_file")!=null) garvonex.mameHistory_file = garvonex.res.getPathString("history_file");
    	if (garvonex.res.getPathString("mameinfo_file")!=null) garvonex.mameMameinfo_file = garvonex.res.getPathString("mameinfo_file");
      }
      // Checking autoframeskip first makes "Auto" win over any frameskip value. Otherwise a
      // frameskip of "0" shows as "off", and any other value is selected as stored.
      if (garvonex.res.getString("autoframeskip").equalsIgnoreCase(garvonex.LanguagePack.getString("Yes"))) {
	    l_frameskip.setSelectedItem(garvonex.LanguagePack.getString("Auto"));
	  } else if (garvonex.res.getString("frameskip",false).equalsIgnoreCase("0")) {
	    l_frameskip.setSelectedItem(garvonex.LanguagePack.getString("off"));
	  } else {
	    l_frameskip.setSelectedItem(garvonex.res.getString("frameskip",false));
	  }
	  l_vsync.setSelectedItem(garvonex.res.getString("waitvsync"));
	  l_triblebuffer.setSelectedItem(garvonex.res.getString("triplebuffer"));
	  l_stretch.setSelectedItem(garvonex.res.getString("hwstretch"));
	  // A failure while parsing the resolution is caught here. It sets both screen and depth to
	  // "Auto" without aborting the rest of loadSettings.
	  try {
	    String temp2 = garvonex.res.getString("resolution").toLowerCase();
	    StringTokenizer st = new StringTokenizer(temp2,"x");
	    String resString = garvonex.LanguagePack.getString("Auto");
	    String depth = garvonex.LanguagePack.getString("Auto");
	    // The 2-token branch consumes both tokens, so the 3-token test after it then sees a count
	    // of 0. At most one branch runs. Any other token count keeps "Auto" for both screen and
	    // depth.
	    if (st.countTokens()==2) {
		  resString = st.nextToken() + "x" + st.nextToken();
		}
		// Example: "640x480x16" splits on 'x' into three tokens, giving screen "640x480" and depth
		// "16". A two-token value such as "800x600" leaves depth at "Auto".
		if (st.countTokens()==3) {
		  resString = st.nextToken() + "x" + st.nextToken();
		  depth = st.nextToken();
		}
		// A stored "0x0" (or "0X0", since the value was lowercased) is the saved form of "Auto"
		// and is shown as "Auto".
		if (resString.equalsIgnoreCase("0x0")) {
		  resString = garvonex.LanguagePack.getString("Auto");
		}
		l_screen.setSelectedItem(resString);
		l_depth.setSelectedItem(depth);
	  } catch (Exception e) {
	    l_screen.setSelectedItem(garvonex.LanguagePack.getString("Auto"));
		l_depth.setSelectedItem(garvonex.LanguagePack.getString("Auto"));
	  }
	  l_scanlines.setSelectedItem(garvonex.res.getString("scanlines"));
	  // "0" is the saved form of "Auto". Any other value, such as "75 Hz", must equal an item text
	  // to be selected.
	  if (garvonex.res.getString("refresh",false).equalsIgnoreCase("0")) {
	    l_refresh.setSelectedItem(garvonex.LanguagePack.getString("Auto"));
	  } else {
	    l_refresh.setSelectedItem(garvonex.res.getString("refresh",false));
	  }
	  l_switchscreen.setSelectedItem(garvonex.res.getString("switchres"));
	  l_switchdepth.setSelectedItem(garvonex.res.getString("switchbpp"));
	  l_keepaspect.setSelectedItem(garvonex.res.getString("keepaspect"));
	  l_matchrefresh.setSelectedItem(garvonex.res.getString("matchrefresh"));
	  l_throttle.setSelectedItem(garvonex.res.getString("throttle"));
	  l_screenaspect.setSelectedItem(garvonex.res.getString("screen_aspect",false));
	  if (garvonex.res.getString("effect",false).equalsIgnoreCase("none")) {
	    l_effect.setSelectedItem(garvonex.LanguagePack.getString("none"));
	  } else {
	    l_effect.setSelectedItem(garvonex.res.getString("effect",false));
	  }
	  // If both flags read Yes, the later hotrodse test wins and "HotRodSE" is selected. If
	  // neither reads Yes, the localized "none" is selected.
	  String hotr = garvonex.LanguagePack.getString("none");
	  if (garvonex.res.getString("hotrod",false).equalsIgnoreCase(garvonex.LanguagePack.getString("Yes"))) {
	  	hotr = "HotRod";
	  }
	  if (garvonex.res.getString("hotrodse",false).equalsIgnoreCase(garvonex.LanguagePack.getString("Yes"))) {
	  	hotr = "HotRodSE";
	  }
	  l_hotrod.setSelectedItem(hotr);
	  l_mouse.setSelectedItem(garvonex.res.getString("mouse"));
	  l_controller.setSelectedItem(garvonex.res.getString("joystick"));
	  l_steadykey.setSelectedItem(garvonex.res.getString("steadykey"));
	  // The tests run in the order ror, rol, norotate, so a later Yes overrides an earlier one.
	  // norotate wins over rol, and rol wins over ror. All three at No shows "default".
	  String rotString = garvonex.LanguagePack.getString("default");
	  if (garvonex.res.getString("ror").equalsIgnoreCase(garvonex.LanguagePack.getString("Yes"))) {
		rotString = garvonex.LanguagePack.getString("right");
	  }
	  if (garvonex.res.getString("rol").equalsIgnoreCase(garvonex.LanguagePack.getString("Yes"))) {
		rotString = garvonex.LanguagePack.getString("left");
	  }
	  if (garvonex.res.getString("norotate").equalsIgnoreCase(garvonex.LanguagePack.getString("Yes"))) {
		rotString = garvonex.LanguagePack.getString("none");
	  }
	  l_rotate.setSelectedItem(rotString);
	  l_flip_h.setSelectedItem(garvonex.res.getString("flipx"));
	  l_flip_v.setSelectedItem(garvonex.res.getString("flipy"));
	  // A prefix match, so a stored "1.000000" is shown as the list item "1.00". Other values must
	  // match a two-decimal item exactly to be selected.
	  if (garvonex.res.getString("gamma",false).startsWith("1.00")) {
	    l_gamma.setSelectedItem("1.00");
	  } else {
	    l_gamma.setSelectedItem(garvonex.res.getString("gamma",false));
	  }
	  // Unlike gamma, this is an exact match. Only "1.000000" is shortened to "1.00", and other
	  // stored values are selected as they are.
	  if (garvonex.res.getString("beam",false).equals("1.000000")) {
	    l_beam.setSelectedItem("1.00");
	  } else {
	    l_beam.setSelectedItem(garvonex.res.getString("beam",false));
	  }
	  // The stored "0.000000" is mapped to "0". Other values are selected as stored.
	  if (garvonex.res.getString("flicker",false).equals("0.000000")) {
	    l_flicker.setSelectedItem("0");
	  } else {
	    l_flicker.setSelectedItem(garvonex.res.getString("flicker",false));
	  }
	  l_antialias.setSelectedItem(garvonex.res.getString("antialias"));
	  l_translucency.setSelectedItem(garvonex.res.getString("translucency"));
	  l_samplerate.setSelectedItem(garvonex.res.getString("samplerate"));
	  l_samples.setSelectedItem(garvonex.res.getString("samples"));
	  l_resamplefilter.setSelectedItem(garvonex.res.getString("resamplefilter"));
	  l_scard.setSelectedItem(garvonex.res.getString("sound"));
	  // Volume is selected as stored, so it must equal one of the items "0" to "-32".
	  l_volume.setSelectedItem(garvonex.res.getString("volume",false));
	  l_artwork.setSelectedItem(garvonex.res.getString("artwork"));
	  l_cheats.setSelectedItem(garvonex.res.getString("cheat"));
    } catch (Exception e) {
    	ErrorMessage.makeErrorMessage(garvonex,garvonex.LanguagePack.getString("ErrorPropertiesViewFailed"), garvonex.LanguagePack.getString("ErrorTitle"),false);
    }
  }
  
  // Runs MAME with -cc so it writes its default configuration file
  private boolean importDefaultConfig() {
	Process p=null;
	try {
		// The program path is plain concatenation of mamePath and mameExe, so mamePath must
		// already end with a separator. Passing an array keeps "-cc" as a separate argument.
		String[] befehl={garvonex.mamePath + garvonex.mameExe, "-cc"};
		p = Runtime.getRuntime().exec(befehl);
		// Blocks the calling thread until MAME exits. Any process that ends, whatever its exit
		// value, makes this method return true.
		p.waitFor();
		return true;
	} catch (Exception e) {
		// Failure to start the process, or an interrupted wait, shows the import-failed message
		// and returns false, so the caller leaves garvonex.res unchanged.
		ErrorMessage.makeErrorMessage(garvonex,garvonex.LanguagePack.getString("ErrorPropertiesDefaultImportedFailed"), garvonex.LanguagePack.getString("ErrorTitle"),false);
		return false;
	}	
  }
}

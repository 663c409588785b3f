/*
 * Shows a modal dialog for editing the emulator's folder and file paths, laid out in a grid with
 * one PathContainer row per path. Each row gets a label, the current value from the GarvoNex
 * fields, a running index from 1 to 13, a colour, a Browse label, a file flag with an extension,
 * and its own PathPropertyChangeListener. The rows share one read-only text pane. The Close button
 * saves the settings and resources, rebuilds the history import from the history file, and then
 * disposes the dialog.
 */
package garvonex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextPane;

public class PathView extends JDialog{
	
	GarvoNex garvonex;
	boolean wait = true;
	boolean wait2 = true;
	/**
	 * Grid panel that holds the thirteen path rows. It is created in buildLayout and placed in the
	 * centre of the outer panel.
	 */
	JPanel felder = null;
	
	public PathView(GarvoNex j){
			
		// The final true makes the dialog modal over the GarvoNex frame.
		super(j,j.LanguagePack.getString("PathViewTitle"),true);

		garvonex = j;

		try{
			
			buildLayout();
			// Because the dialog is modal, this call blocks the constructor until dispose runs. If
			// buildLayout throws, the trace is printed and the dialog is never shown.
			setVisible(true);

		}catch (Exception e){e.printStackTrace();}
				
	}

	
	private void buildLayout() throws Exception{
		JTextPane jTP = new JTextPane();
		jTP.setEditable(false);
		jTP.setAlignmentY(.5f);
		jTP.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(),garvonex.LanguagePack.getString("Caution")));
		
		JPanel p1 = new JPanel(new BorderLayout(10,10));
		// With no layout manager, every child placed directly on the content pane needs explicit
		// bounds, which are set further down for p1 and jTP.
		getContentPane().setLayout(null);
		// Thirteen rows in one column, one for each PathContainer added below, with a 10-pixel
		// horizontal and 5-pixel vertical gap.
		felder = new JPanel(new GridLayout(13,1,10,5));

		JButton jButton1 = new JButton();
		jButton1.setText(garvonex.LanguagePack.getString("Close"));
		
		p1.add(jButton1,BorderLayout.SOUTH);
		p1.add(felder,BorderLayout.CENTER);
		
		getContentPane().add(p1);
		getContentPane().add(jTP);
		
		jButton1.addActionListener(
			new ActionListener(){
				public void actionPerformed(ActionEvent e){
					
					// Save settings and resources, then reload the history file
					garvonex.prop.saveSettings();
					// A failed resource save only shows the error message. The history is still
					// rebuilt and the dialog still closes.
					if (!garvonex.res.saveRessources(garvonex.garvonexConfigDefault)) ErrorMessage.makeErrorMessage(garvonex, garvonex.LanguagePack.getString("ErrorPropertiesSaveFailed"), garvonex.LanguagePack.getString("ErrorTitle"), false);
					// The history is re-imported after both saves, so it reads whatever
					// mameHistory_file holds at that point, including a change made in this
					// dialog.
					garvonex.iH = new ImportHistory(garvonex,garvonex.mameHistory_file);
					dispose();
				}
			}
		);

				
		int w = 700;
		int h = 585;

		int bw = new Double(getToolkit().getScreenSize().getWidth()).intValue();
		int bh = new Double(getToolkit().getScreenSize().getHeight()).intValue();
		
		// Puts the row panel below the 95-pixel text pane. With w=700 and h=585 the bounds are
		// 10,115 with a size of 675×430, because 585-55-100 is 430.
		p1.setBounds(10,115,w-25,h-55-100);
		jTP.setBounds(10,10,w-25,95);
		jTP.setFont(new Font("Dialog",Font.BOLD,12));
		jTP.setOpaque(false);
		jTP.setEditable(false);
		jTP.setText(garvonex.LanguagePack.getString("PathInfo"));
		// Centres the fixed 700×585 window on the screen. On a 1920×1080 screen it sits at
		// (1920-700)/2=610 and (1080-585)/2=247.
		setBounds((bw - w) /2,(bh - h) /2,w,h);
		setResizable(false);
		// Clicking the window's close box does nothing, so the Close button is the only way this
		// class disposes the dialog. That keeps its save and reload steps from being skipped.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		PathContainer pc01;
		// Every row follows the same pattern: build the container, add its component to the grid,
		// then attach a listener. The grid is filled in this order, so the index passed here
		// matches the row's position.
		pc01 = new PathContainer(this,jTP,garvonex,
					garvonex.LanguagePack.getString("ROM"),
					garvonex.mameRomPath,
					1,
					garvonex.LanguagePack.getString("ROMDesc"),
					Color.red,
					garvonex.LanguagePack.getString("Browse"),
					false,
					"",
					garvonex.LanguagePack.getString("ROM_Path")
					);
		felder.add(pc01.getContainer());
		// Each row gets its own PathPropertyChangeListener bound to the same GarvoNex instance.
		pc01.addPropertyChangeListener(	new PathPropertyChangeListener(garvonex));

		pc01 = new PathContainer(this,jTP,garvonex,
				garvonex.LanguagePack.getString("Sample"),
				garvonex.mameSamplepath,
				2,
				garvonex.LanguagePack.getString("SampleDesc"),
				Color.black,
				garvonex.LanguagePack.getString("Browse"),
				false,
				"",
				garvonex.LanguagePack.getString("Sample_Path")
				);
		felder.add(pc01.getContainer());
		pc01.addPropertyChangeListener(	new PathPropertyChangeListener(garvonex));

		pc01 = new PathContainer(this,jTP,garvonex,
				garvonex.LanguagePack.getString("Config"),
				garvonex.mameCfg_directory,
				3,
				garvonex.LanguagePack.getString("ConfigDesc"),
				Color.black,
				garvonex.LanguagePack.getString("Browse"),
				false,
				"",
				garvonex.LanguagePack.getString("Config_Path")
			);
		felder.add(pc01.getContainer());
		pc01.addPropertyChangeListener(	new PathPropertyChangeListener(garvonex));

		pc01 = new PathContainer(this,jTP,garvonex,
				garvonex.LanguagePack.getString("NVRAM"),
				garvonex.mameNvram_directory,
				4,
				garvonex.LanguagePack.getString("NVRAMDesc"),
				Color.black,
				garvonex.LanguagePack.getString("Browse"),
				false,
				"",
				garvonex.LanguagePack.getString("NVRAM_Path")
			);
		felder.add(pc01.getContainer());
		pc01.addPropertyChangeListener(	new PathPropertyChangeListener(garvonex));

		pc01 = new PathContainer(this,jTP,garvonex,
				garvonex.LanguagePack.getString("Memcard"),
				garvonex.mameMemcard_directory,
				5,
				garvonex.LanguagePack.getString("MemcardDesc"),
				Color.black,
				garvonex.LanguagePack.getString("Browse"),
				false,
				"",
				garvonex.LanguagePack.getString("Memcard_Path")
			);
		felder.add(pc01.getContainer());
		pc01.addPropertyChangeListener(	new PathPropertyChangeListener(garvonex));

		pc01 = new PathContainer(this,jTP,garvonex,
				garvonex.LanguagePack.getString("Input"),
				garvonex.mameInput_directory,
				6,
				garvonex.LanguagePack.getString("InputDesc"),
				Color.black,
				garvonex.LanguagePack.getString("Browse"),
				false,
				"",
				garvonex.LanguagePack.getString("Input_Path")
			);
		felder.add(pc01.getContainer());
		pc01.addPropertyChangeListener(	new PathPropertyChangeListener(garvonex));

		pc01 = new PathContainer(this,jTP,garvonex,
				garvonex.LanguagePack.getString("Hiscore"),
				garvonex.mameHiscore_directory,
				7,
				garvonex.LanguagePack.getString("HiscoreDesc"),
				Color.black,
				garvonex.LanguagePack.getString("Browse"),
				false,
				"",
				garvonex.LanguagePack.getString("Hiscore_Path")
			);
		felder.add(pc01.getContainer());
		pc01.addPropertyChangeListener(	new PathPropertyChangeListener(garvonex));

		pc01 = new PathContainer(this,jTP,garvonex,
				garvonex.LanguagePack.getString("State"),
				garvonex.mameState_directory,
				8,
				garvonex.LanguagePack.getString("StateDesc"),
				Color.black,
				garvonex.LanguagePack.getString("Browse"),
				false,
				"",
				garvonex.LanguagePack.getString("State_Path")
			);
		felder.add(pc01.getContainer());
		pc01.addPropertyChangeListener(	new PathPropertyChangeListener(garvonex));

		pc01 = new PathContainer(this,jTP,garvonex,
				garvonex.LanguagePack.getString("Artwork"),
				garvonex.mameArtwork_directory,
				9,
				garvonex.LanguagePack.getString("ArtworkDesc"),
				Color.black,
				garvonex.LanguagePack.getString("Browse"),
				false,
				"",
				garvonex.LanguagePack.getString("Artwork_Path")
			);
		felder.add(pc01.getContainer());
		pc01.addPropertyChangeListener(	new PathPropertyChangeListener(garvonex));

		pc01 = new PathContainer(this,jTP,garvonex,
				garvonex.LanguagePack.getString("Snapshot"),
				garvonex.mameSnapshot_directory,
				10,
				garvonex.LanguagePack.getString("SnapshotDesc"),
				Color.red,
				garvonex.LanguagePack.getString("Browse"),
				false,
				"",
				garvonex.LanguagePack.getString("Snapshot_Path")
			);
		felder.add(pc01.getContainer());
		pc01.addPropertyChangeListener(	new PathPropertyChangeListener(garvonex));

		// The last three rows pass true with the extension "dat". The ten rows before them pass
		// false with an empty extension.
		pc01 = new PathContainer(this,jTP,garvonex,
				garvonex.LanguagePack.getString("Cheat"),
				garvonex.mameCheat_file,
				11,
				garvonex.LanguagePack.getString("CheatDesc"),
				Color.black,
				garvonex.LanguagePack.getString("Browse"),
				true,
				"dat",
				garvonex.LanguagePack.getString("Cheat_File")
			);
		felder.add(pc01.getContainer());
		pc01.addPropertyChangeListener(	new PathPropertyChangeListener(garvonex));

		pc01 = new PathContainer(this,jTP,garvonex,
				garvonex.LanguagePack.getString("Mameinfo"),
				garvonex.mameMameinfo_file,
				12,
				garvonex.LanguagePack.getString("MameinfoDesc"),
				Color.black,
				garvonex.LanguagePack.getString("Browse"),
				true,
				"dat",
				garvonex.LanguagePack.getString("Mameinfo_File")
			);
		felder.add(pc01.getContainer());
		pc01.addPropertyChangeListener(	new PathPropertyChangeListener(garvonex));
		
		// ROM, Snapshot and this History row are the three rows given Color.red; all the others
		// are black.
		pc01 = new PathContainer(this,jTP,garvonex,
				garvonex.LanguagePack.getString("History"),
				garvonex.mameHistory_file,
				13,
				garvonex.LanguagePack.getString("HistoryDesc"),
				Color.red,
				garvonex.LanguagePack.getString("Browse"),
				true,
				"dat",
				garvonex.LanguagePack.getString("History_File")
			);
		felder.add(pc01.getContainer());
		pc01.addPropertyChangeListener(	new PathPropertyChangeListener(garvonex));

	}
}

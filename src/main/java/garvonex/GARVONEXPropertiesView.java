/*
 * Builds a modal settings dialog for the MAME path, the cache flag and the interface language, and
 * writes every result into the GarvoNex instance. Three path inputs (Browse, Enter in the field,
 * focus loss) all go through applyPath, guarded by the shared inAction flag, and only put a
 * checked path into the text field. The language list is filled from .lan files in the language
 * folder, and each selection is written to the resources at once, while oldL keeps the value from
 * opening so Close can tell whether it changed. Because the dialog is modal, the constructor
 * blocks in setVisible until Close disposes it.
 */
package garvonex;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Modal dialog that writes straight into the GarvoNex fields. The language changes as soon as a list
 * entry is selected, noDataC changes on each checkbox toggle, and mamePath is set only by the
 * Close button.
 */
public class GARVONEXPropertiesView extends JDialog {

	GarvoNex garvonex;
	/**
	 * Set while a path handler runs, so a nested event, such as focusLost fired when a dialog
	 * opened by applyPath takes focus from the field, returns at once instead of testing the path
	 * a second time.
	 */
	boolean inAction = false;
	/**
	 * Language stored when the dialog opened; a missing value becomes a single space, and Close
	 * compares against it case-insensitively.
	 */
	String oldL = "";

// Properties dialog: MAME path, cache options and languages

	public GARVONEXPropertiesView(GarvoNex j) {

	// THis is Modal, will block underlying Frame from user-input	
	
    super(j, true);
	garvonex = j;
	
	if (garvonex.resGarvoNexRessources.getString("language") != null) {
		oldL = garvonex.resGarvoNexRessources.getString("language");
	} else {
		oldL = " ";
	}
	
	JTextPane jTP = new JTextPane();
	JTextPane jTP2 = new JTextPane();

	JPanel felder = new JPanel(new BorderLayout(10, 10));
	JPanel f_l = new JPanel(new GridLayout(2, 1, 10, 10));
	JPanel f_c = new JPanel(new GridLayout(2, 1, 10, 10));
	JPanel f_r = new JPanel(new GridLayout(2, 1, 10, 10));
	JPanel c_c = new JPanel(new GridLayout(1, 2, 10, 10));
	JPanel c_c2 = new JPanel(new GridLayout(2, 1, 10, 10));

	JPanel back = new JPanel(new BorderLayout(10, 10));

	DefaultListModel model = new DefaultListModel();
	
	final JList list = new JList(model);
	list.setBackground(getBackground());

	JScrollPane slist = new JScrollPane(list);
	slist.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), garvonex.LanguagePack.getString("RessourceText")));

	list.addListSelectionListener(new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent e) {
			// Selection events can fire while nothing is selected; those are ignored.
			if (list.getSelectedIndex() < 0) {
				return;
			}
			
			// Path is relative to the working directory, built from the shown entry lower-cased:
			// "English" gives language/english.lan. An unreadable file leaves the info pane blank.
			File f = new File("language/" + String.valueOf(list.getSelectedValue()).toLowerCase() + ".lan");
			String h = " ";
			
			if (f.canRead()) {
				// LanguageText
				ResourcePack2 LanguagePack = new ResourcePack2(null, f.getAbsolutePath());
				h = "\n" + garvonex.LanguagePack.getString("LanguageText") + " " + LanguagePack.getString("Language") + "\n";
				// CreatorText
				h = h + garvonex.LanguagePack.getString("CreatorText") + " " + LanguagePack.getString("Creator") + "\n";
				// CreatorTextE
				h = h + garvonex.LanguagePack.getString("CreatorTextE") + " " + LanguagePack.getString("CreatorEMail") + "\n";
				// LanguageVersion
				h = h + garvonex.LanguagePack.getString("LanguageVersion") + " " + LanguagePack.getString("Version");
			}
			
			jTP2.setText(h);
			
			// The shown name is stored as is, so the resource keeps the capitalized form built
			// from the file name, e.g. English.
			garvonex.resGarvoNexRessources.setString("language", (String)list.getSelectedValue());
		}
	});

	JLabel l1 = new JLabel(garvonex.LanguagePack.getString("JMPMamePath"));
	final JTextField jtf = new JTextField(garvonex.mamePath);
	
	JButton br1 = new JButton(garvonex.LanguagePack.getString("Browse"));
	br1.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if (inAction) return;
			inAction = true;
			
			File ff = PathContainer.getFileOpenDialog(GARVONEXPropertiesView.this,
				"",
				garvonex.LanguagePack.getString("JMPMamePath"),
				jtf.getText(),
				garvonex.LanguagePack.getString("JMPMamePath"));
			
			// A cancelled file dialog yields null and leaves the field unchanged.
			if (ff != null) applyPath(jtf, ff.getAbsolutePath());
			
			inAction = false;
		}
	});
	
	jtf.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if (inAction) return;
			inAction = true;
			
			applyPath(jtf, jtf.getText());
			
			inAction = false;
		}
	});
	jtf.addFocusListener(new FocusAdapter() {
		public void focusLost(FocusEvent e) {
			if (inAction) return;
			inAction = true;
			
			applyPath(jtf, jtf.getText());
			
			inAction = false;
		}
	});

	JLabel l2 = new JLabel(garvonex.LanguagePack.getString("JMPOptimierung"));
	final JCheckBox jcb = new JCheckBox(garvonex.LanguagePack.getString("JMPNoCache"));
	jcb.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if (jcb.isSelected()) {
				garvonex.noDataC = "1";
			} else {
				garvonex.noDataC = "0";
			}
		}
	});
	
	// setSelected fires no ActionEvent, so syncing the box here leaves noDataC untouched; any
	// value other than 1 shows the box unchecked.
	if (garvonex.noDataC.equalsIgnoreCase("1")) {
		jcb.setSelected(true);
	} else {
		jcb.setSelected(false);
	}
	
	JButton br2 = new JButton(garvonex.LanguagePack.getString("JMPCacheDel"));
	br2.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			File f = new File(garvonex.saveDat);
			// Deletion is tried only when the cache file is both readable and writable; otherwise
			// the click does nothing.
			if (f.canRead() && f.canWrite()) {
				f.delete();
			}
		}
	});

	jTP.setOpaque(false);
	jTP.setEditable(false);
	jTP.setFont(new Font("Dialog", Font.BOLD, 10));
	// JMPInitMessage
	jTP.setText("\n" + garvonex.LanguagePack.getString("JMPInitMessage"));
	jTP.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(5, 5, 5, 5)));

	jTP2.setOpaque(false);
	jTP2.setEditable(false);
	jTP2.setFont(new Font("Dialog", Font.BOLD, 10));
	jTP2.setText(" ");
	jTP2.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(5, 5, 5, 5)));

	f_l.add(l1);
	f_l.add(l2);
	f_c.add(jtf);
	f_c.add(jcb);
	f_r.add(br1);
	f_r.add(br2);

	f_l.setPreferredSize(new Dimension(70, 50));
	f_r.setPreferredSize(new Dimension(180, 50));

	felder.add(f_l, BorderLayout.WEST);
	felder.add(f_c, BorderLayout.CENTER);
	felder.add(f_r, BorderLayout.EAST);

	JButton close = new JButton(garvonex.LanguagePack.getString("Close"));
	close.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			
			// Case-insensitive, so a switch between entries that differ only in case does not
			// count as a change.
			if (!garvonex.resGarvoNexRessources.getString("language").equalsIgnoreCase(oldL)) {
				garvonex.LanguageChanged = true;
			}
			
			GARVONEXPropertiesView.this.dispose();
			// The field text is copied even when applyPath has cleared it, so a rejected path
			// leaves mamePath empty.
			garvonex.mamePath = jtf.getText();
		}
	});

	c_c2.add(jTP);
	c_c2.add(jTP2);
	c_c.add(c_c2);
	c_c.add(slist);
	
	File f = new File("language");
	if (f.isDirectory() && f.canRead()) {
		// List all LanFiles
		String[] z = f.list();
		// File name english.lan becomes English: the first character is upper-cased and the
		// four-character .lan suffix dropped; other files are skipped.
		for (int i = 0; i < z.length ; i++) {
			if (z[i].endsWith(".lan")) {
				model.addElement(z[i].substring(0, 1).toUpperCase()
					+ z[i].substring(1, z[i].length() - 4));
			}
		}
	}
	
	if (garvonex.resGarvoNexRessources.getString("language") != null) {
		// Selecting the stored value fires the listener, which writes the same language back and
		// fills the info pane.
		list.setSelectedValue(garvonex.resGarvoNexRessources.getString("language"), true);
	}
	// If the stored name is not listed, the first entry is chosen and written to the resources,
	// which usually makes Close flag a language change; with an empty list nothing gets selected.
	if (list.getSelectedIndex() < 0) {
		list.setSelectedIndex(0);
	}
	
	back.add(felder, BorderLayout.NORTH);
	back.add(c_c, BorderLayout.CENTER);
	back.add(close, BorderLayout.SOUTH);

	getContentPane().add(back);
	// With a null layout, back is placed only by the setBounds call below.
	getContentPane().setLayout(null);
	
	int w = 650;
	int h = 400;

	int bw = (new Double(getToolkit().getScreenSize().getWidth()).intValue());
	int bh = (new Double(getToolkit().getScreenSize().getHeight()).intValue());

	back.setBounds(10, 10, w - 25, h - 55);
	// Centered on screen: on 1280x1024 the dialog sits at 315,312.
	setBounds((bw - w) / 2, (bh - h) / 2, w, h);

	setResizable(false);
	// The close box does nothing, leaving the Close button as the only way out and the only place
	// mamePath is set.
	setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	setVisible(true);

    }

	// Checks the given path and whether the MAME executable exists there;
	// clears the field if it does not
	private void applyPath(JTextField jtf, String pathToTest) {
		// An empty path is ignored without an error message, leaving the field as it is.
		if (pathToTest.equalsIgnoreCase("")) {
			return;
		}
		
		String temp = PathContainer.makeFinalPath(pathToTest, false);
		temp = PathContainer.testPath(garvonex, this, temp, temp, true);

		// The executable name is appended directly to the tested path; no separator is added here.
		File f = new File(temp + garvonex.mameExe);
		if (!f.canRead()) {
			ErrorMessage.makeErrorMessage(this,
				// MameExeNotFound
				garvonex.mameExe + " " + garvonex.LanguagePack.getString("JMPMameExeNotFound") + " " + pathToTest,
				garvonex.LanguagePack.getString("ErrorTitle"),
				false);
			jtf.setText("");
		} else {
			jtf.setText(temp);
		}
	}
}

/*
 * Shows a non-modal dialog with thirteen key names from LanguagePack entries k01 to k13 in a left
 * column and their descriptions from k01d to k13d in a right column. Panels are placed with
 * absolute bounds inside a null-layout content pane, and the dialog closes only through its Close
 * button. Since the owner-and-title constructor is non-modal, the constructor returns right after
 * showing the window.
 */
package garvonex;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class KeyHelp extends JDialog {

	public KeyHelp(GarvoNex garvonex) {
		super(garvonex, garvonex.LanguagePack.getString("keyTitle"));
		
		int w = 850;
		int h = 400;

		int bw = (new Double(getToolkit().getScreenSize().getWidth()).intValue());
		int bh = (new Double(getToolkit().getScreenSize().getHeight()).intValue());
	
		// Centered on screen: on 1280x1024 the 850x400 dialog sits at 215,312.
		setBounds((bw - w) / 2, (bh - h) / 2, w, h);
	
		getContentPane().setLayout(null);

		JPanel p = new JPanel(new BorderLayout(10, 10));
		// Both grids have 13 rows filled in the same order, which is what lines each key up with
		// its description; adding a key means raising both row counts and adding a label to each
		// grid.
		JPanel pl = new JPanel(new GridLayout(13, 1));
		JPanel pr = new JPanel(new GridLayout(13, 1));
	
        	pl.add(new JLabel(garvonex.LanguagePack.getString("k01")));
        	pl.add(new JLabel(garvonex.LanguagePack.getString("k02")));
        	pl.add(new JLabel(garvonex.LanguagePack.getString("k03")));
        	pl.add(new JLabel(garvonex.LanguagePack.getString("k04")));
        	pl.add(new JLabel(garvonex.LanguagePack.getString("k05")));
        	pl.add(new JLabel(garvonex.LanguagePack.getString("k06")));
        	pl.add(new JLabel(garvonex.LanguagePack.getString("k07")));
        	pl.add(new JLabel(garvonex.LanguagePack.getString("k08")));
        	pl.add(new JLabel(garvonex.LanguagePack.getString("k09")));
        	pl.add(new JLabel(garvonex.LanguagePack.getString("k10")));
        	pl.add(new JLabel(garvonex.LanguagePack.getString("k11")));
        	pl.add(new JLabel(garvonex.LanguagePack.getString("k12")));
        	pl.add(new JLabel(garvonex.LanguagePack.getString("k13")));

 		pr.add(new JLabel(garvonex.LanguagePack.getString("k01d")));
        	pr.add(new JLabel(garvonex.LanguagePack.getString("k02d")));
        	pr.add(new JLabel(garvonex.LanguagePack.getString("k03d")));
        	pr.add(new JLabel(garvonex.LanguagePack.getString("k04d")));
        	pr.add(new JLabel(garvonex.LanguagePack.getString("k05d")));
        	pr.add(new JLabel(garvonex.LanguagePack.getString("k06d")));
        	pr.add(new JLabel(garvonex.LanguagePack.getString("k07d")));
        	pr.add(new JLabel(garvonex.LanguagePack.getString("k08d")));
        	pr.add(new JLabel(garvonex.LanguagePack.getString("k09d")));
        	pr.add(new JLabel(garvonex.LanguagePack.getString("k10d")));
        	pr.add(new JLabel(garvonex.LanguagePack.getString("k11d")));
        	pr.add(new JLabel(garvonex.LanguagePack.getString("k12d")));
        	pr.add(new JLabel(garvonex.LanguagePack.getString("k13d")));
	
		JButton close = new JButton(garvonex.LanguagePack.getString("Close"));
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				KeyHelp.this.dispose();
			}
		});

		p.add(pl, BorderLayout.WEST);
		p.add(pr, BorderLayout.CENTER);
		p.add(close, BorderLayout.SOUTH);
	
		// With the null layout these bounds alone size the panel: 825x345 at 10,10.
		p.setBounds(10, 10, w - 25, h - 55);
	
		getContentPane().add(p);
	
		// The close box does nothing, so the Close button is the only way to dismiss the dialog.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setResizable(false);
		setVisible(true);
 	}
}

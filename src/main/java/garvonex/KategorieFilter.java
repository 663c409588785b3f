/*
 * Fills two lists from importer.KategorieA and importer.KategorieS and moves one selected entry at
 * a time between them, by double-click or by the button under each list. Each move removes the
 * value from the source collection and its list model, adds it to the target collection, then
 * rebuilds the whole target model from that collection, so the target list always shows the
 * collection's iteration order. The dialog is modal, so the constructor returns only after Close
 * disposes it.
 */
package garvonex;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Modal dialog that moves categories between importer.KategorieA (left, "KatYes") and importer.KategorieS
 * (right, "KatNo"). Each move edits those collections at once; there is no cancel.
 */
public class KategorieFilter extends JDialog {
	
	/**
	 * Left column (label, list, KatAdd) goes in p1, right column in p2; back sets them side by
	 * side and p3 adds the Close button below.
	 */
	JPanel p1 = new JPanel(new BorderLayout());
	JPanel p2 = new JPanel(new BorderLayout());
	JPanel p3 = new JPanel(new BorderLayout());
	JPanel back = new JPanel(new GridLayout(1, 2));
	
	/**
	 * Kept as fields so the anonymous listeners can read the current selection through
	 * KategorieFilter.this.
	 */
	JList avail = null;
	JList select = null;

	public KategorieFilter(final GarvoNex garvonex, String title) {
		super(garvonex, title, true); //MODAL Dialog!
		
		// Declared final so the listeners below can change the models directly.
		final DefaultListModel availModel = new DefaultListModel(); //A!
		Iterator i = garvonex.importer.KategorieA.iterator();
		
		while (i.hasNext()) {
			availModel.addElement(i.next());
		}
		
		final DefaultListModel selectModel = new DefaultListModel(); //S!
		i = garvonex.importer.KategorieS.iterator();
		
		while (i.hasNext()) {
			selectModel.addElement(i.next());
		}

		avail = new JList(availModel); //A!
		select = new JList(selectModel); //S!

		
		JScrollPane s1 = new JScrollPane(avail);
		JScrollPane s2 = new JScrollPane(select);
		
		p1.add(new JLabel(garvonex.LanguagePack.getString("KatYes")), BorderLayout.NORTH);
		p2.add(new JLabel(garvonex.LanguagePack.getString("KatNo")), BorderLayout.NORTH);
		
		p1.add(s1, BorderLayout.CENTER);
		p2.add(s2, BorderLayout.CENTER);
		
		back.add(p1);
		back.add(p2);
		
		JButton j1 = new JButton(garvonex.LanguagePack.getString("KatAdd"));
		JButton j2 = new JButton(garvonex.LanguagePack.getString("KatRemove"));
		JButton j3 = new JButton(garvonex.LanguagePack.getString("Close"));

		p1.add(j1, BorderLayout.SOUTH);
		p2.add(j2, BorderLayout.SOUTH);

		// handle mouse-event
		avail.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Single clicks only change the selection; a double-click performs the same move
				// as the KatAdd button.
				if (e.getClickCount() == 2) {

				// A double-click on an empty list or empty area finds no selection and does
				// nothing.
				if (KategorieFilter.this.avail.getSelectedIndex() < 0) return;
				
				Object temp = KategorieFilter.this.avail.getSelectedValue();

				garvonex.importer.KategorieA.remove(temp); //A!
				availModel.removeElement(temp);  //A!
				
				garvonex.importer.KategorieS.add(temp); //S!
				
				// The target model is rebuilt from the collection rather than appended to, so its
				// contents follow whatever KategorieS holds after the add.
				Iterator i = garvonex.importer.KategorieS.iterator();
				selectModel.removeAllElements();  //S!
				
				while (i.hasNext()) {
					selectModel.addElement(i.next());
				}
				
			}
		}
		});

		// handle mouse-event
		select.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Mirror of the left-list handler, moving the value from KategorieS back to
				// KategorieA.
				if (e.getClickCount() == 2) {

				if (KategorieFilter.this.select.getSelectedIndex() < 0) return;
				
				Object temp = KategorieFilter.this.select.getSelectedValue();

				garvonex.importer.KategorieS.remove(temp); //S!
				selectModel.removeElement(temp);  //S!
				
				garvonex.importer.KategorieA.add(temp); //A!
				
				Iterator i = garvonex.importer.KategorieA.iterator();
				availModel.removeAllElements();  //A!
				
				while (i.hasNext()) {
					availModel.addElement(i.next());
				}
				
			}
		}
		});

		// Same steps as the left-list double-click; a change to the move logic has to be made in
		// both places.
		j1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (KategorieFilter.this.avail.getSelectedIndex() < 0) return;
				
				Object temp = KategorieFilter.this.avail.getSelectedValue();

				garvonex.importer.KategorieA.remove(temp); //A!
				availModel.removeElement(temp);  //A!
				
				garvonex.importer.KategorieS.add(temp); //S!
				
				Iterator i = garvonex.importer.KategorieS.iterator();
				selectModel.removeAllElements();  //S!
				
				while (i.hasNext()) {
					selectModel.addElement(i.next());
				}
				
			}
		});

		// Same steps as the right-list double-click handler.
		j2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (KategorieFilter.this.select.getSelectedIndex() < 0) return;
				
				Object temp = KategorieFilter.this.select.getSelectedValue();

				garvonex.importer.KategorieS.remove(temp); //S!
				selectModel.removeElement(temp);  //S!
				
				garvonex.importer.KategorieA.add(temp); //A!
				
				Iterator i = garvonex.importer.KategorieA.iterator();
				availModel.removeAllElements();  //A!
				
				while (i.hasNext()) {
					availModel.addElement(i.next());
				}
				
			}
		});
		
		// close
		j3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				KategorieFilter.this.dispose();
			}
		});

		int h2 = 300;
		int w2 = 400;

		int h = (new Double(getToolkit().getScreenSize().getHeight()).intValue());
		int w = (new Double(getToolkit().getScreenSize().getWidth()).intValue());

		// The close box does nothing, so the Close button is the only way to leave the dialog.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		// Centered on screen: on 1024x768 the 400x300 dialog sits at 312,234.
		setBounds((w - w2) / 2, (h - h2) / 2, w2, h2);

		p3.add(back, BorderLayout.CENTER);
		p3.add(j3, BorderLayout.SOUTH);
		
		// The content pane has a null layout, so p3 is placed by these bounds alone: 375x245 at
		// 10,10.
		p3.setBounds(10, 10, w2 - 25, h2 - 55);

		getContentPane().setLayout(null);
		getContentPane().add(p3);
		
		setResizable(false);
		setVisible(true);
	}
}

/*
 * Pairs a right-aligned label with a combo box and uses a shared text pane as a hover help area,
 * showing this item's description while the mouse is over either component.
 */
package garvonex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;

public class ComboBoxContainer
{
	JLabel l = null;
	JComboBox z = null;
	String description = "";
	/**
	 * Holds the pane text saved when the mouse enters the combo box, so mouseExited can put it
	 * back.
	 */
	String speicher = "";
	JTextPane jtp = null;

	public ComboBoxContainer(Object[] data, String label, String description, JTextPane jtp)
	{
		this.jtp = jtp;
		z = new JComboBox(data);
		l = new JLabel(label, SwingConstants.RIGHT);

		this.description = description;
		
		z.addMouseListener(new MouseAdapter()
		{
			public void mouseEntered(MouseEvent e)
			{
				// The combo box saves the pane text on entry and restores it on exit. The label
				// only clears it.
				speicher = jtp.getText();
				jtp.setText(ComboBoxContainer.this.description);
			}
			public void mouseExited(MouseEvent e)
			{
				jtp.setText(speicher);
			}
		});
		l.addMouseListener(new MouseAdapter()
		{
			public void mouseEntered(MouseEvent e)
			{
				jtp.setText(ComboBoxContainer.this.description);
			}
			public void mouseExited(MouseEvent e)
			{
				jtp.setText("");
			}
		});
	}

	public JLabel getLabel()
	{
		return l;
	}

	public JComboBox getBox()
	{
		return z;
	}

	public void setSelectedItem(Object o)
	{
		z.setSelectedItem(o);
	}

	public Object getSelectedItem()
	{
		return z.getSelectedItem();
	}

	/**
	 * Shows the description directly, without saving the pane's previous text.
	 */
	public void setText()
	{
		jtp.setText(description);
	}
}

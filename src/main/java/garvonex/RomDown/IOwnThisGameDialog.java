/*
 * Shows a modal, non-resizable 800x600 dialog with read-only text and two buttons, centred on the
 * screen. Either button hides it and sets value. Callers call setVisible(true), which blocks, and
 * then read getValue().
 */
package garvonex.RomDown;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextPane;

import garvonex.GarvoNex;

public class IOwnThisGameDialog extends JDialog
{
	/**
	 * Starts false, so closing the window without a button counts as "no".
	 */
	boolean value=false;
	
	public IOwnThisGameDialog(GarvoNex garvonex,
													String text,
                       						String title,
                       						String[] Buttons)
	{
		// The true argument makes the dialog modal, and that is what makes setVisible(true) block
		// for the caller.
		super(garvonex, title,true);
		
		JTextPane legalText=new JTextPane();
		legalText.setText(text);
		legalText.setOpaque(false);
		legalText.setEditable(false);
		legalText.setFont(new Font("Dialog",Font.PLAIN,12));
		
		// Buttons needs at least two entries: [0] is yes and [1] is no.
		JButton yes=new JButton(Buttons[0]);
		JButton no=new JButton(Buttons[1]);
		
		// Used to centre the window, e.g. 1920x1080 places it at (560,240).
		int ScreenWidth=new Double(getToolkit().getScreenSize().getWidth()).intValue();
		int ScreenHeight=new Double(getToolkit().getScreenSize().getHeight()).intValue();
		int PanelWidth=800;
		int PanelHeight=600;
		
		JPanel southPanel=new JPanel(new GridLayout(1,2,10,10));
		southPanel.add(yes);
		southPanel.add(no);
		
		JPanel mainPanel=new JPanel(new BorderLayout());
		mainPanel.add(legalText,BorderLayout.CENTER);
		mainPanel.add(southPanel,BorderLayout.SOUTH);
		mainPanel.setBounds(10,10,PanelWidth-25,PanelHeight-55);
		
		yes.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				value=true;
				setVisible(false);
			}
		});
		no.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				value=false;
				setVisible(false);
			}
		});
		
		setBounds((ScreenWidth-PanelWidth)/2,(ScreenHeight-PanelHeight)/2,PanelWidth,PanelHeight);
		// A null layout is needed for mainPanel's setBounds (775x545 at 10,10) to take effect.
		getContentPane().setLayout(null);
		getContentPane().add(mainPanel);
		setResizable(false);	
	}
	
	public boolean getValue()
	{
		return value;
	}
}

package garvonex;

import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;

import garvonex.importMame.importMame3;

/**
 * Modal dialog with three areas: GARVONEX credits, the language pack's creator, and the MAME credits
 * taken from the importer.
 */
public class AboutView extends JDialog
{
	/**
	 * Labels 1 to 3 belong to the GARVONEX panel and labels 4 to 7 to the MAME panel.
	 */
	JLabel
	jLabel1 = new JLabel(),
	jLabel2 = new JLabel(),
	jLabel3 = new JLabel(),

	jLabel4 = new JLabel(),
	jLabel5 = new JLabel(),
	jLabel6 = new JLabel(),
	jLabel7 = new JLabel(),
	jLabel8 = new JLabel(),

	jLabel9 = new JLabel(),
	jLabel10 = new JLabel();

	JTextPane jTextPane1 = new JTextPane();

	/**
	 * Kept so buildLayout can read LanguagePack strings, so it must be set before buildLayout
	 * runs.
	 */
	GarvoNex garvonex = null;

	public AboutView(GarvoNex parent, importMame3 importer, String copyrightGARVONEX, String linkGARVONEX, String linkMAME, String title,
	                 ImageIcon GARVONEXIcon, ImageIcon MAMEIcon)
	{
		// The third argument makes the dialog modal, so setVisible(true) in buildLayout does not
		// return until the dialog is disposed.
		super(parent, title, true);
		try
		{
			this.garvonex = parent;

			// Empty text leaves only the icon visible in this label.
			jLabel1.setText("");
			jLabel1.setIcon(GARVONEXIcon);

			jLabel2.setText(copyrightGARVONEX);
			jLabel3.setText(linkGARVONEX);

			jLabel4.setText("");
			jLabel4.setIcon(MAMEIcon);

			jLabel5.setText(importer.getMameHeader());
			jLabel6.setText(importer.getMameCopyright());
			jLabel7.setText(linkMAME);
			jTextPane1.setText(importer.getMameMessage());
			
			
			buildLayout();
		}
		catch (Exception e)
		{
			// Any exception from the label setup or the layout is only printed, and the
			// constructor still returns normally.
			e.printStackTrace();
		}
	}

	private void buildLayout() throws Exception
	{
		this.getContentPane().setLayout(null);

		/* Logo des Übersetzers */
		ImageIcon clogo = null;
		// If building the icon throws, the error is shown without exiting, clogo stays null and
		// the creator label is shown without an icon.
		try{ clogo = new ImageIcon("language/"+garvonex.LanguagePack.getString("CreatorLogo")); }catch (Exception e)
		{
			ErrorMessage.makeErrorMessage(garvonex,garvonex.LanguagePack.getString("CreatorLogo"),garvonex.LanguagePack.getString("ErrorTitle"),false);
		}

		// The two credit panels split into two equal cells, logo left and text right, while the
		// MAME panel has no layout manager and needs explicit bounds for its children.
		JPanel
		GARVONEXCredits = new JPanel(new GridLayout(1, 2, 40, 40)),
		MAME = new JPanel(null),
		LanguagePanel = new JPanel(new GridLayout(1, 2, 40, 40));

		GARVONEXCredits.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),"GARVONEX-Credits"));
		MAME.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),"M.A.M.E.-Credits"));
		LanguagePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),garvonex.LanguagePack.getString("RessourceText")+": "+garvonex.LanguagePack.getString("Language")));

		// The logo is right-aligned and the text left-aligned, so both meet at the 40-pixel gap
		// between the grid cells.
		jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel2.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel3.setHorizontalAlignment(SwingConstants.LEFT);

		jLabel4.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel5.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel6.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel7.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel8.setHorizontalAlignment(SwingConstants.CENTER);

		jLabel9.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel10.setHorizontalAlignment(SwingConstants.CENTER);

		JButton exit = new JButton(garvonex.LanguagePack.getString("AboutViewClose"));
		exit.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent e){
		dispose();
		}});

		// Making the pane transparent and read-only lets the MAME message read like a label over
		// the panel background.
		jTextPane1.setFont(new Font("Dialog", Font.BOLD, 12));
		jTextPane1.setOpaque(false);
		jTextPane1.setEditable(false);

		// The blank first and last rows pad the two text lines down towards the middle of the logo
		// cell.
		JPanel t1 = new JPanel(new GridLayout(4,1));
		t1.add(new JLabel(" "));
		t1.add(jLabel2);
		t1.add(jLabel3);
		t1.add(new JLabel(" "));

		GARVONEXCredits.add(jLabel1);
		GARVONEXCredits.add(t1);

		MAME.add(jLabel4);
		MAME.add(jLabel5);
		MAME.add(jLabel6);
		MAME.add(jLabel7);
		MAME.add(jTextPane1);

		JPanel t2 = new JPanel(new GridLayout(2,1));
		t2.add(new JLabel(garvonex.LanguagePack.getString("CreatorText") + " " + garvonex.LanguagePack.getString("Creator"),SwingConstants.LEFT));
		t2.add(new JLabel(garvonex.LanguagePack.getString("CreatorTextE") + " " + garvonex.LanguagePack.getString("CreatorEMail"),SwingConstants.LEFT));

		JLabel clogoLabel = new JLabel("",clogo,SwingConstants.RIGHT);

		LanguagePanel.add(clogoLabel);
		LanguagePanel.add(t2);

		getContentPane().add(GARVONEXCredits);
		getContentPane().add(LanguagePanel);
		getContentPane().add(MAME);
		getContentPane().add(exit);

		/* Größe und Position für Felder */
		int
		w = 750, //Fensterbreite
		w2 = w - 25,
		w3 = w2 - 25,
		h = 690, //Fensterhöhe
		bw = new Double(getToolkit().getScreenSize().getWidth()).intValue(),
		bh = new Double(getToolkit().getScreenSize().getHeight()).intValue();


		// With w = 750, the panels are 725 wide and the MAME children are 700 wide. The panels
		// stack at y 10, 200 and 310 with 10-pixel gaps, and the button sits at y 625.
		GARVONEXCredits.setBounds(new Rectangle(10, 10, w2, 180));
		LanguagePanel.setBounds(new Rectangle(10, 200, w2, 100));
		MAME.setBounds(new Rectangle(10, 310, w2, 305));

		jLabel4.setBounds(new Rectangle(10, 10, w3, 100));
		jLabel5.setBounds(new Rectangle(10, 120, w3, 15));
		jLabel6.setBounds(new Rectangle(10, 145, w3, 15));
		jLabel7.setBounds(new Rectangle(10, 170, w3, 15));
		jTextPane1.setBounds(new Rectangle(15, 195, w3, 150));

		exit.setBounds(new Rectangle(10, 625, w2, 20));
		
		// Centres the window on the screen: on a 1920 by 1080 screen it is placed at x = (1920 -
		// 750) / 2 = 585 and y = (1080 - 690) / 2 = 195.
		setBounds((bw - w) / 2, (bh - h) / 2, w, h);
		setResizable(false);
		setVisible(true);

		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
	}
}

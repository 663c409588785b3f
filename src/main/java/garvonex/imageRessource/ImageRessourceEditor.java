/*
 * Shows a Swing window for browsing, adding and saving named image icons kept in an
 * ImageRessourceFile. The constructor loads that store from the given file, or starts an empty
 * one, and then builds the GUI. Selecting a name in the list shows its icon in the center label.
 * The add and default buttons change the store and then reload the list from its sorted keys. The
 * save button writes the store back to the same file name, and the close button ends the program.
 */
package garvonex.imageRessource;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ImageRessourceEditor extends JFrame {
    /**
     * Shared model that every listener reads and writes; after the constructor it is never null.
     */
    ImageRessourceFile irf = null;
    JList mlist = null;
    JScrollPane list = null;
    JLabel anzeige = new JLabel("",JLabel.CENTER);
    JTextField bez = new JTextField(), path = new JTextField();
    String fileName = null;

    public ImageRessourceEditor(String fileName) {
      this.fileName = fileName;
      irf = ImageRessourceFile.loadRes( fileName ); // lade die Imagefile
      // loadRes swallows every failure and returns null, so a missing or unreadable file also
      // lands here.
      if (irf==null) irf = new ImageRessourceFile(); // keine Datei mit dem namen gefunden, erzeuge neue
      buildGui(); // baue ein GUI
    }

    private void buildGui() {
       mlist = new JList(irf.getList());
       list = new JScrollPane(mlist);
       // The window has a fixed size of 900 by 690 and cannot be resized.
       int w = 900, h = 690;

       int bw = (new Double(getToolkit().getScreenSize().getWidth())).intValue();
       int bh = (new Double(getToolkit().getScreenSize().getHeight())).intValue();

       JPanel p = new JPanel(new BorderLayout(10,10));
       JPanel p1 = new JPanel(new BorderLayout(10,10));
       JPanel p2 = new JPanel(new GridLayout(4,1,10,10));
       JPanel p3 = new JPanel(new BorderLayout(10,10));
       JPanel p3a = new JPanel(new GridLayout(2,1,10,10));
       JPanel p3b = new JPanel(new GridLayout(2,1,10,10));

       JButton add = new JButton("add");
       JButton defaults = new JButton("default");
       JButton save = new JButton("save");
       JButton close = new JButton("close");

       mlist.addListSelectionListener(new ListSelectionListener() {
         public void valueChanged(ListSelectionEvent e) {
            // setListData in the add and default handlers can clear the selection; a cleared
            // selection reports -1 and is skipped here.
            if (mlist.getSelectedIndex()<0) return;
            anzeige.setIcon(irf.getImage((String)mlist.getSelectedValue()));
         }
       });
       add.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
              // Either field empty means nothing is added; a name that already exists is replaced,
              // because setImage puts into a map.
              if ((bez.getText().length()<1)|| (path.getText().length()<1)) return;
              irf.setImage( bez.getText(), path.getText());
              // The list holds the array getList returned, so it must be reloaded after every
              // change to the store.
              mlist.setListData(irf.getList());
            }
       });
       // The "default" button discards every current entry and rebuilds the default set, then
       // reloads the list from the new keys.
       defaults.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
              irf.makeDefaultEntries();
              mlist.setListData(irf.getList());
              mlist.validate();
            }
       });
       save.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
              // Writes to the file name given to the constructor; errors are only printed.
              ImageRessourceFile.saveRes(irf, fileName);
            }
       });
       close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
              // Ends the program at once, without saving.
              System.exit(-1);
            }
       });

       p.add(p3,BorderLayout.NORTH);
       p.add(p1,BorderLayout.WEST);
       p.add(anzeige,BorderLayout.CENTER);
       p1.add(list,BorderLayout.CENTER);
       p1.add(p2,BorderLayout.SOUTH);
       p2.add(add);
       p2.add(defaults);
       p2.add(save);
       p2.add(close);
       p3.add(p3a,BorderLayout.WEST);
       p3.add(p3b,BorderLayout.CENTER);
       p3a.add( new JLabel("Bezeichnung") );
       p3a.add( new JLabel("Pfad") );
       p3b.add( bez );
       p3b.add( path );
       // With no layout manager, the main panel is placed only by the setBounds call below.
       getContentPane().setLayout(null);
       getContentPane().add(p);
       p.setBounds(10,10,w-25,h-55);
       // Centers the window; on a 1920x1080 screen x = (1920-900)/2 = 510 and y = (1080-690)/2 =
       // 195.
       setBounds((bw-w)/2,(bh-h)/2,w,h);
       setResizable(false);
       setVisible(true);
       // The window's own close control does nothing, so only the close button ends the program.
       setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    }


  public static void main(String[] args) {
     // The file name is resolved against the working directory.
     new ImageRessourceEditor( "images.res" );
  }

}

/*
 * Builds one labelled row of a settings dialog, with an editable path field and a browse button,
 * and reports each accepted path as property "path" plus the field number. Pressing Enter, leaving
 * the field with changed text, or picking in the file chooser all go through setText. setText
 * normalises the path, checks that it can be read directly or under the MAME base path, writes the
 * result back and fires the event. The inAction flag stops that sequence from re-entering itself.
 * Hovering over the field shows its description in a shared text pane and restores the pane's old
 * text on exit.
 */
package garvonex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import garvonex.tools.MiAFormularFileFilter;

public class PathContainer
    extends PropertyChangeSupport {

  /**
   * An error dialog raised inside setText can take focus from the field, which fires focusLost;
   * this flag makes such nested calls do nothing.
   */
  boolean inAction = false;
  JTextPane tp = null;
  JPanel container = new JPanel(new BorderLayout(5, 5));
  JTextField jtf = null;
  JButton jb = null;
  GarvoNex garvonex = null;
  /**
   * Appended to "path" in the fired property name, so PathPropertyChangeListener can tell which
   * setting changed.
   */
  int FeldNr = 0;
  String description = "";
  String label = "";
  String saveDesc = "";
  /**
   * The last accepted path: focusLost compares against it, and the chooser opens there.
   */
  String oldPath = "";
  JDialog view = null;
  boolean isFile = false;
  String suffix = "";
  String fileDescription = "";

  public PathContainer(JDialog hview, JTextPane hjtp, GarvoNex hjmame,
                       String hlabel, String hpath, int hFeldNr,
                       String hdescription, Color c, String ButtonLabel,
                       boolean hisFile,
                       String hsuffix, String hfileDescription) {
    // The text pane is the event source that listeners see.
    super(hjtp);
    garvonex = hjmame;
    tp = hjtp;
    isFile = hisFile;
    suffix = hsuffix;
    fileDescription = hfileDescription;
    view = hview;
    FeldNr = hFeldNr;
    description = hdescription;
    label = hlabel;
    oldPath = hpath;

    jtf = new JTextField(hpath);
    // Only the width counts: BorderLayout stretches the WEST, CENTER and EAST parts to the row's
    // height, overriding the 0.
    jtf.setPreferredSize(new Dimension(250, 0));
    jb = new JButton(ButtonLabel);
    jb.setPreferredSize(new Dimension(100, 0));
    jb.setForeground(c);

    JLabel l1 = new JLabel(hlabel);
    l1.setForeground(c);

    l1.setPreferredSize(new Dimension(100, 0));
    container.add(l1, BorderLayout.WEST);
    container.add(jtf, BorderLayout.CENTER);
    container.add(jb, BorderLayout.EAST);

    jtf.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (!inAction) {
          setText(jtf.getText(), true);
        }
      }
    });

    jtf.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        if (!inAction) {
          // Leaving an unchanged field does not re-check the path or show error dialogs again.
          if (!jtf.getText().equals(oldPath)) {
            setText(jtf.getText(), true);
          }
        }
      }
    });

    jb.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        File ff = null;
        if (isFile) {
          // Whether the chooser allows files or directories depends on whether suffix is empty,
          // not on isFile; isFile only picks the title.
          ff = PathContainer.getFileOpenDialog(view, suffix, fileDescription,
                                               oldPath,
                                               label +
                                               "-Datei w\u00e4hlen ...");
        }
        else {
          ff = PathContainer.getFileOpenDialog(view, suffix, fileDescription,
                                               oldPath,
                                               label + "-Pfad w\u00e4hlen ...");
        }

        // A cancelled chooser returns null and leaves the path unchanged.
        if (ff != null) {
          if (!inAction) {
            setText(ff.getAbsolutePath(), true);
          }
        }
      }
    });

    jtf.addMouseListener(new MouseAdapter() {
      public void mouseEntered(MouseEvent e) {
        // Saves the pane's current text so that mouseExited can put it back.
        saveDesc = tp.getText();
        tp.setText(description);
      }

      public void mouseExited(MouseEvent e) {
        tp.setText(saveDesc);
      }
    });

  }

  public void setText(String newText, boolean hanzeigen) {
    if (inAction) {
      return;
    }
    inAction = true;
    // Normalised first, so a directory is checked as "roms/" and a file without a trailing
    // separator.
    String temp = makeFinalPath(newText, isFile);

    // mamePath is joined to each entry as it is, so it needs its own trailing separator; if no
    // entry is readable, the result is "" and the field is cleared.
    temp = testPath(garvonex, view, temp, garvonex.mamePath, hanzeigen);

    jtf.setText(temp);
    oldPath = temp;
    // The old value "_" differs from any real path, so listeners are told even when the path is
    // the same as before.
    firePropertyChange("path" + FeldNr, "_", temp);
    inAction = false;
  }

  public String getText() {
    return jtf.getText();
  }

  public JPanel getContainer() {
    return container;
  }

  public String getDescription() {
    return description;
  }

  public String getLabel() {
    return label;
  }

  /**
   * Directories gain a trailing File.separator and files lose one: on Linux "roms" becomes
   * "roms/" and "cheat.dat/" becomes "cheat.dat".
   */
  public static String makeFinalPath(String input, boolean isFile) {
    if (!isFile && !input.endsWith(File.separator)) {
      input += File.separator;
    }
    else if (isFile && (input.endsWith(File.separator))) {
      // Only one trailing separator is removed: "a//" becomes "a/".
      input = input.substring(0, input.length() - 1);

    }
    return (input);
  }

  /**
   * Treats the input as a directory, so it always ends with a separator.
   */
  public static String makeFinalPath(String input) {
    return (makeFinalPath(input, false));
  }

  /**
   * Input and prefix are both normalised as directories and no dialogs are shown. For a list only
   * the last entry gains the separator: "a;b" becomes "a;b/".
   */
  public static String testPath(GarvoNex garvonex, String input, String pre) {
    // A blank panel serves as the parent for dialogs that are never shown here.
    JPanel temp = new JPanel();
    return (testPath(garvonex, temp, makeFinalPath(input), makeFinalPath(pre), false));
  }

  public static String testPath(GarvoNex garvonex,
                                Component view, String input, String pre,
                                boolean zeige) {
    String jk = "";
    // Entries are split on ";". Each readable entry is kept as it is; otherwise pre plus the entry
    // is tried, and an entry that fails both ways is dropped. Example: with pre "/opt/mame/", an
    // unreadable "roms/" becomes "/opt/mame/roms/" if that path can be read.
    StringTokenizer st = new StringTokenizer(input, ";");
    while (st.hasMoreTokens()) {
      String l = st.nextToken();
      File ff = new File(l);
      // A relative entry is tested against the working directory before the prefix is tried.
      if (!ff.canRead()) {
        // fall back to a path relative to the given prefix
        File ff1 = new File(pre + l);

        if (!ff1.canRead()) {
          if (zeige) {
            JOptionPane.showMessageDialog(view,
                                          garvonex.LanguagePack.getString("ErrorPathIncorrect") + " " +
                                          l,
                                          garvonex.LanguagePack.getString("ErrorTitle"),
                                          JOptionPane.ERROR_MESSAGE);
          }
        }
        else {
          // The ";" goes only between kept entries, so a dropped entry leaves no empty slot.
          if (jk.length() > 0) {
            jk += ";";
          }
          jk += (pre + l);
        }
      }
      else {
        if (jk.length() > 0) {
          jk += ";";
        }
        jk += l;
      }
    }
    return (jk);
  }

  public static File getFileOpenDialog(JDialog parent, String Suffix,
                                       String FileDescription, String lastPath,
                                       String title) {
    JFileChooser chooser = new JFileChooser();
    MiAFormularFileFilter filter = new MiAFormularFileFilter(Suffix,
        FileDescription);
    chooser.setFileFilter(filter);
    chooser.setDialogTitle(title);
    // An empty suffix means only directories can be chosen.
    if (Suffix.equalsIgnoreCase("")) {
      chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    }
    else {
      chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    }
    if (lastPath != null) {
      // If lastPath names a file, JFileChooser opens in that file's parent directory instead.
      chooser.setCurrentDirectory(new File(lastPath));
    }
    // Only approval returns a file; cancel or an error gives null.
    int returnVal = chooser.showOpenDialog(parent);
    if (returnVal == JFileChooser.APPROVE_OPTION) {
      return (chooser.getSelectedFile());
    }
    else {
      return null;
    }

  }
}

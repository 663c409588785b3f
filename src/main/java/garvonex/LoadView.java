/*
 * Shows a centred, fixed-size dialog with a caller-supplied image above a status line. Unlike the
 * info panel it stays hidden after construction, and the first setText call is what shows it. Its
 * cancel button ends the whole JVM rather than just the dialog, and the window's own close button
 * does nothing.
 */
package garvonex;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LoadView
    extends JDialog {

  JLabel statusLabel = new JLabel("", JLabel.CENTER);
  ImageIcon logo = null;

  JLabel jLabel1 = new JLabel(logo, JLabel.CENTER);
  JButton b1 = null;
  GarvoNex garvonex = null;

  public LoadView(ImageIcon himg, GarvoNex hjmame) {
    super(hjmame, hjmame.LanguagePack.getString("LoadViewTitle"));
    garvonex = hjmame;
    logo = himg;

    try {
      init();
    }

    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void init() throws Exception {
    b1 = new JButton(garvonex.LanguagePack.getString("LoadViewCancel"));
    try {
    jLabel1.setIcon(logo);
    }
    catch (Exception e) {
      ErrorMessage.makeErrorMessage(garvonex, garvonex.LanguagePack.getString("ErrorFileNotFound") + " " + logo.getDescription(), garvonex.LanguagePack.getString("ErrorTitle"), false);
    }
    JPanel p1 = new JPanel(new BorderLayout(10, 10));
    JPanel p2 = new JPanel(new BorderLayout(10, 10));
    p1.add(jLabel1, BorderLayout.CENTER);
    p1.add(statusLabel, BorderLayout.SOUTH);
    p2.add(p1, BorderLayout.CENTER);
    p2.add(b1, BorderLayout.SOUTH);

    getContentPane().setLayout(null);
    // With a null layout, p2 is placed only by the setBounds call below.
    getContentPane().add(p2, null);

    int w = 305;
    int h = 375;
    int bw = new Double(getToolkit().getScreenSize().getWidth()).intValue();
    int bh = new Double(getToolkit().getScreenSize().getHeight()).intValue();

    // Centred the same way as the info panel: (screen size minus dialog size) / 2 on each axis.
    setBounds( (bw - w) / 2, (bh - h) / 2, w, h);
    p2.setBounds(10, 10, w - 25, h - 50);
    setResizable(false);
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

    b1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Terminates the whole process with exit status 99; no dialog cleanup runs first.
        System.exit(99);
      }
    });

  }

  public void setText(String newText) {
    // Becoming visible happens here, so the first status update is what opens the dialog.
    setVisible(true);
    statusLabel.setText(newText);
  }
}

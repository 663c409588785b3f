/*
 * Shows a centred, fixed-size dialog with a logo, a caller-supplied info line and a status line,
 * and makes it visible as soon as it is built. After construction the caller hands in the running
 * Process or Thread through setProcess and setThread, and setText updates the status line while
 * that work runs. The cancel button destroys the process, stops or interrupts the thread, and
 * disposes the dialog. The window's own close button does nothing.
 */
package garvonex;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LoadInfoPanel extends JDialog {

  JLabel statusLabel = new JLabel("", JLabel.CENTER);
  JLabel infoLabel = new JLabel("", JLabel.CENTER);
  ImageIcon logo = null;

  /**
   * Built while logo is still null, so the label starts without an icon; init sets the icon once
   * the logo has been loaded.
   */
  JLabel jLabel1 = new JLabel(logo, JLabel.CENTER);
  JButton b1 = null;
  java.lang.Process p = null;
  Thread t = null;
  GarvoNex garvonex = null;

  public LoadInfoPanel(GarvoNex hjmame, String Ttitle, String Itext) {
    super(hjmame, Ttitle);
    garvonex = hjmame;

    try {
      infoLabel.setText(Itext);
      init();
    }

    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Until this is called, cancel skips the process and only disposes the dialog; calling it after
   * the dialog is shown is fine because the button reads the field on each click.
   */
  public void setProcess(java.lang.Process hp) {
    p = hp;
  }

  public void setThread(Thread ht) {
    t = ht;
  }

  private void init() throws Exception {
    b1 = new JButton(garvonex.LanguagePack.getString("LoadInfoCancel"));
    try {
      logo = garvonex.resImagesRessources.getImage("logo");
      jLabel1.setIcon(logo);
    }
    catch (Exception e) {
      ErrorMessage.makeErrorMessage(garvonex, garvonex.LanguagePack.getString("ErrorFileNotFound") + " logo", garvonex.LanguagePack.getString("ErrorTitle"), false);
    }

    JPanel backt1 = new JPanel(new GridLayout(2, 1));
    backt1.add(infoLabel);
    backt1.add(statusLabel);
    JPanel backt2 = new JPanel(new BorderLayout(10, 10));
    backt2.add(jLabel1, BorderLayout.CENTER);
    backt2.add(backt1, BorderLayout.SOUTH);
    JPanel background = new JPanel(new BorderLayout(10, 10));
    background.add(backt2, BorderLayout.CENTER);
    background.add(b1, BorderLayout.SOUTH);

    // With a null layout, the background panel gets its size and place only from the setBounds
    // call further down.
    getContentPane().setLayout(null);
    getContentPane().add(background);

    int w = 305;
    int h = 375;
    int bw = new Double(getToolkit().getScreenSize().getWidth()).intValue();
    int bh = new Double(getToolkit().getScreenSize().getHeight()).intValue();

    // Centres the dialog on the screen; on a 1920x1080 screen it lands at x=(1920-305)/2=807 and
    // y=(1080-375)/2=352.
    setBounds( (bw - w) / 2, (bh - h) / 2, w, h);
    // Insets the content 10 px, giving 280x325, which leaves room for the window frame inside the
    // 305x375 bounds.
    background.setBounds(10, 10, w - 25, h - 50);
    setResizable(false);

    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

    b1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (p != null) {
          p.destroy();
        }
        if (t != null) {
          // Newer runtimes refuse stop; the thread is then interrupted.
          try { t.stop(); } catch (UnsupportedOperationException ue) { t.interrupt(); }
        }
        dispose();
      }
    });
    // Shown as the last step of init, so the constructor returns with the dialog already on
    // screen.
    setVisible(true);
  }

  public void setText(String newText) {
    statusLabel.setText(newText);
  }
}

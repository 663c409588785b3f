/*
 * Checks ROM sets either by running the emulator with -verifysets for one game or by reading saved
 * verify output from a file, then parses each result line into a game name and a status. Outside
 * single-file mode the names are sorted into four sets: good, bad, best available and corrupt (zip
 * errors). In single-file mode each result gets its own message box instead, and a corrupt zip may
 * be deleted at once. makeView then shows one tab per set with names and counts; the bad and
 * corrupt tabs have buttons that delete those zips. Fill the sets before makeView, because the
 * lists copy them when built.
 */
package garvonex.tools;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.WindowConstants;

import garvonex.ErrorMessage;
import garvonex.GarvoNex;

public class VerifyRomSets extends JDialog
{
    /**
     * Filled by recordEntry outside single-file mode; TreeSet keeps the names sorted for the lists
     * and drops duplicates, so a game reported twice appears once.
     */
    public TreeSet good = new TreeSet();
    public TreeSet bad = new TreeSet();
    public TreeSet corrupt = new TreeSet();
    public TreeSet bestavailable = new TreeSet();

    JTextPane tp1 = new JTextPane();

    GarvoNex garvonex = null;
    int verarbeiteteRoms = 0;

    public VerifyRomSets(GarvoNex garvonex)
    {
        // The dialog belongs to the main window and takes its title from the language pack; the
        // constructor builds no view, that is left to makeView.
        super(garvonex, garvonex.LanguagePack.getString("VRSetTitle"));
        this.garvonex = garvonex;
    }

    public void makeView()
    {
        initView();
    }
    private void initView()
    {
        // The window's close button does nothing; only the Close button disposes the dialog.
        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        int w = 500;
        int h = 500;
        // Centres the 500x500 dialog, e.g. a 1920x1080 screen gives x = (1920-500)/2 = 710 and y =
        // (1080-500)/2 = 290.
        int bw = new Double(this.getToolkit().getScreenSize().getWidth()).intValue();
        int bh = new Double(this.getToolkit().getScreenSize().getHeight()).intValue();
        this.setBounds((bw - w) / 2, (bh - h) / 2, w, h);

        JPanel background = new JPanel(new BorderLayout(10, 10));

        JTabbedPane jtp = new JTabbedPane(JTabbedPane.TOP);
        JPanel tab1 = new JPanel(new BorderLayout(10, 10));
        JPanel tab2 = new JPanel(new BorderLayout(10, 10));
        JPanel tab3 = new JPanel(new BorderLayout(10, 10));
        JPanel tab4 = new JPanel(new BorderLayout(10, 10));

        // Each list gets an array copy of its set taken now, so names added to the sets later do
        // not show up in it.
        JList l1 = new JList(this.good.toArray());
        JList l2 = new JList(this.bad.toArray());
        JList l3 = new JList(this.bestavailable.toArray());
        JList l4 = new JList(this.corrupt.toArray());

        l1.setBackground(this.getBackground());
        l2.setBackground(this.getBackground());
        l3.setBackground(this.getBackground());
        l4.setBackground(this.getBackground());

        JScrollPane j1 = new JScrollPane(l1);
        JScrollPane j2 = new JScrollPane(l2);
        JScrollPane j3 = new JScrollPane(l3);
        JScrollPane j4 = new JScrollPane(l4);

        j1.setBorder(BorderFactory.createEtchedBorder());
        j2.setBorder(BorderFactory.createEtchedBorder());
        j3.setBorder(BorderFactory.createEtchedBorder());
        j4.setBorder(BorderFactory.createEtchedBorder());

        JTextPane tp2 = new JTextPane();
        JTextPane tp3 = new JTextPane();
        JTextPane tp4 = new JTextPane();
        tp1.setOpaque(false);
        tp2.setOpaque(false);
        tp3.setOpaque(false);
        tp4.setOpaque(false);

        tp1.setBorder(BorderFactory.createEtchedBorder());
        tp2.setBorder(BorderFactory.createEtchedBorder());
        tp3.setBorder(BorderFactory.createEtchedBorder());
        tp4.setBorder(BorderFactory.createEtchedBorder());

        tp1.setEditable(false);
        tp2.setEditable(false);
        tp3.setEditable(false);
        tp4.setEditable(false);

        // Each header is a description plus the list size, e.g. 12 good names end the first header
        // in " 12".
        tp1.setText(garvonex.LanguagePack.getString("VRSGood2") + "\n" + garvonex.LanguagePack.getString("VRSTotalRomsInHere") + " " + l1.getModel().getSize());
        tp2.setText(garvonex.LanguagePack.getString("VRSBad2") + "\n" + garvonex.LanguagePack.getString("VRSTotalRomsInHere") + " " + l2.getModel().getSize());
        tp3.setText(garvonex.LanguagePack.getString("VRSAvailable2") + "\n" + garvonex.LanguagePack.getString("VRSTotalRomsInHere") + " " + l3.getModel().getSize());
        tp4.setText(garvonex.LanguagePack.getString("VRSCorrupt2") + "\n" + garvonex.LanguagePack.getString("VRSTotalRomsInHere") + " " + l4.getModel().getSize());

        // b1 deletes corrupt zips and sits on the corrupt tab, b3 deletes bad zips on the bad tab,
        // and b2 closes the dialog.
        JButton b1 = new JButton(garvonex.LanguagePack.getString("VRSCorruptDel2"));
        JButton b2 = new JButton(garvonex.LanguagePack.getString("VRClose"));
        JButton b3 = new JButton(garvonex.LanguagePack.getString("VRSBadDel2"));

        tab1.add(tp1, BorderLayout.NORTH);
        tab1.add(j1, BorderLayout.CENTER);

        tab2.add(tp2, BorderLayout.NORTH);
        tab2.add(j2, BorderLayout.CENTER);
        tab2.add(b3, BorderLayout.SOUTH);

        tab3.add(tp3, BorderLayout.NORTH);
        tab3.add(j3, BorderLayout.CENTER);

        tab4.add(tp4, BorderLayout.NORTH);
        tab4.add(j4, BorderLayout.CENTER);
        tab4.add(b1, BorderLayout.SOUTH);

        jtp.addTab(garvonex.LanguagePack.getString("VRSGoodT"), tab1);
        jtp.addTab(garvonex.LanguagePack.getString("VRSBadT"), tab2);
        jtp.addTab(garvonex.LanguagePack.getString("VRSAvailableT"), tab3);
        jtp.addTab(garvonex.LanguagePack.getString("VRSCorruptT"), tab4);

        // The content pane has a null layout, so background is placed by explicit bounds: (10, 10)
        // and 473x450 for the 500x500 dialog; turning resizing off keeps those bounds fitting.
        background.setBounds(10, 10, w - 27, h - 50);
        background.add(jtp, BorderLayout.CENTER);
        background.add(b2, BorderLayout.SOUTH);
        this.getContentPane().setLayout(null);
        this.getContentPane().add(background);
        this.setResizable(false);
        // The dialog is non-modal, as the constructor sets no modality, so setVisible returns and
        // the listeners below still get attached; a modal dialog would block here before its
        // buttons had actions.
        this.setVisible(true);

        b2.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                dispose();
            }
        });
        b1.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                Object[] Buttons =
                {
                    garvonex.LanguagePack.getString("VRSCorruptYes"), garvonex.LanguagePack.getString("VRSCorruptNo")
                };
                // showOptionDialog returns the index of the chosen button, 0 for the first (yes)
                // button; closing the box returns -1, so nothing is deleted.
                int z =
                    JOptionPane.showOptionDialog(
                        VerifyRomSets.this,
                        garvonex.LanguagePack.getString("VRSCorruptDel2"),
                        garvonex.LanguagePack.getString("VRSetTitle"),
                        JOptionPane.DEFAULT_OPTION,
                        JOptionPane.QUESTION_MESSAGE,
                        null,
                        Buttons,
                        Buttons[0]);
                if (z == 0)
                {
                    // Each name becomes mameRomPath + name + ".zip", e.g. "roms/" + "abc" gives
                    // "roms/abc.zip", so the ROM path must end in a separator. The set and list
                    // are left unchanged after deleting.
                    Iterator i = corrupt.iterator();
                    while (i.hasNext())
                    {
                        File f = new File(garvonex.mameRomPath + i.next() + ".zip");
                        // A missing file fails canRead, so it gets the not-readable-or-writable
                        // message rather than the failed-delete one; every failure shows its own
                        // box and the loop goes on.
                        if (f.canRead() && f.canWrite())
                        {
                            if (!f.delete())
                            { // oops could not be deleted
                                JOptionPane.showMessageDialog(
                                    VerifyRomSets.this,
                                    garvonex.LanguagePack.getString("VRSCorruptDelMissed") + "\n" + f.getAbsolutePath(),
                                    garvonex.LanguagePack.getString("VRSetTitle"),
                                    JOptionPane.ERROR_MESSAGE);
                            }
                        }
                        else
                        { // oops not writeable
                            JOptionPane.showMessageDialog(
                                VerifyRomSets.this,
                                garvonex.LanguagePack.getString("ErrorFileNotRW") + " " + f.getAbsolutePath(),
                                garvonex.LanguagePack.getString("VRSetTitle"),
                                JOptionPane.ERROR_MESSAGE);
                        }
                    }
                }
            }
        });
        // Same steps as the corrupt tab's button, but over the bad set and with the bad-set
        // failure text.
        b3.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                Object[] Buttons =
                {
                    garvonex.LanguagePack.getString("VRSCorruptYes"), garvonex.LanguagePack.getString("VRSCorruptNo")
                };
                int z =
                    JOptionPane.showOptionDialog(
                        VerifyRomSets.this,
                        garvonex.LanguagePack.getString("VRSBadDel2"),
                        garvonex.LanguagePack.getString("VRSetTitle"),
                        JOptionPane.DEFAULT_OPTION,
                        JOptionPane.QUESTION_MESSAGE,
                        null,
                        Buttons,
                        Buttons[0]);
                if (z == 0)
                {
                    Iterator i = bad.iterator();
                    while (i.hasNext())
                    {
                        File f = new File(garvonex.mameRomPath + i.next() + ".zip");
                        if (f.canRead() && f.canWrite())
                        {
                            if (!f.delete())
                            { // oops could not be deleted
                                JOptionPane.showMessageDialog(
                                    VerifyRomSets.this,
                                    garvonex.LanguagePack.getString("VRSBadDelMissed") + "\n" + f.getAbsolutePath(),
                                    garvonex.LanguagePack.getString("VRSetTitle"),
                                    JOptionPane.ERROR_MESSAGE);
                            }
                        }
                        else
                        { // oops not writeable
                            JOptionPane.showMessageDialog(
                                VerifyRomSets.this,
                                garvonex.LanguagePack.getString("ErrorFileNotRW") + " " + f.getAbsolutePath(),
                                garvonex.LanguagePack.getString("VRSetTitle"),
                                JOptionPane.ERROR_MESSAGE);
                        }
                    }
                }
            }
        });
    }
    /**
     * Parses saved verify output from a file, always outside single-file mode, so every result
     * goes into the sets. Returns false if the file can't be read or if opening, reading or
     * closing throws; otherwise it passes on the result of readResults.
     */
    public boolean testRomFile(String verifyFilePath)
    {
        boolean singleFile = false;
        File f = new File(verifyFilePath);
        if (f.canRead())
        { // Liest die entsprechende ROM-Datei aus und zeigt das Ergebnis an
            try
            {
                BufferedReader br = new BufferedReader(new FileReader(verifyFilePath));
                // readResults catches and reports its own exceptions, so the catch below is
                // reached by failures in opening or closing the file.
                boolean ok = readResults(br, singleFile);
                br.close();
                return ok;
            }
            catch (Exception e)
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }
    /**
     * Example: mameRomPath "roms/" and gameName "abc" give the words <mamePath><mameExe>
     * -verifysets -rp roms abc. The last character of the ROM path is cut, so the path must not be
     * empty. Otherwise substring throws here, outside the try.
     */
    public boolean testRomSet(String gameName, boolean singleFile)
    {
        // Passing separate words keeps a path containing spaces as one argument; param2 joins them
        // only for the error message.
        String[] param =
            { garvonex.mamePath + garvonex.mameExe, "-verifysets", "-rp",
                garvonex.mameRomPath.substring(0, garvonex.mameRomPath.length() - 1), gameName };
        String param2 = garvonex.mamePath + garvonex.mameExe + " -verifysets -rp " + param[3] + " " + gameName;
        Process p = null;
        try
        {
            // exec throws when the executable can't be started, e.g. with a wrong path; the user
            // then sees the full command line and false is returned.
            p = Runtime.getRuntime().exec(param);
        }
        catch (Exception e)
        {
            ErrorMessage.makeErrorMessage(
                garvonex,
                garvonex.LanguagePack.getString("VRMissingFile") + " " + param2,
                garvonex.LanguagePack.getString("ErrorTitle"),
                true);
            return false;
        }
        // Only standard output is parsed; the call returns once the process closes it, or sooner
        // in single-file mode on the first zip error.
        return readResults(new BufferedReader(new InputStreamReader(p.getInputStream())), singleFile);
    }
    /**
     * Reads result lines until end of stream and returns true, or returns true at the first zip
     * error in single-file mode. Any exception, e.g. from a short name, is shown in an error box
     * and gives false. The reader is not closed here.
     */
    private boolean readResults(BufferedReader br, boolean singleFile)
    { // readResult liest den aktuellen Eingabeprozess aus
        String inLine = "";
        try
        {
            while ((inLine = br.readLine()) != null)
            {
                inLine = inLine.trim();
                if (inLine.startsWith("Error in zipfile"))
                { // nur der Dateiname hinter dem letzten "/" wird gebraucht
                    // Example: "Error in zipfile /mame/roms/abc.zip" gives "abc.zip" behind the
                    // last slash, and cutting the last four characters (".zip") gives "abc".
                    // Lines with no slash are ignored.
                    StringTokenizer st = new StringTokenizer(inLine, "/");
                    if (st.countTokens() >= 2)
                    {
                        String k = inLine.substring(inLine.lastIndexOf("/") + 1); // der hat den Namen
                        // A file name shorter than four characters makes substring throw, which
                        // lands in the catch below and ends parsing with false.
                        recordEntry(k.substring(0, k.length() - 4), "Error", singleFile);
                        // In single-file mode the first zip error ends parsing and the rest of the
                        // output is not read.
                        if (singleFile)
                        {
                            return true;
                        }
                    }
                }
                else if (inLine.startsWith("romset "))
                {
                    // der Name ist das zweite Token, der Status das letzte
                    StringTokenizer st = new StringTokenizer(inLine, " ");
                    // Only 4, 5 or 6 tokens are handled, and the tokens between the second and the
                    // last are skipped. E.g. "romset abc x good" gives name abc and status good,
                    // and "romset abc x y bad" gives abc and bad; lines with other counts are
                    // ignored.
                    if (st.countTokens() == 4)
                    {
                        st.nextToken();
                        String aktname = st.nextToken();
                        st.nextToken();
                        String status = st.nextToken();
                        recordEntry(aktname, status, singleFile);
                    }
                    else if (st.countTokens() == 5)
                    {
                        st.nextToken();
                        String aktname = st.nextToken();
                        st.nextToken();
                        st.nextToken();
                        String status = st.nextToken();
                        recordEntry(aktname, status, singleFile);
                    }
                    else if (st.countTokens() == 6)
                    {
                        st.nextToken();
                        String aktname = st.nextToken();
                        st.nextToken();
                        st.nextToken();
                        st.nextToken();
                        String status = st.nextToken();
                        recordEntry(aktname, status, singleFile);
                    }
                }
            }
            return true;
        }
        catch (Exception e)
        {
            ErrorMessage.makeErrorMessage(garvonex, e.toString(), garvonex.LanguagePack.getString("ErrorTitle"), false);
            return false;
        }
    }
    /**
     * Maps a status word, case-insensitively, to a set and, in single-file mode, to a message box.
     * good, bad and available add the name to a set outside single-file mode. Error adds it to
     * corrupt or, in single-file mode, asks whether to delete the zip. A status matching none of
     * these is put in no set.
     */
    private void recordEntry(String aktname, String status, boolean singleFile)
    {
        String mstatus = null;
        String message = null;
        if (status.equalsIgnoreCase("good"))
        {
            mstatus = garvonex.LanguagePack.getString("VRSGoodT");
            message = garvonex.LanguagePack.getString("VRSGood");
            if (!singleFile)
            {
                good.add(aktname);
            }
        }
        else if (status.equalsIgnoreCase("bad"))
        {
            mstatus = garvonex.LanguagePack.getString("VRSBadT");
            message = garvonex.LanguagePack.getString("VRSBad");
            if (!singleFile)
            {
                bad.add(aktname);
            }
        }
        else if (status.equalsIgnoreCase("available"))
        {
            mstatus = garvonex.LanguagePack.getString("VRSAvailableT");
            message = garvonex.LanguagePack.getString("VRSAvailable");
            if (!singleFile)
            {
                bestavailable.add(aktname);
            }
        }
        // This is a separate if rather than part of the chain above, but the statuses are
        // distinct, so at most one branch matches; its else runs for good, bad, available and
        // unknown statuses alike.
        if (status.equalsIgnoreCase("Error"))
        {
            mstatus = garvonex.LanguagePack.getString("VRSCorruptT");
            message = garvonex.LanguagePack.getString("VRSCorrupt");
            if (!singleFile)
            { // im singleFile Mode Modal implementiert...
                corrupt.add(aktname);
            }
            else
            {
                // E.g. name abc gives three lines: the ROM-file label and abc, the status label
                // and the corrupt title, then the corrupt text.
                String totalMessage =
                    garvonex.LanguagePack.getString("VRRomFile")
                        + ": "
                        + aktname
                        + "\n"
                        + garvonex.LanguagePack.getString("VRStatus")
                        + ": "
                        + mstatus
                        + "\n"
                        + message;
                Object[] Buttons =
                {
                    garvonex.LanguagePack.getString("VRSCorruptYes"), garvonex.LanguagePack.getString("VRSCorruptNo")
                };
                // Answering with the first (yes) button returns 0 and deletes mameRomPath + name +
                // ".zip"; any other answer keeps the file.
                int z =
                    JOptionPane.showOptionDialog(
                        VerifyRomSets.this,
                        totalMessage,
                        garvonex.LanguagePack.getString("VRSetTitle"),
                        JOptionPane.DEFAULT_OPTION,
                        JOptionPane.QUESTION_MESSAGE,
                        null,
                        Buttons,
                        Buttons[0]);
                if (z == 0)
                {
                    File f = new File(garvonex.mameRomPath + aktname + ".zip");
                    // Because of &&, a file that can't be read, including a missing one, is
                    // neither deleted nor reported; only a readable file whose delete fails shows
                    // the error.
                    if (f.canRead() && (!f.delete()))
                    {
                        JOptionPane.showMessageDialog(
                            VerifyRomSets.this,
                            garvonex.LanguagePack.getString("VRSCorruptDelMissed"),
                            garvonex.LanguagePack.getString("VRSetTitle"),
                            JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        }
        else
        {
            String totalMessage =
                garvonex.LanguagePack.getString("VRRomFile")
                    + ": "
                    + aktname
                    + "\n"
                    + garvonex.LanguagePack.getString("VRStatus")
                    + ": "
                    + mstatus
                    + "\n"
                    + message;
            // Outside single-file mode nothing is shown here; the results wait in the sets for
            // makeView.
            if (singleFile)
            {
                JOptionPane.showMessageDialog(
                    VerifyRomSets.this, totalMessage, garvonex.LanguagePack.getString("VRSetTitle"), JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }
}

/*
 * Collects game data by running the MAME executable twice and then reading catver.ini. The first
 * pass, "-listfull", gives each game's short and full name and whether its zip exists in the rom
 * path. The second pass, "-listgames", gives year and manufacturer, matched to a short name
 * through FullnameName. The third pass reads a category for each short name. The constructor runs
 * all of this, and a failure to start or read MAME ends the process with exit code 1.
 */
package garvonex.importMame;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.StringTokenizer;
import java.util.TreeMap;

import javax.swing.ImageIcon;

/**
 * Diese Klasse erhält alle MAME-Informationen
 */

public class importMame2 {

    /**
     * Holds the placeholder " " until the -listgames pass finds a matching full name.
     */
    public TreeMap NameDetails1 = new TreeMap(); // ShortName -> Year
    public TreeMap NameDetails2 = new TreeMap(); // ShortName -> Manufacturer
    public TreeMap NameKategorie = new TreeMap(); // ShortName -> Kategorie
    public TreeMap NameAvailable = new TreeMap(); // ShortName -> Icon (installiert oder nicht)
    /**
     * Full names are the key, so if two games share a full name only the last short name is kept.
     */
    public TreeMap FullnameName = new TreeMap(); // Fullname -> ShortName

    private PrintWriter writer;

    private String version = "M.A.M.E";
    private int totalInMame = 0;
    private int totalInstalled = 0;

    private ImageIcon goodIcon = new ImageIcon("good.gif");
    private ImageIcon badIcon = new ImageIcon("bad.gif");

    /**
     * Konstruktor
     */

    public importMame2( String mamePath, String mameRomPath ) {
        // The boolean result is discarded; the maps are filled once the constructor returns.
        importGames(mamePath, mameRomPath);
    }

    /**
     * Importiert die Namen der Spiele aus MAME
     *
     * @param mamePath Kompletter Pfad zu mame.exe
     * @param mameRomPath Kompletter Pfad zu den Spielen
     */

    public boolean importGames( String mamePath, String mameRomPath ) {
            // Vorbereitungsarbeiten
            try {
                goodIcon = new ImageIcon("good.gif");
            } catch (Exception e) {
               System.out.println("--> GARVONEX-Dateien konnten nicht geladen werden ... good.gif"); System.exit(1);;
            }
            try {
                badIcon = new ImageIcon("bad.gif");
            } catch (Exception e) {
               System.out.println("--> GARVONEX-Dateien konnten nicht geladen werden ... bad.gif"); System.exit(1);;
            }
            // Informationen holen
            String param = " -listfull";
            Process p = null;
            try {
                // The argument is trimmed to "-listfull"; the leading space shows up only in the
                // error message.
                p = Runtime.getRuntime().exec(new String[]{mamePath, param.trim()});
            } catch (Exception e) { System.out.println("--> MAME-Daten konnten nicht geladen werden ... Befehl: "+mamePath+param); System.exit(1);; }
            BufferedReader br = null;
            String inLine = "";
            try {
                br = new BufferedReader(new InputStreamReader(p.getInputStream()));
                while((inLine = br.readLine()) != null ) {
                    // Lines beginning with "Name:" are the header and are not counted.
                    if (!inLine.startsWith("Name:"))  {
                      totalInMame++;
                      // Example: for the line pacman    "Pac-Man" the short name is the first 8
                      // chars trimmed, "pacman", and the full name runs from index 11 to before
                      // the last char, "Pac-Man"; a line too short for this throws and ends the
                      // process.
                      String t1 = inLine.substring(0,8).trim();
                      String t2 = inLine.substring(11,(inLine.length()-1));
                      FullnameName.put(t2,t1);
                      NameDetails1.put(t1," ");
                      NameDetails2.put(t1," ");
                      // mameRomPath is joined directly with the name, so it must end with a path
                      // separator.
                      if ( isReadable(mameRomPath+t1+".zip")) {
                         NameAvailable.put(t1,goodIcon);
                         totalInstalled++;
                      } else {
                         NameAvailable.put(t1,badIcon);
                      }
                   }
                   inLine = "";
                }
            } catch (Exception e) { System.out.println("--> MAME-Daten konnten nicht geladen werden ... Befehl: "+mamePath+param); System.exit(1);; }
            // Informationen holen
            try {
                param = " -listgames";
                p = Runtime.getRuntime().exec(new String[]{mamePath, param.trim()});
                br = new BufferedReader(new InputStreamReader(p.getInputStream()));
                inLine = "";
                while((inLine = br.readLine()) != null ) {
                    // Expected layout: a 4-character year, one separator, a 37-column manufacturer
                    // field, then the full name: 42 characters at least. Shorter lines are skipped.
                    if (inLine.length()>=42) {
                      String year = inLine.substring(0,4);
                      String manufacturer = null;
                      String fullname = null;

                      // Drops the year and its separator, so the manufacturer field now occupies
                      // columns 0 to 36.
                      inLine = inLine.substring(5,inLine.length());

                      // A space in column 36 means the manufacturer fit in its field and the full
                      // name starts at column 37. Otherwise the manufacturer ran over, and the
                      // text up to the next ")" is added to it, e.g. a remainder "co) Pac-Man"
                      // adds "co)" and leaves "Pac-Man".
                      if (inLine.substring(36,37).equals(" ")) {
                        manufacturer = inLine.substring(0,37).trim();
                        fullname = inLine.substring(37,inLine.length()).trim();
                      } else {
                        manufacturer = inLine.substring(0,37).trim();
                        inLine = inLine.substring(37,inLine.length());
                        StringTokenizer st = new StringTokenizer(inLine,")");
                        // With no text after the ")" the full name stays null and the line is
                        // ignored.
                        if (st.countTokens()>=2) {
                            String m2 = st.nextToken();
                            manufacturer = manufacturer+m2+")";
                            fullname = inLine.substring(m2.length()+1,inLine.length()).trim();
                        }
                      }
                      if (fullname!=null) {
                        // Full names that -listfull did not report are ignored, so details are
                        // only set for games that are already known.
                        if (FullnameName.containsKey(fullname)) {
                            String shortname = (String)FullnameName.get(fullname);
                            NameDetails1.put(shortname,year);
                            NameDetails2.put(shortname,manufacturer);
                        }
                      }
                    }
                inLine = "";
                }
            } catch (Exception e) { System.out.println("--> MAME-Daten konnten nicht geladen werden ... Befehl: "+mamePath+param); System.exit(1);; }

            // lese catver.ini bis zum Abschnitt [VerAdded] ein und packe es in eine TreeMap

            try {
              String catverInI = "catver.ini";
              // A missing catver.ini is not an error: its name is printed, the categories stay
              // empty, and the method still returns true.
              if (isReadable(catverInI)) {
                  try {
                    BufferedReader bb = new BufferedReader(new FileReader(catverInI));
                    inLine = null;
                    while( (inLine = bb.readLine())!=null ) {

                      // Reading stops at the [VerAdded] section; comment lines and other section
                      // headers are skipped.
                      if (inLine.startsWith("[VerAdded]")) break;
                      if ((inLine.startsWith(";"))||(inLine.startsWith("["))) continue;

                      StringTokenizer st = new StringTokenizer(inLine,"=");
                      // Only lines with exactly two non-empty parts count, e.g. "a=b"; both "a="
                      // and "a=b=c" are skipped.
                      if (st.countTokens()==2) NameKategorie.put(st.nextToken(),st.nextToken());
                    }
                    bb.close();
                    inLine = "";
                 } catch (Exception e) { System.out.println(e); }
              } else { System.out.println(catverInI); }
              return true;
            } catch (Exception e) { System.out.println("GARVONEX: Beim Importieren der MAME-Daten sind Fehler aufgetreten."); return false; }
    }

    /* Hilfsfunktionen */

   	/**
     * <P>Grösse des Models</P>
     */

 	  public int getSize() { return FullnameName.size(); }

     /**
      * <P>Gibt die Versionsnummer wieder</P>
      */

     public String getMameVersion() { return version; }

     /**
      * <P>Gibt die totale Anzahl Programme die als unterstuetzt aufgelistet sind</P>
      */

     public int getTotalGamesInMame() { return totalInMame; }

     /**
      * <P>Gibt die totale Anzahl Programme, die lokal installiert sind, wieder.</P>
      */

     public int getTotalGamesInstalled() { return totalInstalled; }

     /**
      * <P>Inspiziert ob eine bestimmte Datei existiert und lesbar ist</P>
      */

     private boolean isReadable(String fileName) {
        File f = new File(fileName);
        // Returns false both when the file is missing and when it cannot be read.
        return f.canRead();
     }

}

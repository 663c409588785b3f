package garvonex.importMame;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.AbstractListModel;
import javax.swing.event.ListDataListener;

/**
 * Diese Klasse erhält alle MAME-Informationen
 */

public class importMame extends AbstractListModel {
    /**
     * Maps full (display) name to short name, for installed games only. A repeated full name keeps
     * the last short name, yet it still counts in totalInstalled.
     */
    private TreeMap fullNames = new TreeMap();
    private TreeMap games = new TreeMap();
    private TreeMap installed = new TreeMap(); // Irrelevant
    private PrintWriter writer;
    private ListDataListener listener = null;
    /**
     * fileNames stays 4000 long. More than 4000 installed games makes importGames fail and return
     * false.
     */
    private Object[] fileNames = new Object[4000];
    private Object[] displayNames = new Object[4000];
    private String version = "M.A.M.E";
    private int totalInMame = 0;
    private int totalInstalled = 0;
    private boolean loaded = false;

    public importMame( String mamePath, String mameRomPath ) {
       // The result is ignored. After a failure both arrays are null, so getElementAt gives null
       // for every index.
       if (importGames(mamePath, mameRomPath)==false) {
       }
    }

    /**
     * <P>Informiert alle ListDataListener ueber geanderte Daten</P>
     */

    public void updateListeners() {
       // Reports the whole range as newly added, whatever was there before.
       fireIntervalAdded(this,0,fullNames.size()-1);
    }

    /**
     * <P>Uebernimmt die Namen der Spiele aus MAME</P>
     * @param mamePath Kompletter Pfad zu mame.exe
     * @param mameRomPath Kompletter Pfad zu den Spielen
     */

    public boolean importGames( String mamePath, String mameRomPath ) {
       try {
         String param = "-listfull";
         Process p = Runtime.getRuntime().exec(new String[]{mamePath, param});
         BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
         String inLine = "";
         while((inLine = br.readLine()) != null ) {
            // Lines starting with "Name:" are skipped. The short name is taken from the first 8
            // columns. The full name runs from column 11 up to, but not including, the last
            // character. For `puckman   "PuckMan"` this gives "puckman" and "PuckMan". Any shorter
            // line throws and fails the whole import.
            if (!inLine.startsWith("Name:"))  {
              totalInMame++;
              String t1 = inLine.substring(0,8).trim();
              String t2 = inLine.substring(11,(inLine.length()-1));
              // A game counts as installed when <romPath><shortname>.zip is readable, so
              // mameRomPath must end with a separator.
              if ( isReadable(mameRomPath+t1+".zip")) {
                 fullNames.put(t2,t1);
                 totalInstalled++;
              }
           }
           inLine = "";
         }
         // Sortiert die Displaynamen und ordnet die Filenamen in derselben Reihenfolge zu
         displayNames = (new TreeSet( fullNames.keySet())).toArray();
         for (int i=0;i<displayNames.length;i++) {
            fileNames[i] = fullNames.get(displayNames[i]);
         }
         return true;
      } catch (Exception e) {
         System.out.println(e); fileNames = null; displayNames = null; return false;
      }
    }

   	/**
     * <P>Grösse des Models</P>
     */

 	  public int getSize() { return fullNames.size(); }

    /**
     * <P>Inspiziert ein String auf eine Substring und gibt die Position nach der Substring</P>
     * @param searchMe Die Zeichenkette in der gesucht wird
     * @param substring Die Zeichenkette die gesucht wird
     */

    private int indexOfString(String searchMe, String substring) {
      // Returns the index just after the first match, or -1 if there is none. For example,
      // ("abcde","cd") gives 4, and an empty substring gives 0.
      boolean foundIt = false;
      int max = searchMe.length() - substring.length();
      int zz = -1;
      outer: for (int i = 0; i <=max; i++) {
         int n = substring.length();
         int j = i;
         int k = 0;
         while (n-- != 0) {
            if (searchMe.charAt(j++)!= substring.charAt(k++)) continue outer;
         }
         foundIt = true; zz = j;
         break;
      }
      return zz;
    }

    /**
     * @param   Index  die anzufragende Zeile.
     * @return  den Wert an der angegebenen Zeile.
     */
 	  public Object getElementAt(int Index) {
 	    // Gives null for an index out of range or after a failed import.
 	    try { return displayNames[Index];
 	    } catch (Exception e) { return null; }
 	  }

 	  public Object getFileElementAt(int Index) {
 	    try { return fileNames[Index];
 	    } catch (Exception e) { return null; }
 	  }

    /**
     * <P>Gibt die Versionsnummer wieder</P>
     */

     public String getMameVersion() { return version; }

     /**
      * <P>Gibt die totale Anzahl Programme die als unterstuetzt aufgelistet sind</P>
     */

     public int getTotalGamesInMame() { return totalInMame; }

     /**
      * <P>Gibt die Anzahl der in der Liste gezeigten Programme wieder.</P>
     */

     public int getTotalGamesShowed() { return getSize(); }

     /**
      * <P>Gibt die totale Anzahl Programme, die lokal installiert sind, wieder.</P>
     */

     public int getTotalGamesInstalled() { return totalInstalled; }

     /**
      * <P>Inspiziert ob eine bestimmte Datei existiert und lesbar ist</P>
      */

     private boolean isReadable(String fileName) {
        File f = new File(fileName);
        return f.canRead();
     }

}

/*
 * Keeps named ImageIcon objects in a sorted map and persists the whole object with Java
 * serialization. The setImage overloads build an icon from a file path, with an optional
 * description, and store it under a name. getImage looks an icon up again, and getList gives the
 * names in ascending order for display. saveRes and loadRes write and read the complete object,
 * icons included. Because the constructor is protected, code outside this package and its
 * subclasses gets instances from loadRes.
 */
package garvonex.imageRessource;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.ImageIcon;

/**
 *  Liest/Schreibt eine kleine Indexdatei mit allen GIF, Bytes ein, und
 *  stellt sie dann via einem Treemap zur Verfügung
 */

public class ImageRessourceFile implements Serializable {
    /**
     * Maps name strings to ImageIcon values; the TreeMap keeps names sorted, and the field is
     * serialized with the object.
     */
    TreeMap speicher = new TreeMap();

    protected ImageRessourceFile() {}

    public void setImage(String name, ImageIcon image) {
      speicher.put(name,image);
    }

    /**
     * Passes a null description, so the icon is built with the one-argument ImageIcon constructor.
     */
    public void setImage(String name, String iPath) {
      setImage(name,iPath,null);
    }

    public void setImage(String name, String iPath, String description) {
       try {
         ImageIcon i = null;
         if (description==null) {
           i = new ImageIcon(iPath);
         } else {
           i = new ImageIcon(iPath,description);
         }
         speicher.put(name,i);
         System.out.println("Image: "+i.getDescription());
       } catch (Exception e) {
         System.out.println(e);
       }
    }

    /**
     * An unknown name prints a notice and returns null; the editor passes that result straight to
     * setIcon.
     */
    public ImageIcon getImage( String name ) {
       if (!speicher.containsKey(name)) {
         System.out.println("No such key");
         return null;
       }
       return (ImageIcon)speicher.get(name);
    }

    /**
     * Stores the whole object, including every icon, and overwrites any existing file; failures
     * are printed, not thrown.
     */
    public static void saveRes(ImageRessourceFile irf, String fileName) {
      try {
        FileOutputStream fos = new FileOutputStream( fileName );
        ObjectOutputStream oos = new ObjectOutputStream(fos);
        oos.writeObject( irf );
        oos.flush();
        oos.close();
        fos.close();
      } catch (Exception e) { System.out.println(e); }
    }

    /**
     * Any failure, such as a missing file or content that is not an ImageRessourceFile, yields
     * null, so callers must check the result.
     */
    public static ImageRessourceFile loadRes(String fileName) {
      ImageRessourceFile irf = null;
      try {
        FileInputStream fos = new FileInputStream( fileName );
        ObjectInputStream oos = new ObjectInputStream(fos);
        irf =(ImageRessourceFile) oos.readObject();
        oos.close();
        fos.close();
      } catch (Exception e) {
      }
      return irf;
    }

    public Object[] getList() {
      // Copies the keys into a TreeSet, so each call returns a new array in ascending name order.
      TreeSet ts = new TreeSet(speicher.keySet());
      return ts.toArray();
    }

    /**
     * Standardeinträge erzeugen
     */

    public void makeDefaultEntries() {
       // Replacing the map drops every current entry, including entries the user added.
       speicher = new TreeMap();
       setImage("mlogo","graphics/logo.dat");
       setImage("logo","graphics/jlogo.dat");
       setImage("IconSamples","graphics/samples.gif");
       setImage("IconArtwork","graphics/artwork.gif");
       setImage("IconRomset","graphics/romset.gif");
       setImage("IconExit","graphics/exit.gif");
       setImage("IconRefresh","graphics/refresh.gif");
       setImage("IconImport","graphics/import.gif");
       setImage("IconCheck","graphics/check.gif");
       setImage("IconCheckAll","graphics/checkAll.gif");
       setImage("IconSymbol","graphics/symbol.gif");
       setImage("IconConsole","graphics/console.gif");
       setImage("IconPath","graphics/path.gif");
       setImage("IconTools","graphics/tools.gif");
       setImage("IconDelete","graphics/delete.gif");
       setImage("IconFilter","graphics/filter.gif");
       setImage("IconUpdate","graphics/update.gif");
       setImage("IconFavorit","graphics/favorit.gif");
       setImage("IconKey","graphics/key.gif");
       // Only these five entries get an explicit description; the rest use the default.
       setImage("good","graphics/good.gif","2");
       setImage("goodN","graphics/goodn.gif","3");
       setImage("bad","graphics/bad.gif","4");
       setImage("badN","graphics/badn.gif","5");
       setImage("favorit","graphics/favorit.gif","1");
    }

}

/*
 * Counts how often each game was played and keeps a set of favourite games, both keyed by game
 * name, and the object can be serialized. The counts are stored as decimal strings and parsed back
 * on every read.
 */
package garvonex.importMame;

import java.io.Serializable;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Diese Klasse erhält Informationen
 */

public class Status implements Serializable {
    private TreeMap played = new TreeMap();
    private TreeSet favorits = new TreeSet();

    public void setPlayed( String gameName ) {
       if (played.containsKey( gameName )) {
          // Example: a stored "3" is parsed, raised to 4 and stored again as "4".
          int i = Integer.parseInt((String)played.get( gameName ));
          played.put(gameName,(new Integer(++i)).toString());
       } else {
          played.put(gameName,(new Integer(1)).toString());
       }
    }

    public int getPlayed( String gameName ) {
       // A game that was never played returns 0.
       if (played.containsKey( gameName )) return Integer.parseInt((String)played.get( gameName ));
       else return 0;
    }

    public void setFavorit( String gameName ) {
       favorits.add( gameName );
    }

    public boolean getFavorit( String gameName ) {
       return favorits.contains( gameName );
    }

  public void removeFavorit( String gameName ) {
     favorits.remove( gameName );
  }

}

/*
 * Turns each path event from PathContainer into an assignment on the shared GarvoNex object.
 * PathContainer has already normalised and checked the path, and this class only routes it by
 * field number.
 */
package garvonex;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Copies paths reported by PathContainer into GarvoNex fields, chosen by the number after "path".
 * Fields 1 to 10 are directories and 11 to 13 are files.
 */
public class PathPropertyChangeListener
    implements PropertyChangeListener
{

  GarvoNex garvonex=null;

  public PathPropertyChangeListener(GarvoNex jref)
  {
    garvonex = jref;
  }

  public void propertyChange(PropertyChangeEvent evt)
  {
    // Ignores any other property fired on the same support.
    if( !evt.getPropertyName().startsWith("path") )
      return;

    // Everything after the four letters of "path" is the number: "path12" gives 12, and "path"
    // alone or a non-digit suffix throws NumberFormatException.
    int FeldNr = Integer.parseInt( evt.getPropertyName().substring(4, evt.getPropertyName().length()) );
    // Numbers outside 1 to 13 match no case and change nothing.
    switch( FeldNr )
    {
      // The new value is the checked path from setText, which may be "" if no entry could be read.
      case 1: garvonex.mameRomPath = ((String)evt.getNewValue());
             break;
      case 2: garvonex.mameSamplepath = ((String)evt.getNewValue());
             break;
      case 3: garvonex.mameCfg_directory = ((String)evt.getNewValue());
             break;
      case 4: garvonex.mameNvram_directory = ((String)evt.getNewValue());
             break;
      case 5: garvonex.mameMemcard_directory = ((String)evt.getNewValue());
             break;
      case 6: garvonex.mameInput_directory = ((String)evt.getNewValue());
             break;
      case 7: garvonex.mameHiscore_directory = ((String)evt.getNewValue());
             break;
      case 8: garvonex.mameState_directory = ((String)evt.getNewValue());
             break;
      case 9: garvonex.mameArtwork_directory = ((String)evt.getNewValue());
             break;
      case 10: garvonex.mameSnapshot_directory = ((String)evt.getNewValue());
             break;
      case 11: garvonex.mameCheat_file = ((String)evt.getNewValue());
             break;
      case 12: garvonex.mameMameinfo_file = ((String)evt.getNewValue());
             break;
      case 13: garvonex.mameHistory_file = ((String)evt.getNewValue());
             break;
    }
  }
}

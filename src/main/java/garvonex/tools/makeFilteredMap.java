/*
 * Builds a new sorted map holding only the entries that pass every filter flag given. Each entry
 * is an Object array. Slot 0 is compared by identity against the importer's status icons, and slot
 * 2 against the importer's category set. Slots 6, 10 and 11 are checked against the other flags.
 * Kept arrays are placed in the result by reference.
 */
package garvonex.tools;

import java.util.Iterator;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

import garvonex.importMame.importMame3;

public class makeFilteredMap extends JFrame {

    /**
     * The private constructor stops other classes from creating instances.
     */
    private makeFilteredMap() {
    }

    // Returns a copy of inMap without the entries matched by any of the active filters.
    public static TreeMap makeFilteredTreeMap(TreeMap inMap, importMame3 importer, boolean noclones, boolean noadult, int available, int type, boolean nojapan) {

        // The icons are matched with ==, so only the importer's own icon objects count as a status
        // match.
        ImageIcon good = null, bad = null, goodN = null, badN = null, favorit = null;

        good = importer.good;
        goodN = importer.goodN;
        bad = importer.bad;
        badN = importer.badN;
        favorit = importer.favorit;

        TreeMap result = new TreeMap();
        TreeSet sortedNames = new TreeSet(inMap.keySet());
        Iterator it = sortedNames.iterator();
        while (it.hasNext()) {
            String fullname = (String) it.next();
            Object entry[] = (Object[]) inMap.get(fullname);
            // Counts the filters that match this entry. Any non-zero count drops it.
            int excluded = 0;
            if (entry[11] != null && nojapan && ((String) entry[11]).equalsIgnoreCase("yes")) {
                excluded = excluded + 1;
            }

            if (entry[6] != null) {
                // A type of 3 drops vector entries and 2 drops raster entries. Any other value
                // filters nothing here.
                if ((type == 3) && ((String) entry[6]).equals("vector")) {
                    excluded = excluded + 1;
                }
                if ((type == 2) && ((String) entry[6]).equals("raster")) {
                    excluded = excluded + 1;
                }

            }
            // With noclones set, any non-null slot 10 excludes the entry.
            if (entry[10] != null && noclones) {
                excluded = excluded + 1;
            }

            if (entry[2] != null) {
                if (noadult && ((String) entry[2]).startsWith("Adult")) {
                    excluded = excluded + 1;
                }
                // Categories in KategorieS are excluded whatever the flags.
                if (importer.KategorieS.contains(entry[2])) {
                    excluded = excluded + 1;
                }
            }
            // A null slot 0 skips every availability check, so such an entry survives even when
            // available is 5.
            if (entry[0] != null) {

                if (available == 2 && ((entry[0] == bad) || (entry[0] == badN))) {
                    excluded = excluded + 1;
                }
                if (available == 3 && ((entry[0] == favorit) || (entry[0] == good) || (entry[0] == goodN))) {
                    excluded = excluded + 1;
                }
                if (available == 4 && ((entry[0] == badN) || (entry[0] == bad) || (entry[0] == goodN))) {
                    excluded = excluded + 1;
                }
                // With available 5, an entry holding the good icon matches here and is not added
                // to the result.
                if (available == 5 && (entry[0] != favorit)) {
                    excluded = excluded + 1;
                }
            }

            if (excluded == 0) {

                result.put(fullname, entry);

            }
        }
        return result;
    }
}

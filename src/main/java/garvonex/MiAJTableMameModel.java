/*
 * Backs the game list with rows taken from a sorted map whose values are row arrays, in the map's
 * key order. The column count depends on ListInfo: 11 when it is 1, otherwise 4, and 0 when there
 * are no rows. Reads outside a row return null, and each column starts read-only. Column 0 holds
 * the status icon, 9 the ROM file and 10 the clone file.
 */
package garvonex;

import java.util.TreeMap;

import javax.swing.ImageIcon;
import javax.swing.table.AbstractTableModel;

public class MiAJTableMameModel
    extends AbstractTableModel {

  Object[][] date;
  boolean[] edit;
  /**
   * Each value must be an Object[] row; the cast in the constructor throws ClassCastException for
   * any other type.
   */
  TreeMap FullnameName = null;
  int ListInfo = 1;
  String[] Titles = null;

  public MiAJTableMameModel(TreeMap hFullnameName, String[] hTitles, int hListInfo) {
    FullnameName = hFullnameName;
    ListInfo = hListInfo;
    Titles = hTitles;
    Object[] keys = FullnameName.keySet().toArray();

    date = new Object[keys.length][];

    for (int i = 0; i < keys.length; i++) {
      date[i] = (Object[]) FullnameName.get(keys[i]);
    }

    // Sized from the first row; an empty map (a filter that leaves no game) has no columns.
    edit = new boolean[date.length > 0 ? date[0].length : 0];
  }

  public int getRowCount() {
    return date.length;
  }

  public int getColumnCount() {
    if (getRowCount() > 0) {
      if (ListInfo == 1) {
        // Fixed at 11 whatever the row arrays hold; getValueAt turns cells past a short row into
        // null.
        return 11;
      }
      else {
        return 4;
      }
    }
    else {
      return 0;
    }
  }

  public Object getValueAt(int row, int column) {

    try {
      // Any exception, such as an index past the row's end, yields null, so missing cells render
      // empty.
      return date[row][column];
    }
    catch (Exception e) {
      return null;
    }
  }

  public boolean isCellEditable(int row, int col) {
    boolean temp = false;
    try {
      // A column past the flags array stays false through the caught exception.
      temp = edit[col];
    }
    catch (Exception e) {}
    return temp;
  }

  public void setColumnEditable(int column, boolean editable) {
    // Checked against getColumnCount, so with ListInfo other than 1 only columns 0 to 3 can be
    // changed, even if the rows are longer.
    if (getColumnCount() > column) {
      try {
        edit[column] = editable;
      }
      catch (Exception e) {}
    }

  }

  public String getRomFileAt(int row) {
    try {
      if (ListInfo == 1) {
        // Both branches read column 9; a cell that is not a String falls into the catch and gives
        // null.
        return (String) getValueAt(row, 9);
      }
      else {
        return (String) getValueAt(row, 9);
      }
    }

    catch (Exception e) {
      return null;
    }
  }

  public String getCloneFileAt(int row) {
    try {
      if (ListInfo == 1) {
        return (String) getValueAt(row, 10);
      }
      else {
        return (String) getValueAt(row, 10);
      }
    }

    catch (Exception e) {
      return null;
    }
  }

  public ImageIcon getStatusAt(int row) {

    // This cast is not caught; a non-icon value in column 0 throws, and a missing one returns
    // null.
    return (ImageIcon) getValueAt(row, 0);
  }

  public String getColumnName(int col) {

    // Titles needs an entry for every column that getColumnCount reports.
    return Titles[col];
  }

  public void setColumnName(String[] titles) {
    Titles = titles;
  }

}

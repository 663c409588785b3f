/*
 * Serves a caller-supplied 2D array as it is. The first row sets the column count and the size of
 * the editability flags. Reads outside the array return null, and each column stays read-only
 * until setColumnEditable turns it on.
 */
package garvonex;

import javax.swing.table.AbstractTableModel;

public class MiAJTableModel
    extends AbstractTableModel {

  Object[][] date;
  boolean[] edit;
  public MiAJTableModel(Object[][] mdate) {
    date = mdate;

    try {
      // With no rows, date[0] throws and edit stays null; isCellEditable then returns false
      // through its catch.
      edit = new boolean[date[0].length];
    }
    catch (Exception e) {}
    ;
  }

  public int getRowCount() {
    return date.length;
  }

  public int getColumnCount() {
    // Needs at least one row. An empty array reports zero columns.
    if (getRowCount() > 0) {
      try {
        // Rows shorter than the first one show null for their missing cells, through getValueAt's
        // catch.
        return date[0].length;
      }
      catch (Exception e) {
        return 0;
      }
    }
    else {
      return 0;
    }
  }

  public Object getValueAt(int row, int column) {

    try {
      return date[row][column];
    }
    catch (Exception e) {
      return null;
    }
  }

  public boolean isCellEditable(int row, int col) {
    boolean temp = false;
    try {
      temp = edit[col];
    }
    catch (Exception e) {}
    return temp;
  }

  public void setColumnEditable(int column, boolean editable) {
    // Columns past the first row's width are ignored, as are calls when the model is empty.
    if (getColumnCount() > column) {
      try {
        edit[column] = editable;
      }
      catch (Exception e) {}
    }

  }
}

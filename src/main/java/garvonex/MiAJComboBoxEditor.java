/*
 * Edits a cell with the given combo box and commits the box's selected item as the value.
 */
package garvonex;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

public class MiAJComboBoxEditor
    extends DefaultCellEditor {

  JComboBox c = null;

  public MiAJComboBoxEditor(JComboBox tmp) {
    super(tmp);
    c = tmp;
  }

  public Object getCellEditorValue() {

    return c.getSelectedItem();
  }
}

/*
 * Edits a table cell with the check box it was built with, returning that same component whatever
 * cell or value the table passes in. The value it commits is a Boolean made from the box's
 * selected state.
 */
package garvonex;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;

public class MiAJCheckBoxEditor
    extends DefaultCellEditor {

  JCheckBox m;

  public MiAJCheckBoxEditor(JCheckBox tmpck) {
    super(tmpck);
    m = tmpck;
  }

  public Component getTableCellEditorComponent(JTable table, Object value,
                                               boolean isSelected, int row,
                                               int column) {
    return m;
  }

  public Object getCellEditorValue() {
    return new Boolean(m.isSelected());
  }
}

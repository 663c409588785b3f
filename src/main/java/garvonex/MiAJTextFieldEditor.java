/*
 * Edits a cell with the text field it was built with, returning that same field for every cell and
 * ignoring the value the table passes in. The field's current text is what gets committed.
 */
package garvonex;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

public class MiAJTextFieldEditor
    extends DefaultCellEditor {

  JTextField m;

  public MiAJTextFieldEditor(JTextField tmpck) {
    super(tmpck);
    m = tmpck;
  }

  public Component getTableCellEditorComponent(JTable table, Object value,
                                               boolean isSelected, int row,
                                               int column) {
    return m;
  }

  public Object getCellEditorValue() {
    return m.getText();
  }
}

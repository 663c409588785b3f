/*
 * Renders a cell by always returning the component it was built with, whatever the value,
 * selection or focus. MiAJTable uses it for combo boxes, check boxes and text fields, so each such
 * cell draws the live widget itself.
 */
package garvonex;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class MiAJComboBoxRenderer
    implements TableCellRenderer {

  Component m = null;

  public MiAJComboBoxRenderer(Component tmp) {
    super();
    m = tmp;
  }

  public Component getTableCellRendererComponent(JTable table, Object value,
                                                 boolean isSelected,
                                                 boolean hasFocus, int row,
                                                 int column) {

    return m;
  }
}

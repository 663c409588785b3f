/*
 * Renders a ComboBoxContainer across two columns. Column 0 shows the container's own label, column
 * 1 shows a new centred label with the box's current selection, and any other column returns null.
 * setText is called on the container before every render so the label is refreshed first.
 */
package garvonex;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class MiAJComboBoxContainerRenderer
    extends DefaultTableCellRenderer {

  ComboBoxContainer cbc = null;

  public MiAJComboBoxContainerRenderer(ComboBoxContainer cbct) {
    cbc = cbct;
  }

  public Component getTableCellRendererComponent(JTable table, Object value,
                                                 boolean isSelected,
                                                 boolean hasFocus, int row,
                                                 int column) {

    cbc.setText();
    if (column == 0) {
      return cbc.getLabel();
    }

    else if (column == 1) {
      return new JLabel(cbc.getBox().getSelectedItem().toString(),
                        JLabel.CENTER);
    }

    else {
      return null;
    }
  }
}

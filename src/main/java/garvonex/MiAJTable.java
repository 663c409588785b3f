/*
 * Shows a single-selection table whose model cells may hold Swing widgets. For each cell lookup it
 * reads the model value and picks an editor and a renderer by its type. JComboBox, JCheckBox,
 * JTextField and ComboBoxContainer values get widget-backed ones, and anything else falls back to
 * JTable's defaults. New editor and renderer objects are created on every lookup.
 */
package garvonex;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class MiAJTable
    extends JTable {

  /**
   * Read with the row and column exactly as JTable passes them, with no conversion between view
   * and model indices.
   */
  TableModel myModel;

  public MiAJTable(TableModel tmodel) {
    super(tmodel);
    myModel = tmodel;
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    setAutoResizeMode(AUTO_RESIZE_ALL_COLUMNS);
    setShowVerticalLines(false);
  }

  public TableCellEditor getCellEditor(int row, int column) {
    TableCellEditor tce;

    Object o = myModel.getValueAt(row, column);
    if (o instanceof JComboBox) {
      // A plain DefaultCellEditor is enough here, because it already commits the box's selected
      // item.
      tce = new DefaultCellEditor( (JComboBox) o);
    }

    else if (o instanceof JCheckBox) {
      tce = new MiAJCheckBoxEditor( (JCheckBox) o);
    }

    else if (o instanceof JTextField) {
      tce = new MiAJTextFieldEditor( (JTextField) o);
    }

    else if (o instanceof ComboBoxContainer) {
      // For a container, the editor works on its inner box, so the committed value is the selected
      // item and not the container.
      tce = new MiAJComboBoxEditor(((ComboBoxContainer) o).getBox());
    }

    else {
      tce = super.getCellEditor(row, column);
    }

    return tce;
  }

  public TableCellRenderer getCellRenderer(int row, int column) {
    TableCellRenderer tce;

    Object o = myModel.getValueAt(row, column);
    if (o instanceof JComboBox) {
      tce = new MiAJComboBoxRenderer( (JComboBox) o);
    }

    else if (o instanceof JCheckBox) {
      // The same fixed-component renderer serves check boxes, so the cell draws the stored check
      // box widget itself.
      tce = new MiAJComboBoxRenderer( (JCheckBox) o);
    }

    else if (o instanceof JTextField) {
      tce = new MiAJComboBoxRenderer( (JTextField) o);
    }

    else if (o instanceof ComboBoxContainer) {
      tce = new MiAJComboBoxContainerRenderer( (ComboBoxContainer) o);
    }

    else {
      tce = super.getCellRenderer(row, column);
    }
    return tce;
  }

}

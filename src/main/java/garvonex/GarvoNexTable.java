/*
 * Wraps a table model in a JTable with single-row selection and no vertical grid lines, overriding
 * the column class and renderer lookups so some columns draw differently from the defaults.
 */
package garvonex;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class GarvoNexTable extends JTable {

	TableModel myModel;

	public GarvoNexTable (TableModel model) {

		super(model);
		
		myModel = model;

	        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	        setShowVerticalLines(false);
	}

	// Column 0 holds the game icon and is rendered as ImageIcon
	//
        public Class getColumnClass(int Column) {
		// Returning ImageIcon.class makes JTable use its built-in icon renderer for this column;
		// other columns keep the class the default lookup gives.
		if ( Column == 0 ) {
			return ImageIcon.class;
	        } else {
			return super.getColumnClass(Column);
		}
	}

	// Columns 3 and 4 are rendered centered
	//
	public TableCellRenderer getCellRenderer (int row, int column) {
		
		myModel.getValueAt(row, column);
		
		if ((column==3) || (column==4)) {
			// A fresh renderer is made on each call, so these two columns bypass any renderer
			// registered for their class.
			DefaultTableCellRenderer temp = new DefaultTableCellRenderer();
			temp.setHorizontalAlignment(SwingConstants.CENTER);
			return temp;
		} else {
			return super.getCellRenderer(row, column);
		}
	}
}

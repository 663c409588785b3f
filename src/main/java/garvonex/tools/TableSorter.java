package garvonex.tools;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import garvonex.MiAJTableMameModel;

/**
 * Sortierende Sicht auf ein TableModel. Ein Klick auf einen Spaltenkopf sortiert die Zeilen nach
 * dieser Spalte, ein zweiter Klick auf denselben Kopf dreht die Reihenfolge um.
 */
public class TableSorter extends AbstractTableModel {

	//Das darunterliegende Model
	TableModel model = null;

	//Zeile der Sicht -> Zeile des Models
	Integer[] indexes = null;

	//Zuletzt sortierte Spalte (-1 = unsortiert)
	int sortColumn = -1;
	boolean ascending = true;

	public TableSorter(TableModel model) {
		this.model = model;
		indexes = new Integer[model.getRowCount()];
		for (int i = 0; i < indexes.length; i++) {
			indexes[i] = new Integer(i);
		}
	}

	public int getRowCount() {
		return indexes.length;
	}

	public int getColumnCount() {
		return model.getColumnCount();
	}

	public String getColumnName(int column) {
		return model.getColumnName(column);
	}

	public Object getValueAt(int row, int column) {
		return model.getValueAt(indexes[row].intValue(), column);
	}

	//ROM-Name der angezeigten Zeile
	public String getRomValueAt(int row) {
		return ((MiAJTableMameModel)model).getRomFileAt(indexes[row].intValue());
	}

	//Clone-Name der angezeigten Zeile (null = kein Clone)
	public String getCloneValueAt(int row) {
		return ((MiAJTableMameModel)model).getCloneFileAt(indexes[row].intValue());
	}

	//Sortiere nach einer Spalte, gleiche Werte behalten ihre Reihenfolge
	private void sortByColumn(final int column, final boolean ascending) {
		sortColumn = column;
		this.ascending = ascending;
		Arrays.sort(indexes, new Comparator() {
			public int compare(Object o1, Object o2) {
				int c = compareValues(model.getValueAt(((Integer)o1).intValue(), column), model.getValueAt(((Integer)o2).intValue(), column));
				return ascending ? c : -c;
			}
		});
		fireTableDataChanged();
	}

	//Icons vergleichen ueber ihre Beschreibung ("1" Favorit ... "5" badN), Zahlen als Zahlen
	private int compareValues(Object a, Object b) {
		if (a instanceof ImageIcon) a = ((ImageIcon)a).getDescription();
		if (b instanceof ImageIcon) b = ((ImageIcon)b).getDescription();
		if (a == null) return (b == null) ? 0 : -1;
		if (b == null) return 1;
		if ((a instanceof Integer) && (b instanceof Integer)) {
			return ((Integer)a).compareTo((Integer)b);
		}
		return a.toString().compareToIgnoreCase(b.toString());
	}

	public void addMouseListenerToHeaderInTable(final JTable table) {
		table.getTableHeader().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Nur der Sorter, der gerade das Model der Tabelle ist, sortiert
				if (table.getModel() != TableSorter.this) return;
				int viewColumn = table.getColumnModel().getColumnIndexAtX(e.getX());
				if (viewColumn < 0) return;
				int column = table.convertColumnIndexToModel(viewColumn);
				sortByColumn(column, (column == sortColumn) ? !ascending : true);
			}
		});
	}
}

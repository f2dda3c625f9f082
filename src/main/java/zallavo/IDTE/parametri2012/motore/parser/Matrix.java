/*
 * Accumulates rows as lists in insertion order, with the column count tracking the widest row
 * added; rows come from add or from a two-dimensional array, and toMatrix copies them into an
 * array the caller supplies.
 */
package zallavo.IDTE.parametri2012.motore.parser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Matrix {
	
	private List<List> elements;

	private int columns;
	
	
	public Matrix() {
		this.elements = new ArrayList<List>();
		this.columns = 0;
	}
	
	
	public <T> Matrix(T[][] matrix) {
		this();
		if (matrix != null) {
			for (int row = 0; row < matrix.length; row++) {
				add(Arrays.asList(matrix[row]));
			}
		}
		
	}
	
	
	public void add(List rows) {
		if (rows != null) {
			// Columns only grow: rows of size 2 then 3 give 3, and null rows are ignored.
			if (this.columns < rows.size()) {
				this.columns = rows.size();
			}
			this.elements.add(rows);
		}		
	}
	
	
	public int getColumnSize(){
		return this.columns;
	}

	
	public int getRowSize(){
		return this.elements.size();
	}
	
	
	@SuppressWarnings("unchecked")
	public <T> T get(int row, int column) {
		return (T) elements.get(row).get(column);
	}
	
	
	@SuppressWarnings("unchecked")	
	public <T> T[][] toMatrix(T[][] componentType) {		
		// The clone is shallow, so values land in the caller's row arrays, which need at least
		// getRowSize rows and, like every stored row, columns entries.
		T[][] matrix = (T[][]) componentType.clone();
		for (int row = 0; row < elements.size(); row++) {
			for (int column = 0; column < columns; column++) {				
				matrix[row][column] = get(row, column);
			}
		}	
		return matrix;
	}
	
	
	
	@Override
	public String toString() {
	  return new StringBuilder("[").append(elements.size()).append("x").
	      append(columns).append("] - ").append(elements.toString()).toString();
	}
	
	
}

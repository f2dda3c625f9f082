/*
 * Raw Vector with a sorted insert and a typed array copy.
 */
package libreria.util;

import java.lang.reflect.Array;
import java.util.Vector;

/**
 * Vector con l'inserimento ordinato e la copia in un array del tipo richiesto.
 */
public class MyVector extends Vector {

	public MyVector() {
		super();
	}

	public MyVector(Object[] elementi) {
		super();
		for (int i = 0; i < elementi.length; i++) {
			addElement(elementi[i]);
		}
	}

	// inserisce l'elemento dopo quelli che non lo seguono nell'ordine del comparatore
	public void addElementSorted(Object elemento, Comparator comparatore) {
		int i = 0;
		// Stopping at the first element that follows keeps equal elements in insertion order; the
		// scan is linear.
		while (i < size() && comparatore.compare(elementAt(i), elemento) <= 0) {
			i++;
		}
		insertElementAt(elemento, i);
	}

	public Object[] toArray(Class tipo) {
		// The array is created with exactly size() slots, so it is filled and returned with the
		// requested component type.
		return toArray((Object[]) Array.newInstance(tipo, size()));
	}
}

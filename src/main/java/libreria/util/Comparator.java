/*
 * Ordering contract for untyped objects, used by MyVector.addElementSorted.
 */
package libreria.util;

/**
 * Confronto di due oggetti: negativo, zero o positivo come il primo precede, eguaglia o segue il
 * secondo.
 */
public interface Comparator {

	int compare(Object obj1, Object obj2);
}

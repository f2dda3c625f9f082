/*
 * Checks that addElementSorted keeps the vector ordered by the given comparator and places a new
 * element after those it compares equal to.
 */
package libreria.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

class MyVectorTest {

	@Test
	void addElementSortedInserisceInOrdineDopoGliUguali() {
		Comparator suiPrimiTre = new Comparator() {
			public int compare(Object o1, Object o2) {
				// Only the first three characters are compared, so aaa1 and aaa2 tie and must stay
				// in insertion order.
				return MyString.compare(((String) o1).substring(0, 3), ((String) o2).substring(0, 3));
			}
		};
		MyVector v = new MyVector();
		for (String s : new String[]{"ccc1", "aaa1", "bbb1", "aaa2", "ddd1", "bbb2"}) {
			v.addElementSorted(s, suiPrimiTre);
		}
		assertArrayEquals(new String[]{"aaa1", "aaa2", "bbb1", "bbb2", "ccc1", "ddd1"},
				(String[]) v.toArray(String.class));
	}
}

/*
 * Plain lexicographic comparison through String.compareTo; a null first argument throws.
 */
package libreria.util;

/**
 * Metodi sulle stringhe.
 */
public class MyString {

	// ordine lessicografico
	public static int compare(String s1, String s2) {
		return s1.compareTo(s2);
	}
}

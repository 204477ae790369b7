/*
 * Parses a decimal int; null or non-numeric text throws NumberFormatException.
 */
package util;

public final class NumberUtils {
	public static int parseInt(String s) {
		return Integer.parseInt(s);
	}
}

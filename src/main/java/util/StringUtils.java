/*
 * String checks where null counts as empty: isSameString(null, "") is true, and isSameString("a",
 * null) is false.
 */
package util;

public final class StringUtils {
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isSameString(String a, String b) {
		if (isEmpty(a) || isEmpty(b)) {
			return isEmpty(a) && isEmpty(b);
		}
		return a.equals(b);
	}
}

package m1;

public final class NumberUtils {
	public static int parseInt(String s) {
		return Integer.parseInt(s);
	}
}

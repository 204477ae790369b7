/*
 * Turns color resources into ints, and dp into pixels rounded at the display density: 3 dp at
 * density 1.5 gives 4.5, which rounds to 5.
 */
package util;

import android.content.Context;

import androidx.core.content.ContextCompat;

public final class DimensionUtils {
	public static int getColor(Context context, int colorRes) {
		return ContextCompat.getColor(context, colorRes);
	}

	public static int dpToPx(Context context, int dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}

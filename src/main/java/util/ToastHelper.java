/*
 * Keeps at most one toast: each show cancels the previous one first, and the new toast uses the
 * application context.
 */
package util;

import android.content.Context;
import android.widget.Toast;

public final class ToastHelper {
	private static Toast toast;

	public static void show(Context context, String text, int duration) {
		release();
		toast = Toast.makeText(context.getApplicationContext(), text, duration);
		toast.show();
	}

	public static void release() {
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
	}
}

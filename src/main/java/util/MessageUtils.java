/*
 * Shows a string resource as a toast through ToastHelper, replacing any earlier toast.
 */
package util;

import android.content.Context;

public final class MessageUtils {
	public static void showMessage(Context context, int resId, int duration) {
		ToastHelper.show(context, context.getString(resId), duration);
	}
}

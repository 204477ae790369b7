/*
 * Static helpers, each carrying out one menu command against the given Context: dialogs for
 * version info, help text and messages, intents for sharing, actions and URIs, and activity
 * control such as finishing or recreating. Several cast the Context to Activity, so they need an
 * Activity as the caller. The exit and close commands hand off to AdManager dialogs with the
 * caller's title and settings.
 */
package jp.co.ralsafen.nsdev.nsdevStdAdLibrary2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import jp.co.ralsafen.nsdev.FurimaSearch.R;

/**
 * Menu commands run by AdConfig.dispatchMenuId, which catches every exception they throw.
 */
final class MenuActions {

    /**
     * The title is the app's label and the message is its versionName, both read from the caller's
     * own package.
     */
    static void showInfo(Context context) throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        new AlertDialog.Builder(context)
                .setTitle(context.getApplicationInfo().loadLabel(pm))
                .setMessage(pm.getPackageInfo(context.getPackageName(), 0).versionName)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    static void showHelp(Context context) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.help_text)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    static void exit(Context context, int titleId, AdConfig.AdSettings settings) {
        AdManager.showCancelableDialog((Activity) context, titleId, settings);
    }

    static void close(Context context, int titleId, AdConfig.AdSettings settings) {
        AdManager.showMessageDialog((Activity) context, titleId, settings);
    }

    /**
     * The result code is set before finish so the caller receives it when this activity returns.
     */
    static void finish(Context context, int resultCode) {
        Activity activity = (Activity) context;
        activity.setResult(resultCode);
        activity.finish();
    }

    static void refresh(AdConfig.AdContext ctx) {
        ctx.activity.recreate();
    }

    static void send(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_text));
        // The chooser gets a null title, so its default title applies.
        context.startActivity(Intent.createChooser(intent, null));
    }

    static void clear(Context context) {
        Activity activity = (Activity) context;
        // The bound is reread from AdManager on every pass, and each slot below it is reset to the
        // empty string before the prompt date is reset too.
        for (int i = 0; i < AdManager.getHiddenCount(activity); i++) {
            AdManager.setHiddenDate(activity, i, "");
        }
        AdManager.setHiddenPromptDate(activity, "");
    }

    static void showMessage(Context context, int titleId, int messageId, AdConfig.AdSettings settings) {
        AdConfig.newContextDialogBuilder(context, settings)
                .setTitle(titleId)
                .setMessage(messageId)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    static void openAction(Context context, String action) {
        context.startActivity(new Intent(action));
    }

    static void openUri(Context context, String uri) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }
}

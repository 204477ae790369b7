/*
 * Static helpers for an activity's options menu. updateMenuTitle writes the current orientation
 * choice into the orientation item's title, and handleMenuItem dispatches a pressed item by its id
 * to the website list, an orientation picker dialog or the ad-hiding screen. The orientation value
 * lives in SearchSettings.SearchState.orientationStyle: both methods read it, and the dialog
 * writes, saves and applies it. openAdActivity fills the extras that AdmobHiddenActivity reads in
 * onCreate.
 */
package jp.co.ralsafen.nsdev.FurimaSearch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.AdmobHiddenActivity;

public abstract class OptionsMenuHelper {

    // メニュータイトルに現在の画面の向きを追加
    public static void updateMenuTitle(final Context context, final Menu menu) {

        final MenuItem menuItem = menu.findItem(R.id.menuOrientation);
        if (menuItem != null) {
            String title = context.getString(R.string.orientation_title) + " (";
            // Values 0 to 2 map to the three orientation strings. With style 1 the title becomes
            // "<orientation_title> (<orientation_item1>)", and any other value leaves empty
            // parentheses.
            switch (SearchSettings.SearchState.orientationStyle) {
                case 0:
                    title += context.getString(R.string.orientation_item0);
                    break;
                case 1:
                    title += context.getString(R.string.orientation_item1);
                    break;
                case 2:
                    title += context.getString(R.string.orientation_item2);
                    break;
                default:
                    break;
            }
            title += ")";

            menuItem.setTitle(title);
        }
    }

    // メニューの項目（ボタン）が押されたとき
    public static void handleMenuItem(final Activity activity, final Context context, final MenuItem item) {
        final int id = item.getItemId();

        // ＜公式サイト＞
        if (id == R.id.menuWebsites) {
            Intent intent = new Intent(context, WebsiteListActivity.class);
            context.startActivity(intent);

        }
        // ＜画面の向き＞
        else if (id == R.id.menuOrientation) {
            String[] orientationItems = { context.getString(R.string.orientation_item0), context.getString(R.string.orientation_item1), context.getString(R.string.orientation_item2)};

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.orientation_title);
            // The current style preselects its row, and the tapped row's index is what gets
            // stored. So the order of orientationItems must match the 0, 1, 2 cases in
            // updateMenuTitle.
            builder.setSingleChoiceItems(orientationItems, SearchSettings.SearchState.orientationStyle,(dialog, which) -> {
                // 設定を読み込んでから、画面の向きだけを変更して保存
                SearchSettings.loadSettings(1);
                // 選択された画面の向きの番号を格納
                SearchSettings.SearchState.orientationStyle = which;
                SearchSettings.saveSettings(1);
                // 画面の向きを適用
                SearchSettings.applyOrientation(activity, SearchSettings.SearchState.orientationStyle);
                // Cancelling closes the dialog right after the choice, so one tap both selects and
                // applies.
                dialog.cancel();
            });
            builder.setCancelable(true);
            AlertDialog dialog = builder.create();
            dialog.show();

        }
        else if (id == R.id.menuAdHidden) {
            openAdActivity(activity, context);
        }
    }

    static void openAdActivity(final Activity activity, final Context context) {

        Intent intent = new Intent(context, AdmobHiddenActivity.class);
        // ad_debug comes from resources, the timer is 1000 ms and the style is 1.
        // iCheckBox_style_id and iHiddenCheckStyle are not sent, so the activity uses 0 for both.
        intent.putExtra("bAdvDebugFlag", context.getResources().getBoolean(R.bool.ad_debug));
        intent.putExtra("iAdvTimer_millisec", 1000);
        intent.putExtra("iAdHiddenStyleNo", 1);
        // This passes the resource id of the banner unit string, not the string itself. The
        // receiver reads it with getIntExtra and hands it to setBannerUnitAndSize.
        intent.putExtra("iAdHidden_admob_Banner_ID", R.string.banner_unit_id);
        intent.putExtra("sAdHidden_admob_id_rw_list", context.getResources().getStringArray(R.array.reward_unit_ids));

        activity.startActivityForResult(intent, 2);


    }
}

/*
 * Keeps the app's search settings in static state and moves them to and from SharedPreferences. It
 * also has helpers that fill an ad library settings object and lock the screen orientation. prefs
 * must be assigned before loadSettings or saveSettings run. loadSettings with mask bit 1 rebuilds
 * SearchState.items with the fixed entry first and the listed sites after it in saved order,
 * renumbering orders from 0. saveSettings writes each entry's visibility and order back by id and
 * commits. Both ignore the other mask bits.
 */
package jp.co.ralsafen.nsdev.FurimaSearch;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.AdBaseActivity;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.AdConfig;
import util.DimensionUtils;

/**
 * 検索設定の共通処理
 */
public abstract class SearchSettings
{
	/**
	 * Static and null until a caller assigns it; every load and save goes through it.
	 */
	public static SharedPreferences prefs;

	/**
	 * 画面の向きを取得する処理
	 * @param activity
	 * @return 画面の向き
	 */
	public static int getOrientation(Activity activity)
	{
		// applyOrientation's case 0 uses this value to skip an undefined orientation.
		Configuration cfg = activity.getBaseContext().getResources().getConfiguration();
		return cfg.orientation;
	}
	/**
	 * 検索対象一覧の表示用情報
	 */
	public static class SettingItem
	{
		/**
		 * Index into the site_names array and suffix of the Visibled_ and iDispNo_ preference
		 * keys.
		 */
		int id;
		boolean visible;
		int order;
		boolean fixed = false;
	}

	/**
	 * ソートするためのComparator
	 */
	@SuppressWarnings("unchecked")
	public static class SettingItemComparator implements Comparator
	{
		public int compareOrder(SettingItem a, SettingItem b)
		{
			// Sorts ascending by order.
			return ((a.order < b.order) ? -1 : 1);
		}
		@Override
		public int compare(Object o1, Object o2)
		{
			return compareOrder((SettingItem)o1, (SettingItem)o2);
		}
	}

	/**
	 * 現在の検索条件
	 */
	public static abstract class SearchState
	{
        public static String searchWord = "";
        public static String priceMin = "";
        public static String priceMax = "";
		public static int sortStyle = 1;
		/**
		 * loadSettings clears and refills this same list object, so adapters or callers holding it
		 * see the new entries.
		 */
		public static ArrayList items = new ArrayList();
		public static int fixedCount = 0;
		public static int orientationStyle = 0;
		/**
		 * Adapter row of the selected site, or -1 for none; rows exclude fixed entries.
		 */
		public static int selectedPosition = -1;
	}
	public static void loadSettings(int mask)
	{
		if((mask & 1) != 0)
		{
			// Each read uses the current static value as its default, so a missing key keeps what
			// is in memory.
			SearchState.searchWord = SearchSettings.prefs.getString("str_searchword", SearchState.searchWord);
            SearchState.priceMin = SearchSettings.prefs.getString("str_searchprice1", SearchState.priceMin);
            SearchState.priceMax = SearchSettings.prefs.getString("str_searchprice2", SearchState.priceMax);
			SearchState.sortStyle = SearchSettings.prefs.getInt("int_SortStyle", SearchState.sortStyle);
			// fixedCount counts only the fixed entries, which is the offset the move buttons add
			// to list positions.
			SearchState.fixedCount = 0;
			ArrayList fixedItems = new ArrayList();
			ArrayList listedItems = new ArrayList();
			// Builds entries for ids 0 to 10. A missing stored order defaults to the id, so
			// without saved orders the sites are listed by id.
			for(int i = 0; i < 11; i++)
			{
				SettingItem item = new SettingItem();
				item.id = i;
                // 9番は一覧に出さない固定項目として先頭に置く
                if(i != 9)
                {
                    item.visible = SearchSettings.prefs.getBoolean("Visibled_" + String.valueOf(i), true);
                    item.order = SearchSettings.prefs.getInt("iDispNo_" + String.valueOf(i), i);
                    listedItems.add(item);
                }
                else
                {
                    item.visible = false;
                    item.fixed = true;
                    item.order = SearchState.fixedCount;
                    fixedItems.add(item);
                    SearchState.fixedCount++;
                }
			}
			// The sites are sorted by stored order and then renumbered after the fixed entries.
			// Example: with only id 9 fixed it gets order 0, and the ten sites get orders 1 to 10
			// whatever gaps the stored values had.
			Collections.sort(listedItems, new SettingItemComparator());
			SearchState.items.clear();
			int order = 0;
			for(int i = 0; i < fixedItems.size(); i++)
			{
				SettingItem item = (SettingItem)fixedItems.get(i);
				item.order = order;
				order++;
				SearchState.items.add(item);
			}
			for(int i = 0; i < listedItems.size(); i++)
			{
				SettingItem item = (SettingItem)listedItems.get(i);
				item.order = order;
				order++;
				SearchState.items.add(item);
			}
			SearchState.orientationStyle = SearchSettings.prefs.getInt("iOrientationStyle", SearchState.orientationStyle);
		}
	}
	public static void saveSettings(int mask)
	{
		// Keys are written by id, so the in-memory list order persists only through item.order.
		// commit writes synchronously before returning.
		final SharedPreferences.Editor editor = SearchSettings.prefs.edit();

		if((mask & 1) != 0)
		{
			editor.putString("str_searchword", SearchState.searchWord);
            editor.putString("str_searchprice1", SearchState.priceMin);
            editor.putString("str_searchprice2", SearchState.priceMax);
			editor.putInt("int_SortStyle", SearchState.sortStyle);
			for(int i = 0; i < SearchState.items.size(); i++)
			{
				SettingItem item = (SettingItem)SearchState.items.get(i);
				editor.putBoolean("Visibled_" + String.valueOf(item.id), item.visible);
				editor.putInt("iDispNo_" + String.valueOf(item.id), item.order);
			}
			editor.putInt("iOrientationStyle", SearchState.orientationStyle);
		}
		editor.commit();
	}
    static void configureAds(final Activity activity, final Context context, AdConfig.AdSettings cfg, AdBaseActivity base)
    {
        // Sets swap buttons on the host, then styles the startup dialog inside cfg.
        base.setSwapButtons(true);
        configureAdStyles(activity, context, cfg);
    }
    static void configureAdStyles(final Activity activity, final Context context, AdConfig.AdSettings cfg)
    {
        // The startup dialog styles are edited in place; title, message and content each get 1dp
        // padding and colors looked up through DimensionUtils.
        AdConfig.StartupDialogSettings startupDialog = cfg.startupDialog;
        AdConfig.ViewStyle titleStyle = startupDialog.titleStyle;
        titleStyle.hasBackground = true;
        titleStyle.backgroundColor = DimensionUtils.getColor(context, R.color.title_text);
        titleStyle.hasTextColor = true;
        titleStyle.textColor = DimensionUtils.getColor(context, R.color.text_shadow);
        titleStyle.padding = DimensionUtils.dpToPx(context, 1);
        AdConfig.ViewStyle messageStyle = startupDialog.messageStyle;
        messageStyle.hasBackground = true;
        messageStyle.backgroundColor = DimensionUtils.getColor(context, R.color.hint_text);
        messageStyle.hasTextColor = true;
        messageStyle.textColor = DimensionUtils.getColor(context, R.color.text_shadow);
        messageStyle.padding = DimensionUtils.dpToPx(context, 1);
        AdConfig.ViewStyle contentStyle = startupDialog.contentStyle;
        contentStyle.hasBackground = true;
        contentStyle.backgroundColor = DimensionUtils.getColor(context, R.color.text_shadow);
        contentStyle.padding = DimensionUtils.dpToPx(context, 1);
        AdConfig.ViewStyle checkBoxStyle = startupDialog.checkBoxStyle;
        checkBoxStyle.hasBackground = true;
        checkBoxStyle.backgroundColor = DimensionUtils.getColor(context, R.color.hint_text);
        checkBoxStyle.hasTextColor = true;
        checkBoxStyle.textColor = DimensionUtils.getColor(context, R.color.text_shadow);
        // The first button opens the ad activity through OptionsMenuHelper with the captured
        // activity and context; the second button is disabled.
        AdConfig.DialogButton firstButton = startupDialog.buttons[startupDialog.firstIndex];
        firstButton.listener = new AdConfig.DialogButton.DialogButtonListener()
        {
            @Override
            public void onSelected(AdConfig.DialogButton button)
            {
                OptionsMenuHelper.openAdActivity(activity, context);
            }
        };
        AdConfig.DialogButton secondButton = startupDialog.buttons[startupDialog.secondIndex];
        secondButton.enabled = false;
    }
    public static void addNavButton(AdConfig.AdSettings cfg, int kind)
    {
        AdConfig.SubMenuEntry btn = new AdConfig.SubMenuEntry();
        // A kind outside 0 to 2 leaves btn.menuId at its default.
        if(kind == 0 || kind == 1)
        {
            btn.menuId = R.menu.nav_main;
        }
        if(kind == 2)
        {
            btn.menuId = R.menu.nav_sub;
        }
        btn.itemId = R.id.navLabel;
        cfg.submenus.add(btn);
    }
    public static void addMenuEntry(Context context, AdConfig.AdSettings cfg)
    {
        AdConfig.ActionEntry entry = new AdConfig.ActionEntry();
        entry.type = 3;
        entry.id = R.id.menuEntry;
        // The action holds the resolved title text, not the resource id.
        entry.action = context.getString(R.string.menu_entry_title);
        cfg.actions.add(entry);
    }
    public static void setResourceIds(AdConfig.AdSettings cfg, int kind)
    {
        // These pairings of cfg fields and view ids are the same for every kind; only the two
        // below depend on kind.
        cfg.clickViewId = R.id.title;
        cfg.activityId = R.id.url;
        cfg.ignoredId = R.id.hint;
        cfg.infoId = R.id.reload;
        cfg.helpId = R.id.back;
        cfg.exitId = R.id.forward;
        cfg.finishId = R.id.stop;
        cfg.refreshId = R.id.dialog;
        cfg.closeId = R.id.cancel;
        cfg.sendId = R.id.ok;
        // kind 0 sets clearId while 1 and 2 set actionId; other kinds set neither.
        if(kind == 0)
        {
            cfg.clearId = R.id.menuItem;
        }
        if(kind == 1 || kind == 2)
        {
            cfg.actionId = R.id.item;
        }
    }
    public static void applyOrientation(Activity activity, int style)
    {
        // 0 releases the lock, 1 locks sensor portrait and 2 locks landscape; 1 and 2 lock even a
        // screen that already has that orientation, so it stays when the device turns. Other
        // values do nothing.
        switch(style)
        {
            case 0:
                // Skipped when the configuration reports ORIENTATION_UNDEFINED.
                if(SearchSettings.getOrientation(activity) != Configuration.ORIENTATION_UNDEFINED)
                {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
                break;
            case 2:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case 1:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                break;
        }
    }
	public static class TabInfo
	{
		public int id = -1;
		public TextView label = null;
		public WebView webView = null;
		public ProgressBar progressBar = null;
		public String url = "";
		public boolean enabled = true;
		public boolean loading = false;
		public boolean loaded = false;
		public boolean cacheable = true;
		public OpenActivity.TabPage page = null;
		public int order;
		public TabInfo parent = null;
	}
	public static class TabInfoComparator implements Comparator
	{
		public int compareOrder(TabInfo a, TabInfo b) {
			// Same ascending order sort as SettingItemComparator, applied to tabs.
			return ((a.order < b.order) ? -1 : 1);
		}
		@Override
		public int compare(Object o1, Object o2)	{
			return compareOrder((TabInfo)o1, (TabInfo)o2);
		}
	}
}

package res;

import jp.co.ralsafen.nsdev.FurimaSearch.R;

public final class Strings {
	public static final int prefsName = R.string.pref_name;
	public static final int appName = R.string.app_name;
	public static final int helpLabel = R.string.help_label;
	public static final int noSiteEnabled = R.string.no_site_enabled;
	public static final int sortPrompt = R.string.sort_prompt;
	public static final int title2 = R.string.title2;
	public static final int selectTitle = R.string.select_title;
	public static final int writeTitle = R.string.write_title;
	public static final int newNameMessage = R.string.new_name_message;
	public static final int addNewLabel = R.string.add_new_label;
	public static final int overwriteMessage = R.string.overwrite_message;
	public static final int newNameHint = R.string.new_name_hint;
	public static final int duplicateMessage = R.string.name_duplicated;
	public static final int emptyNameMessage = R.string.name_empty;
	public static final int positiveLabel = R.string.dialog_positive;
	public static final int negativeLabel = R.string.dialog_negative;
	public static final int okLabel = R.string.ok;
	public static final int cancelLabel = R.string.cancel;
	public static final int helpTitle = R.string.help_title;
	public static final int helpMessage = R.string.help_message;
	public static final int menuEntryTitle = R.string.menu_entry_title;
	public static final int bannerTitle = R.string.banner_unit_id;
	public static final int inlineTitle = R.string.banner_unit_id;
	public static final int bannerSubtitle = R.string.interstitial_unit_id;
	public static final int inlineSubtitle = R.string.interstitial_unit_id;
	public static final int inlineFlags = 0;
	public static final int bannerFlags = 0;
}

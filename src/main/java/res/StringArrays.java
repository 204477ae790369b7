package res;

import jp.co.ralsafen.nsdev.FurimaSearch.R;

public final class StringArrays {
	public static final int sortStyles = R.array.sort_styles;
	public static final int siteNames = R.array.site_names;
	public static final int menuLabels = R.array.reward_unit_ids;
}

package appresources;

import jp.co.ralsafen.nsdev.FurimaSearch.R;

public final class AppStrings {
	public static final int orientationTitle = R.string.orientation_title;
	public static final int orientationItem0 = R.string.orientation_item0;
	public static final int orientationItem1 = R.string.orientation_item1;
	public static final int orientationItem2 = R.string.orientation_item2;
	public static final int adHiddenBannerId = R.string.banner_unit_id;
}

package adresources;

import jp.co.ralsafen.nsdev.FurimaSearch.R;

public final class StringIds {
	public static final int timestampLabel = R.string.timestamp_label;
	public static final int debugRewardUnitId = R.string.reward_unit_id;
	public static final int debugBannerUnitId = R.string.banner_unit_id;
	public static final int activeFormatSaved = R.string.active_format;
	public static final int activeFormatDefault = R.string.active_format_today;
	public static final int activeFormatOneHour = R.string.active_format;
	public static final int activeFormatHours = R.string.active_format;
	public static final int hiddenFormatDefault = R.string.hidden_format_default;
	public static final int hiddenFormatDate = R.string.hidden_format_date;
	public static final int hiddenCheckBoxText = R.string.check_label;
}

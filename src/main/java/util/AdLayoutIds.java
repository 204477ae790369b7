package util;

import jp.co.ralsafen.nsdev.FurimaSearch.R;

public final class AdLayoutIds {
	public static final int bannerError = R.layout.banner_error;
	public static final int bannerErrorSmall = R.layout.banner_error_small;
	public static final int bannerErrorLarge = R.layout.banner_error_large;
	public static final int startupMessage = R.layout.startup_message;
	public static final int activityAdmobHidden = R.layout.activity_admob_hidden;
	public static final int bannerToast = R.layout.banner_toast;
}

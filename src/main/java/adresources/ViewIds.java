package adresources;

import jp.co.ralsafen.nsdev.FurimaSearch.R;

public final class ViewIds {
	public static final int timeText = R.id.timeText;
	public static final int adButton1 = R.id.adButton1;
	public static final int adButton2 = R.id.adButton2;
	public static final int hiddenCheckBox = R.id.hiddenCheckBox;
	public static final int checkBoxLayout = R.id.checkBoxLayout;
	public static final int bannerLayout = R.id.bannerLayout;
	public static final int bannerRoot = R.id.bannerRoot;
	public static final int bannerTitle = R.id.bannerTitle;
	public static final int bannerMessage = R.id.bannerMessage;
	public static final int adView = R.id.adView;
	public static final int adContainer = R.id.adContainer;
}

package common;

import jp.co.ralsafen.nsdev.FurimaSearch.R;

public final class AdIds {
	public static final int titleText = R.id.titleText;
	public static final int messageText = R.id.messageText;
	public static final int contentLayout = R.id.contentLayout;
	public static final int checkBox = R.id.checkBox;
	public static final int leftButton = R.id.leftButton;
	public static final int rightButton = R.id.rightButton;
	public static final int centerButton = R.id.centerButton;
}

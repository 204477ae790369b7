package adresources;

import jp.co.ralsafen.nsdev.FurimaSearch.R;

public final class ColorIds {
	public static final int enabledText = R.color.enabled_text;
	public static final int disabledText = R.color.disabled_text;
	public static final int checkBoxText = R.color.check_box_text;
	public static final int checkBoxBackground = R.color.check_box_background;
}

package resources;

import jp.co.ralsafen.nsdev.FurimaSearch.R;

public final class Colors {
	public static final int titleText = R.color.title_text;
	public static final int textShadow = R.color.text_shadow;
	public static final int hintText = R.color.hint_text;
	public static final int selectedItem = R.color.selected_item;
	public static final int divider = R.color.divider;
}

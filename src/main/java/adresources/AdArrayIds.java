package adresources;

import jp.co.ralsafen.nsdev.FurimaSearch.R;

public final class AdArrayIds {
	public static final int buttonLabels = R.array.button_labels;
	public static final int disabledButtonLabels = R.array.disabled_button_labels;
}

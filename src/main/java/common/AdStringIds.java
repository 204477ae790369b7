package common;

import jp.co.ralsafen.nsdev.FurimaSearch.R;

public final class AdStringIds {
	public static final int checkLabel = R.string.check_label;
	public static final int labelNormal = R.string.label_normal;
	public static final int labelDisable = R.string.label_disable;
	public static final int labelKind = R.string.label_kind;
}

package common;

import jp.co.ralsafen.nsdev.FurimaSearch.R;

public final class ResId {
	public static final int btn_up = R.id.btn_up;
	public static final int btn_down = R.id.btn_down;
	public static final int btn_edit = R.id.btn_edit;
	public static final int btn_delete = R.id.btn_delete;
	public static final int radio_group = R.id.radio_group;
	public static final int txt_title = R.id.txt_title;
	public static final int btn_ok = R.id.btn_ok;
	public static final int btn_cancel = R.id.btn_cancel;
}

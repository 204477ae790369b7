package common;

import jp.co.ralsafen.nsdev.FurimaSearch.R;

public final class ResString {
	public static final int edit_title = R.string.edit_title;
	public static final int ok = R.string.ok;
	public static final int cancel = R.string.cancel;
	public static final int name_duplicated = R.string.name_duplicated;
	public static final int name_empty = R.string.name_empty;
	public static final int delete_confirm_head = R.string.delete_confirm_head;
	public static final int delete_confirm_open = R.string.delete_confirm_open;
	public static final int delete_confirm_close = R.string.delete_confirm_close;
	public static final int delete_confirm_tail = R.string.delete_confirm_tail;
}

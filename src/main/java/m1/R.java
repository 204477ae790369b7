package m1;

public final class R {
	public static final class string {
		public static final int hidden_dialog_text = jp.co.ralsafen.nsdev.FurimaSearch.R.string.exit_confirm;
		public static final int message_dialog_text = jp.co.ralsafen.nsdev.FurimaSearch.R.string.exit_confirm;
		public static final int cancelable_dialog_text = jp.co.ralsafen.nsdev.FurimaSearch.R.string.exit_confirm;
		public static final int dialog_positive = jp.co.ralsafen.nsdev.FurimaSearch.R.string.dialog_positive;
		public static final int dialog_negative = jp.co.ralsafen.nsdev.FurimaSearch.R.string.dialog_negative;
		public static final int help_text = jp.co.ralsafen.nsdev.FurimaSearch.R.string.help_text;
		public static final int share_text = jp.co.ralsafen.nsdev.FurimaSearch.R.string.share_text;
	}
}

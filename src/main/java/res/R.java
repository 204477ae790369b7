package res;

public final class R {
	public static final class id {
		public static final int url = jp.co.ralsafen.nsdev.FurimaSearch.R.id.url;
		public static final int pageContainer = jp.co.ralsafen.nsdev.FurimaSearch.R.id.pageContainer;
		public static final int tabBar = jp.co.ralsafen.nsdev.FurimaSearch.R.id.tabBar;
		public static final int loadingIcon = jp.co.ralsafen.nsdev.FurimaSearch.R.id.loadingIcon;
		public static final int progressLoad = jp.co.ralsafen.nsdev.FurimaSearch.R.id.progressLoad;
		public static final int backWeb = jp.co.ralsafen.nsdev.FurimaSearch.R.id.backWeb;
		public static final int forwardWeb = jp.co.ralsafen.nsdev.FurimaSearch.R.id.forwardWeb;
		public static final int option_menu = jp.co.ralsafen.nsdev.FurimaSearch.R.id.option_menu;
	}
	public static final class layout {
		public static final int open_page = jp.co.ralsafen.nsdev.FurimaSearch.R.layout.open_page;
	}
	public static final class array {
		public static final int search_label = jp.co.ralsafen.nsdev.FurimaSearch.R.array.site_names;
	}
	public static final class drawable {
		public static final int back_enable = jp.co.ralsafen.nsdev.FurimaSearch.R.drawable.back_enable;
		public static final int back_disable = jp.co.ralsafen.nsdev.FurimaSearch.R.drawable.back_disable;
		public static final int forward_enable = jp.co.ralsafen.nsdev.FurimaSearch.R.drawable.forward_enable;
		public static final int forward_disable = jp.co.ralsafen.nsdev.FurimaSearch.R.drawable.forward_disable;
	}
	public static final class bool {
		public static final boolean banner_enabled = true;
	}
	public static final class integer {
		public static final int version = jp.co.ralsafen.nsdev.FurimaSearch.R.menu.sub;
	}
	public static final class string {
		public static final int icon_name = jp.co.ralsafen.nsdev.FurimaSearch.R.string.icon_name;
		public static final int title_name = jp.co.ralsafen.nsdev.FurimaSearch.R.string.title_name;
		public static final int pref_name = jp.co.ralsafen.nsdev.FurimaSearch.R.string.pref_name;
	}
}

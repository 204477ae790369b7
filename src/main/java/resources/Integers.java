package resources;

import jp.co.ralsafen.nsdev.FurimaSearch.R;

public final class Integers {
	public static final int version = R.menu.sub;
	public static final int navTypeMain = R.menu.nav_main;
	public static final int navTypeSub = R.menu.nav_sub;
}

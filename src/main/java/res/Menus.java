package res;

import jp.co.ralsafen.nsdev.FurimaSearch.R;

public final class Menus {
	public static final int main = R.menu.main;
}

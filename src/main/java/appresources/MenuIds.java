package appresources;

import jp.co.ralsafen.nsdev.FurimaSearch.R;

public final class MenuIds {
	public static final int menuWebsites = R.id.menuWebsites;
	public static final int menuOrientation = R.id.menuOrientation;
	public static final int menuAdHidden = R.id.menuAdHidden;
}

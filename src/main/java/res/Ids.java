package res;

import jp.co.ralsafen.nsdev.FurimaSearch.R;

public final class Ids {
	public static final int contentsSearchButton = R.id.contentsSearchButton;
	public static final int firstActionButton = R.id.firstActionButton;
	public static final int secondActionButton = R.id.secondActionButton;
	public static final int thirdActionButton = R.id.thirdActionButton;
	public static final int headerLayout = R.id.headerLayout;
	public static final int helpAdView = R.id.helpAdView;
	public static final int keywordEdit = R.id.keywordEdit;
	public static final int mainAdView = R.id.mainAdView;
	public static final int mainLayout = R.id.mainLayout;
	public static final int maxPriceEdit = R.id.maxPriceEdit;
	public static final int minPriceEdit = R.id.minPriceEdit;
	public static final int menuList = R.id.menuList;
	public static final int menuLoad = R.id.menuLoad;
	public static final int menuSave = R.id.menuSave;
	public static final int sortSpinner = R.id.sortSpinner;
	public static final int adView = R.id.adView;
	public static final int back = R.id.back;
	public static final int btnDown = R.id.btnDown;
	public static final int btnUp = R.id.btnUp;
	public static final int cancel = R.id.cancel;
	public static final int chkVisible = R.id.chkVisible;
	public static final int dialog = R.id.dialog;
	public static final int forward = R.id.forward;
	public static final int helpIcon = R.id.helpIcon;
	public static final int hint = R.id.hint;
	public static final int item = R.id.item;
	public static final int listWebsites = R.id.listWebsites;
	public static final int menuEntry = R.id.menuEntry;
	public static final int menuItem = R.id.menuItem;
	public static final int navLabel = R.id.navLabel;
	public static final int ok = R.id.ok;
	public static final int reload = R.id.reload;
	public static final int stop = R.id.stop;
	public static final int title = R.id.title;
	public static final int txtSiteName = R.id.txtSiteName;
	public static final int url = R.id.url;
}

package res;

import jp.co.ralsafen.nsdev.FurimaSearch.R;

public final class Layouts {
	public static final int main = R.layout.main;
	public static final int help = R.layout.help;
	public static final int activityWebsiteList = R.layout.activity_website_list;
	public static final int websiteListItem = R.layout.website_list_item;
}

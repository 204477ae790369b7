/*
 * Builds the help screen: it sets the help layout, sets up a banner ad with a footer in the help
 * ad container, and sets the header view id and skip-exit flag before handing on to the base
 * activity's onCreate.
 */
package jp.co.ralsafen.nsdev.FurimaSearch;

import android.os.Bundle;

import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.AdBaseActivity;

public class HelpActivity extends AdBaseActivity {
	@Override
	public void onCreate(Bundle state) {
		// This is the activity layout.
		setContentView(R.layout.help);

		setSlotType(4);
		// Ad display settings.
		AdDisplayHelper.AdOptions adOptions = new AdDisplayHelper.AdOptions(this, this, this);
		adOptions.widgetMode = false;
		adOptions.bannerEnabled = getResources().getBoolean(R.bool.banner_enabled);
		adOptions.nativeLayout = false;
		adOptions.bannerContainerId = R.id.helpAdView;
		adOptions.showFooter = true;
		new AdDisplayHelper().showAds(adOptions);

		this.config.textId = R.id.headerLayout;
		setSkipExitDialog(true);

		// The base onCreate is called only after the slot type, ad options, config.textId and the
		// skip flag are set.
		super.onCreate(state);
	}
}

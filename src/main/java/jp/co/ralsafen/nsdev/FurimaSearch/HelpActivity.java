package jp.co.ralsafen.nsdev.FurimaSearch;

import android.os.Bundle;

import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.AdBaseActivity;

public class HelpActivity extends AdBaseActivity {
	@Override
	public void onCreate(Bundle state) {
		// This is the activity layout.
		setContentView(R.layout.help);

		// Everything the base class reads is set before super.onCreate, which therefore runs last.
		setSlotType(4);
		// Ad display settings.
		AdDisplayHelper.AdOptions config = new AdDisplayHelper.AdOptions(this, this, this);
		config.widgetMode = false;
		config.bannerEnabled = getResources().getBoolean(R.bool.banner_enabled);
		config.nativeLayout = false;
		config.adTypeCode = R.id.helpAdView;
		config.showFooter = true;
		new AdDisplayHelper().showAds(config);

		this.config.textId = R.id.headerLayout;
		setSkipAd(true);

		super.onCreate(state);
	}
}

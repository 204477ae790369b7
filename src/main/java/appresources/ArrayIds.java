package appresources;

import jp.co.ralsafen.nsdev.FurimaSearch.R;

public final class ArrayIds {
	public static final int adHiddenRewardIds = R.array.reward_unit_ids;
}

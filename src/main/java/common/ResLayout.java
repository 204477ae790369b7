package common;

import jp.co.ralsafen.nsdev.FurimaSearch.R;

public final class ResLayout {
	public static final int activity_configuration_data_list = R.layout.activity_configuration_data_list;
}

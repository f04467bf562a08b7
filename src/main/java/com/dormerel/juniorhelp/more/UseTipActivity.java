/*
 * Shows the usage notes screen, choosing the first tip's text by whether a root path is stored
 * under PREF_ROOT_PATH in the app's private preferences.
 */
package com.dormerel.juniorhelp.more;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import com.dormerel.juniorhelp.BaseActivity;
import com.dormerel.juniorhelp.common.Constant;
import com.renvonor.englishjunior.R;

public class UseTipActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_usetip);

		setTopbarTitle("注意事项");

		TextView tip01_Tv = (TextView) findViewById(R.id.usetip_tv01);
		SharedPreferences preferences = getSharedPreferences(
				Constant.SHAREPREF_NAME, MODE_PRIVATE);
		String rootPath = preferences.getString(
				Constant.PREF_ROOT_PATH, null);
		// With no stored path the use_tip01_new string is shown; any stored value selects
		// use_tip01.
		if (rootPath == null) {
			tip01_Tv.setText(getResources().getString(R.string.use_tip01_new));
		} else {
			tip01_Tv.setText(getResources().getString(R.string.use_tip01));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}

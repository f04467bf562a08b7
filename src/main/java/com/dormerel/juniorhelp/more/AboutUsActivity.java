/*
 * Fills the about page with the app name in the current text color and the installed version name
 * looked up from the package manager.
 */
package com.dormerel.juniorhelp.more;

import android.os.Bundle;
import android.widget.TextView;

import com.dormerel.juniorhelp.BaseActivity;
import com.renvonor.englishjunior.R;

public class AboutUsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_about);

		setTopbarTitle("关于我们");

		TextView nameTv = (TextView) findViewById(R.id.about_tv_name);
		nameTv.setText(getStringFromRes(R.string.app_name));
		nameTv.setTextColor(normalTextColor);
		// Starts empty, so a failed lookup still shows the version label, only without a number.
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.about_tv_version)).setText("版本：V" + version);
	}
}

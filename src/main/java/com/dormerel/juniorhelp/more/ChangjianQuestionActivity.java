/*
 * Fills the common-questions page with one string resource, in the base activity's normal text
 * color.
 */
package com.dormerel.juniorhelp.more;

import android.os.Bundle;
import android.widget.TextView;

import com.dormerel.juniorhelp.BaseActivity;
import com.renvonor.englishjunior.R;

public class ChangjianQuestionActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_changjian_question);

		setTopbarTitle("常见问题");

		TextView contentTv = (TextView) findViewById(R.id.changjian_tv_content);
		contentTv.setText(getStringFromRes(R.string.changjian_question_content));
		contentTv.setTextColor(normalTextColor);
	}
}

package com.dormerel.juniorhelp.examexplain;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dormerel.juniorhelp.BaseActivity;
import com.dormerel.juniorhelp.books.BookExplainActivity;
import com.dormerel.juniorhelp.common.Constant;
import com.renvonor.englishjunior.R;

/**
 * The units of one exam topic; a row opens BookExplainActivity, which picks the raw text from
 * the caller's "tag", the topic index and the row.
 */
public class ExamExplainUnitActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	protected Bundle extras;
	protected String[] unitNames;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_explain_unit);
		extras = getIntent().getExtras();
		unitNames = extras.getStringArray(Constant.EXTRA_UNIT_NAME_ARRAY);
		setTopbarTitle(extras.getString(Constant.EXTRA_TERM_NAME));
		ListView listView = (ListView) findViewById(R.id.exam_unit_listview);
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.item_exam_unit, R.id.item_exam_unit_name, unitNames) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = super.getView(position, convertView, parent);
				((TextView) row.findViewById(R.id.item_exam_unit_name)).setTextColor(normalTextColor);
				bindRow(row, position);
				return row;
			}
		});
		listView.setOnItemClickListener(this);
	}

	protected void bindRow(View row, int position) {
	}

	/** The caller's extras (term, tag, first raw id) go on, with the unit's index and name. */
	protected Bundle getUnitBundle(int position) {
		Bundle bundle = new Bundle(extras);
		bundle.putInt(Constant.EXTRA_UNIT_INDEX, position);
		bundle.putString(Constant.EXTRA_UNIT_NAME, unitNames[position]);
		return bundle;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		gotoActivity(getUnitBundle(position), BookExplainActivity.class, false);
	}
}

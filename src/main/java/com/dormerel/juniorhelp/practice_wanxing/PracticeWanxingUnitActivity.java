/*
 * Extends the exam unit list so that each row opens a passage text and also shows a practice
 * button. Rows are decorated through the inherited bindRow hook, and taps arrive at onItemClick.
 * Both read the launch extras that the parent activity holds.
 */
package com.dormerel.juniorhelp.practice_wanxing;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dormerel.juniorhelp.books.BookExplainActivity;
import com.dormerel.juniorhelp.common.Constant;
import com.dormerel.juniorhelp.examexplain.ExamExplainUnitActivity;
import com.dormerel.juniorhelp.practice.PracticeActivityTemp;
import com.renvonor.englishjunior.R;

/**
 * Practice passages: a row opens the passage text (raw first id + row), its 做题 button the
 * passage's questions in the practice database (term = add value + term index, unit = row).
 */
public class PracticeWanxingUnitActivity extends ExamExplainUnitActivity {

	@Override
	protected void bindRow(View row, final int position) {
		TextView practiceTv = (TextView) row.findViewById(R.id.item_exam_unit_practice);
		// The practice button is hidden in the parent's row layout, so only this screen and its
		// subclasses show it.
		practiceTv.setVisibility(View.VISIBLE);
		practiceTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The practice table stores the term with the offset already added. For example,
				// term index 1 with an add value of 4200 gives term 4201, which is what
				// queryPracticeUnit expects.
				bundle.putInt(Constant.EXTRA_TERM_INDEX, extras.getInt(Constant.EXTRA_TERM_INDEX)
						+ extras.getInt(Constant.EXTRA_TERM_ADD_VALUE));
				// The row position doubles as the unit number, so rows must stay in the same order
				// as the units in the table.
				bundle.putInt(Constant.EXTRA_UNIT_INDEX, position);
				gotoActivity(bundle, PracticeActivityTemp.class, false);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = getUnitBundle(position);
		// Passage texts are taken to be consecutive raw ids. With first id F, row 2 opens F + 2.
		bundle.putInt(Constant.EXTRA_EXPLAIN_RAW_ID, extras.getInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID) + position);
		gotoActivity(bundle, BookExplainActivity.class, false);
	}
}

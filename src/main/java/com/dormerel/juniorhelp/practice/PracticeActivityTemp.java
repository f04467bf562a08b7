/*
 * Shows the practice questions for one term and unit as a scrolling list of single-choice items
 * and checks each answer when it is picked. onCreate opens the database helper, reads the term and
 * unit indexes and the font size, then loadDataUnit queries on a worker thread and posts the list
 * to myHandler on the main thread. The handler shows a one-time tip, sets the title and inflates
 * one row per question into contentLayout. Each row's radio buttons call selectAnswer with the
 * row's list index, which it uses as the child index in contentLayout, so rows must be added in
 * list order.
 */
package com.dormerel.juniorhelp.practice;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dormerel.juniorhelp.BaseActivity;
import com.dormerel.juniorhelp.common.BuilderDialog;
import com.dormerel.juniorhelp.common.Constant;
import com.renvonor.englishjunior.R;

import java.util.ArrayList;

public class PracticeActivityTemp extends BaseActivity {

	/**
	 * Preference key for the one-time instruction tip; once it holds true, the tip dialog is not
	 * shown again.
	 */
	public static final String PREF_PRACTICE_OPERATE="practice_operate";

	private LinearLayout contentLayout;

	private DataPracticeHelper practiceHelper;

	//当前所在课程部分的下标索引 ,当前所在介绍部分的下标索引
	private int termIndex,unitIndex;
	/**
	 * Set only when the query returns a non-null list; setDataList reads it, so it is only valid
	 * after the handler has run.
	 */
	private ArrayList<Practice> practiceList;
	/**
	 * Default that onCreate overwrites from preferences; the explanation text uses two less, e.g.
	 * 17 gives 15.
	 */
	private int fontSize=17;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_practice);
		//创建数据库操作类～
		practiceHelper=new DataPracticeHelper();
		// Must be opened before loadDataUnit, because the worker thread queries through this
		// helper.
		practiceHelper.open(this);
		mContext = this;

		Bundle bundle=getIntent().getExtras();
		// Bundle.getInt returns 0 when a key is absent, so a missing extra loads the first term or
		// unit.
		termIndex = bundle.getInt(Constant.EXTRA_TERM_INDEX);
		unitIndex = bundle.getInt(Constant.EXTRA_UNIT_INDEX);

		contentLayout = findViewById(R.id.activity_practice_content_layout);

		fontSize=pref.getInt(Constant.PREF_PLAY_TEXT_SIZE, Constant.FONT_SIZE_MIDDLE);

		//刷新界面数据列表~
		loadDataUnit();
	}

	/**
	 * Any exception from the query leaves the list null, which the handler reports as a toast
	 * instead of building rows.
	 */
	public void loadDataUnit() {
		new Thread(new Runnable() {
			public void run() {
				ArrayList<Practice> wList=null;
				try {
					wList=practiceHelper.queryPracticeUnit(termIndex,unitIndex);
				} catch (Exception e){}
				// Views can only be touched on the main thread, so the result travels as message
				// what 0 with the list (or null) in obj.
				myHandler.obtainMessage(0, wList).sendToTarget();
			}
		}).start();
	}

	/**
	 * Created on the main thread during construction, so handleMessage runs on the main looper.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// The tip is checked before the null test, so it appears on the first load even
				// when the query failed.
				boolean isOperate=pref.getBoolean(PREF_PRACTICE_OPERATE, false);
				if (!isOperate){
					pref.edit().putBoolean(PREF_PRACTICE_OPERATE, true).commit();
					showTipDialog(getResources().getString(R.string.practice_operate_tip), "我知道了");
				}

				if (msg.obj != null) {
					practiceList=(ArrayList<Practice>) msg.obj;
					// The count comes from the loaded list, e.g. 12 questions give "共12题".
					setTopbarTitle("题目精练（共"+practiceList.size()+"题）");
					setDataList();
				}else{
					showToast("题库打开失败，存储卡不稳定，或手机型号不支持");
				}
			}
		};
	};

	public void setDataList() {
		for (int i = 0; i < practiceList.size(); i++) {
			addView(practiceList.get(i), i);
		}
	}

	public void addView(final Practice model, final int position){
		final View itemView = getLayoutInflater().inflate(R.layout.item_practice, null);
		TextView questionView = itemView.findViewById(R.id.item_practice_question);
		final RadioButton rb01 = itemView.findViewById(R.id.item_practice_rb01);
		final RadioButton rb02 = itemView.findViewById(R.id.item_practice_rb02);
		final RadioButton rb03 = itemView.findViewById(R.id.item_practice_rb03);
		final RadioButton rb04 = itemView.findViewById(R.id.item_practice_rb04);
		ImageView lineView = itemView.findViewById(R.id.item_practice_line);

		questionView.setTextColor(normalTextColor);
		rb01.setTextColor(normalTextColor);
		rb02.setTextColor(normalTextColor);
		rb03.setTextColor(normalTextColor);
		rb04.setTextColor(normalTextColor);

		questionView.setTextSize(fontSize);
		rb01.setTextSize(fontSize);
		rb02.setTextSize(fontSize);
		rb03.setTextSize(fontSize);
		rb04.setTextSize(fontSize);

		lineView.setBackgroundColor(lineResColor);

		questionView.setText(model.getQuestion());
		rb01.setText(model.getOption1());
		rb02.setText(model.getOption2());
		rb03.setText(model.getOption3());
		// A null or empty fourth option hides that button, so three-option questions show only A
		// to C.
		if (TextUtils.isEmpty(model.getOption4())){
			rb04.setVisibility(View.GONE);
		}else{
			rb04.setVisibility(View.VISIBLE);
			rb04.setText(model.getOption4());
		}

		// Only the transition to checked is handled; the unchecking of the previously chosen
		// button fires with false and is ignored.
		rb01.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked){
					selectAnswer(model, position, 0);
				}
			}
		});
		rb02.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked){
					selectAnswer(model, position, 1);
				}
			}
		});
		rb03.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked){
					selectAnswer(model, position, 2);
				}
			}
		});

		rb04.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked){
					selectAnswer(model, position, 3);
				}
			}
		});
		contentLayout.addView(itemView);
	}

	public void selectAnswer(final Practice practice, int position, int selectAnswerNum){
		// Looks up the row by position as a child index, which matches only while contentLayout
		// holds exactly the rows added by setDataList, in order.
		View itemView= contentLayout.getChildAt(position);
		TextView txt = itemView.findViewById(R.id.item_practice_answer_result_tv);
		txt.setVisibility(View.VISIBLE);
		txt.setTextSize(fontSize);
		// Answer indexes are 0-based, matching the 0 to 3 passed by the four listeners.
		if (selectAnswerNum==practice.getAnswerIndex()){
			txt.setTextColor(getResources().getColor(R.color.common_green_color));
			txt.setText("回答正确");
			selectAnswerRadio(itemView, practice, selectAnswerNum, true);
		}else{
			txt.setTextColor(getResources().getColor(R.color.red));
			txt.setText("回答错误，正确答案为："+ formatIntAnswerToStr(practice.getAnswerIndex()));
			// On a wrong pick the correct option gets the green check and the chosen one the red
			// cross, and the question is stored with status 1.
			selectAnswerRadio(itemView, practice, practice.getAnswerIndex(), true);
			selectAnswerRadio(itemView, practice, selectAnswerNum, false);

			practiceHelper.updatePracticeToError(practice, 1);
		}

		TextView tv_explain=itemView.findViewById(R.id.item_practice_explain_tv);
		tv_explain.setTextSize(fontSize-2);
		String explainText=practice.getExplain();
		// An explanation of exactly "无" leaves the text empty while the view is still made
		// visible.
		if (explainText != null && explainText.equals("无")) {
			tv_explain.setText("");
		}else{
			tv_explain.setText("【解析】："+practice.getExplain());
		}
		tv_explain.setVisibility(View.VISIBLE);
	}

	/**
	 * Maps 0 to 3 onto A to D, e.g. 2 gives "C"; any other value throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String formatIntAnswerToStr(int answerInt){
		String[] letters=new String[]{"A","B","C","D"};
		return letters[answerInt];
	}

	/**
	 * Rebuilds the label from the model text plus the mark, so picking again replaces the mark
	 * instead of adding another.
	 */
	public void selectAnswerRadio(View itemView, final Practice model, int answerNum, boolean isRight){
		RadioButton radioButton = null;
		switch (answerNum) {
			case 0:
				radioButton = itemView.findViewById(R.id.item_practice_rb01);
				break;
			case 1:
				radioButton = itemView.findViewById(R.id.item_practice_rb02);
				break;
			case 2:
				radioButton = itemView.findViewById(R.id.item_practice_rb03);
				break;
			case 3:
				radioButton = itemView.findViewById(R.id.item_practice_rb04);
				break;
		}
		String answerStr= getOptionStr(model, answerNum);
		if (isRight){
			radioButton.setTextColor(getResources().getColor(R.color.textgreen));
			radioButton.setText(answerStr+"   "+"√");
		}else{
			radioButton.setTextColor(getResources().getColor(R.color.red));
			radioButton.setText(answerStr+"   "+"×");
		}
	}

	/**
	 * Returns null for a number outside 0 to 3.
	 */
	public String getOptionStr(Practice model, int answerNum){
		String answerStr= null;
		switch (answerNum) {
			case 0:
				answerStr= model.getOption1();
				break;
			case 1:
				answerStr= model.getOption2();
				break;
			case 2:
				answerStr= model.getOption3();
				break;
			case 3:
				answerStr= model.getOption4();
				break;
		}
		return answerStr;
	}

	/**
	 * On confirmation the question is stored with status 2 and the row at position is removed; a
	 * failed update leaves the row in place.
	 */
	public void showRemoveDialog(final Practice model, final int position){
		new BuilderDialog(this) {
			@Override
			public void positiveDo(Dialog dialog) {
				if (practiceHelper.updatePracticeToError(model, 2)) {
					showToast("移动成功");
					contentLayout.removeViewAt(position);
				} else {
					showToast("移动失败");
				}
				dialog.cancel();
			}
		}.show("提示", "确定要将该题移动到回收站里吗？（移动并不会删除，" +
				"点击左上角【回收站】按钮，仍可随时查看）",
				"确定", "取消", true);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

}

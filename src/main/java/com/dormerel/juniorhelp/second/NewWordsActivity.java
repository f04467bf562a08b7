/*
 * Lists the words saved for one term and unit. onCreate reads them once through DataBaseHelper,
 * using the term and unit extras from the intent, and the inner adapter renders the held wordList.
 * An empty-text view appears when nothing comes back. The list is not reloaded while the screen
 * stays open.
 */
package com.dormerel.juniorhelp.second;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dormerel.juniorhelp.BaseActivity;
import com.dormerel.juniorhelp.common.Constant;
import com.dormerel.juniorhelp.common.DataBaseHelper;
import com.dormerel.juniorhelp.model.NewWord;
import com.renvonor.englishjunior.R;

import java.util.ArrayList;

/**
 * The new-word book of one unit: the words the word player saved (term = term index + add value).
 */
public class NewWordsActivity extends BaseActivity {

	/**
	 * Starts as an empty list, so the adapter still has something valid to show when the database
	 * read throws before assigning it.
	 */
	private ArrayList<NewWord> wordList = new ArrayList<NewWord>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_words);
		setTopbarTitle("生词本");
		Bundle bundle = getIntent().getExtras();
		DataBaseHelper dbHelper = new DataBaseHelper();
		try {
			dbHelper.open(this);
			wordList = dbHelper.queryNewwordsData(bundle.getInt(Constant.EXTRA_TERM_INDEX), bundle.getInt(Constant.EXTRA_UNIT_INDEX));
			// The helper is closed only on success. If open or the query throws, the code jumps to
			// the toast without closing it, and the list stays as it was.
			dbHelper.close();
		} catch (Exception e) {
			showToast("生词本打开失败");
		}
		ListView listView = (ListView) findViewById(R.id.new_words_listview);
		TextView emptyTv = (TextView) findViewById(R.id.new_words_empty_tv);
		emptyTv.setTextColor(normalTextColor);
		// Set before the adapter, so a load that is empty or failed shows the empty text instead
		// of a blank list.
		listView.setEmptyView(emptyTv);
		listView.setAdapter(new WordsAdapter());
	}

	class WordsAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// The null check lets a null query result show as an empty list instead of failing
			// here.
			return wordList == null ? 0 : wordList.size();
		}

		@Override
		public Object getItem(int position) {
			return wordList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are recycled. The layout is inflated only when no old view is offered, and
				// every text field is set again below, so no text from another word survives.
				convertView = getLayoutInflater().inflate(R.layout.item_new_word, parent, false);
			}
			NewWord word = wordList.get(position);
			TextView wordTv = (TextView) convertView.findViewById(R.id.item_new_word_word);
			TextView yinbiaoTv = (TextView) convertView.findViewById(R.id.item_new_word_yinbiao);
			TextView explainTv = (TextView) convertView.findViewById(R.id.item_new_word_explain);
			wordTv.setText(word.getWord());
			yinbiaoTv.setText(word.getYinbiao());
			explainTv.setText(word.getExplain());
			// Colors are applied on every bind because a recycled view may carry any earlier
			// state.
			wordTv.setTextColor(normalTextColor);
			explainTv.setTextColor(normalTextColor);
			return convertView;
		}
	}
}

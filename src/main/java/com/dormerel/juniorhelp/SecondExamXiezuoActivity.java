/*
 * Lists the topics of one exam section, picked by the tag extra, and opens the matching
 * explanation or practice screen when a row is tapped. initView reads the extras, applies the day
 * or night background, sets the adapter over the chosen title array and loads the last tapped
 * position saved under the key from the extras. clickItem saves the new position, builds a Bundle
 * through one of the getBundle_ helpers and starts the target activity. The adapter colours the
 * row at clickPositionIndex, so each change to that value is followed by a refresh. In the cloze
 * and reading lists, practice rows follow the explanation rows, and their index is shifted back to
 * start at 0.
 */
package com.dormerel.juniorhelp;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dormerel.juniorhelp.common.CommonUtil;
import com.dormerel.juniorhelp.common.Constant;
import com.dormerel.juniorhelp.common.MyListView;
import com.dormerel.juniorhelp.common.PrefUtil;
import com.dormerel.juniorhelp.examexplain.ExamExplainUnitActivity;
import com.dormerel.juniorhelp.practice_read.PracticeReadUnitActivity;
import com.dormerel.juniorhelp.practice_wanxing.PracticeWanxingUnitActivity;
import com.renvonor.englishjunior.R;

public class SecondExamXiezuoActivity extends BaseActivity {

    /**
     * Night flag cached by setChangeNightStyle; getView asks night() again whenever it inflates a
     * row.
     */
    private boolean night;
    private int tag = -1 ; //1为书面表达，2为完形，3为阅读理解，4为语法

    private Activity mActivity ;
    private MyListView mListView01;
    private GridViewAdapter mGridAdapter01;

    /**
     * Preference key from the extras under which this list's last tapped position is stored, so
     * each section keeps its own highlight.
     */
    private String clickIndexKey ;
    private int clickPositionIndex;

    /**
     * 书面表达
     */
    String[] titles_shumianbiaoda = new String[] { "写作技巧", "过渡词", "万能句型",
    "高级句型", "加分好句", "谚语", "模板", "范文"};

    /**
     * True only until the first onResume, which lets that call skip a refresh right after the
     * adapter was set.
     */
    private boolean isCreate = true;
    /**
     * 完形填空
     */
    String[] titles_wanxing = new String[] { "概述", "词义辨析", "一词多义",
            "重点短语",  "模拟练习" };
    /**
     * 阅读理解
     */
    String[] titles_yuedulijie = new String[] { "概述", "词根词缀",
            "模拟练习"};
    /**
     * Titles for TAG_EXAM_CHANGJIAN_POINT; every row opens through getBundle_txt_grammer.
     */
    String[] titles_changjian = new String[] { "一词多义","重点短句", "知识汇总" };
    String titles[] ;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.second_exam_xiezuo_gridmutil);
        initView() ;

    }


    public void onResume() {
        super.onResume();
        // Later resumes, such as returning from a topic screen, redraw the rows.
        if(!isCreate){
            if (mGridAdapter01 != null) {
                mGridAdapter01.notifyDataSetChanged();
            }
        }
        isCreate = false ;
    }

    public void initView() {

        Bundle extra = getIntent().getExtras() ;
        clickIndexKey = extra.getString(Constant.EXTRA_SECOND_INDEX_KEY) ;

        tag = getIntent().getExtras().getInt(Constant.EXTRA_TAG_VALUE) ;
        mActivity = this ;

        setTopbarTitle(extra.getString(Constant.EXTRA_TERM_NAME)) ;

        setChangeNightStyle() ;

        // A tag matching none of these leaves titles null; the adapter then reports zero rows, so
        // no row can be tapped.
        if(tag == Constant.TAG_EXAM_SHUMIAN_BIAODA){
            //1为书面表达
            titles = titles_shumianbiaoda ;
        }else if(tag == Constant.TAG_EXAM_WANXING_TIANKONG){
            //2为完形
            titles = titles_wanxing ;
        }else if(tag == Constant.TAG_EXAM_YEUDU_LIJIE){
            //3为阅读理解
            titles = titles_yuedulijie ;
        }else if(tag == Constant.TAG_EXAM_CHANGJIAN_POINT){
            //4为语法
            titles = titles_changjian ;
        }

        mListView01 = (MyListView) findViewById(R.id.group_exam_listview01);
        mGridAdapter01 = new GridViewAdapter(titles);
        mListView01.setAdapter(mGridAdapter01);
        mListView01.setSelector(new ColorDrawable(Color.TRANSPARENT));

        // Loads the saved highlight for this section's key.
        clickPositionIndex = PrefUtil.getMainLastClickIndex(this, clickIndexKey) ;

    }

    /**
     * Saves the position before starting the next screen so the highlight is still there on
     * return, then refreshes the list to move the highlight.
     */
    public void clickItem(int position , String title){
        PrefUtil.saveMainLastClickIndex(this, clickIndexKey , position) ;
        clickPositionIndex = position ;

        if(tag == Constant.TAG_EXAM_SHUMIAN_BIAODA){
            //1为书面表达
            CommonUtil.gotoActivity(SecondExamXiezuoActivity.this, getBundle_txt_composition_jaingjie(position, title), ExamExplainUnitActivity.class);
        }else if(tag == Constant.TAG_EXAM_WANXING_TIANKONG){
            //2为完形
            if(position < 4){
                // Rows 0 to 3 are explanations; row 4, 模拟练习, opens practice with index 4 - 4 = 0,
                // the only entry in that helper's rawIds.
                CommonUtil.gotoActivity(SecondExamXiezuoActivity.this, getBundle_txt_wan_xing_jaingjie(position, title), ExamExplainUnitActivity.class);
            }else{
                CommonUtil.gotoActivity(SecondExamXiezuoActivity.this, getBundle_txt_wan_xing_yuanwen(position - 4, title), PracticeWanxingUnitActivity.class);
            }
        }else if(tag == Constant.TAG_EXAM_YEUDU_LIJIE){
            //3为阅读理解
            if(position < 2){
                // Rows 0 and 1 use explanation entries 0 and 1 of that helper's rawIds; row 2
                // opens practice with index 2 - 2 = 0.
                CommonUtil.gotoActivity(SecondExamXiezuoActivity.this, getBundle_txt_read_understand_jaingjie(position , title), ExamExplainUnitActivity.class);
            }else{
                CommonUtil.gotoActivity(SecondExamXiezuoActivity.this, getBundle_txt_read_understand_yuanwen(position - 2, title), PracticeReadUnitActivity.class);
            }
        }else if(tag == Constant.TAG_EXAM_CHANGJIAN_POINT){
            //4为语法
            CommonUtil.gotoActivity(SecondExamXiezuoActivity.this, getBundle_txt_grammer(position, title), ExamExplainUnitActivity.class);
        }
        // Repaints so the newly saved position shows in the highlight colour.
        mGridAdapter01.notifyDataSetChanged();
    }

    /**
     * Picks the screen background for day or night and sets selectTextColor to the matching text
     * colour; row backgrounds are handled in getView.
     */
    private void setChangeNightStyle() {
        night = night() ;
        View root = findViewById(R.id.content_layout) ;
        if(night){
            selectTextColor =  getResources().getColor(R.color.dark_select_text_color) ;
            root.setBackgroundColor(getResources().getColor(R.color.dark_bg_color)) ;
        }else{
            selectTextColor =  getResources().getColor(R.color.common_txt_color) ;
            root.setBackgroundColor(getResources().getColor(R.color.commonbg_color)) ;
        }
    }

    /**
     * Adapter over the chosen titles; the whole row is the click target and routes to clickItem.
     */
    class GridViewAdapter extends BaseAdapter{

        String[] titles ;
        public GridViewAdapter(String[] titles){
            this.titles = titles ;
        }

        @Override
        public int getCount() {
            // Null titles, from an unknown tag, give an empty list.
            if(titles == null){
                return 0 ;
            }
            return titles.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_group_xiezuo_grid, parent, false);
                holder = new ViewHolder();
                holder.titleTv = (TextView) convertView.findViewById(R.id.item_group_gridview_tv) ;

                // The background is chosen only when a row is first inflated; recycled rows keep
                // the one they were given.
                if(night()){
                    convertView.setBackgroundResource(R.drawable.board_dark_corner_selector);
                }else{
                    convertView.setBackgroundResource(R.drawable.board_white_shape_selector);
                }
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String title = titles[position];

            holder.titleTv.setText(title) ;
            // Each bind resets the colour first, so a recycled row that was highlighted loses the
            // highlight unless it is the saved position.
            holder.titleTv.setTextColor(normalTextColor);

            // 最后一次点击的位置
            if (clickPositionIndex == position) {
                holder.titleTv.setTextColor(getResources().getColor(R.color.latest_use_color));
            }

            // A new listener on every bind keeps the captured position matched to the row now
            // shown.
            convertView.setOnClickListener(new OnClickListener(){

                @Override
                public void onClick(View v) {
                    clickItem(position, titles[position]) ;
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView titleTv;
        }
    }

    /**
     * 完形填空，原文
     */
    private Bundle getBundle_txt_wan_xing_yuanwen(int index , String bigTitle) {
        Bundle bundle = new Bundle();
        // Only one practice text exists, so index 0 is the only valid value; clickItem passes
        // position - 4, which is 0 for the last row.
        int rawIds[] = new int[]{R.raw.wan_xing_yuanwen_moni_unit00_00 } ;

        bundle.putInt(Constant.EXTRA_TERM_INDEX, index); // 单元下标
        bundle.putString(Constant.EXTRA_TERM_NAME, bigTitle); // 大标题
        bundle.putInt(Constant.EXTRA_TERM_ADD_VALUE, Constant.ZERO_TERM_WAN_XING_PRACTICE); // 完形文章的跳转偏移量

        // The array id is the base id plus index, which relies on the following title arrays
        // having consecutive ids in R; index 0 reads wan_xing_yuanwen_title_array itself.
        String[] unitNameArray = mActivity.getResources().getStringArray(R.array.wan_xing_yuanwen_title_array + index) ;
        bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitNameArray);
        bundle.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID, rawIds[index]);
        return bundle;
    }
    /**
     * 完形填空，讲解
     */
    private Bundle getBundle_txt_wan_xing_jaingjie(int index, String bigTitle) {
        Bundle bundle = new Bundle();
        bundle.putInt(Constant.EXTRA_TERM_INDEX, index); // 单元下标
        bundle.putString(Constant.EXTRA_TERM_NAME, bigTitle); // 大标题
        // The "tag" entry marks which section built the bundle; each explanation helper puts its
        // own constant under this same key.
        bundle.putInt("tag", Constant.TAG_EXPLAIN_FROM_WANXING); // 完形的对象
        String[] unitNameArray = mActivity.getResources().getStringArray(R.array.wan_xing_jiangjie_title_array + index) ;
        bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitNameArray);
        return bundle;
    }
    /**
     * 语法
     */
    private Bundle getBundle_txt_grammer(int i, String bText) {
        Bundle bundle = new Bundle();
        bundle.putInt(Constant.EXTRA_TERM_INDEX, i);
        bundle.putString(Constant.EXTRA_TERM_NAME, bText);
        bundle.putInt("tag", Constant.TAG_EXPLAIN_FROM_EXAM);
        // Same id arithmetic as the other helpers: row i reads the array i ids above
        // grammer_title_array.
        String[] unitNameArray = mActivity.getResources().getStringArray(R.array.grammer_title_array + i) ;
        bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitNameArray);
        return bundle;
    }
    /**
     * 阅读理解，讲解
     */
    private Bundle getBundle_txt_read_understand_jaingjie(int i, String bText) {
        Bundle bundle = new Bundle();
        bundle.putInt(Constant.EXTRA_TERM_INDEX, i); // 单元下标
        bundle.putString(Constant.EXTRA_TERM_NAME, bText); // 大标题
        bundle.putInt("tag", Constant.TAG_EXPLAIN_FROM_READ_UNDERSTAND); // 阅读理解的对象
        String[] unitNameArray ;
        unitNameArray = mActivity.getResources().getStringArray(R.array.read_understand_jiangjie_title_array + i) ;
        bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitNameArray);
        // Two entries match the two explanation rows, so i is 0 or 1.
        int rawIds[] = new int[]{R.raw.read_understand_jiangjie_unit00_00 , R.raw.read_understand_jiangjie_unit01_00 } ;
        bundle.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID, rawIds[i]);
        return bundle;
    }
    /**
     * 阅读理解，原文
     */
    
    private Bundle getBundle_txt_read_understand_yuanwen(int index, String bigTitle) {
        // Single entry, so only index 0 is valid, which comes from row 2 minus 2.
        int rawIds[] = new int[]{R.raw.read_understand_yuanwen_moni_unit00_00} ;
        Bundle bundle = new Bundle();
        bundle.putInt(Constant.EXTRA_TERM_INDEX, index); // 单元下标
        bundle.putString(Constant.EXTRA_TERM_NAME, bigTitle); // 大标题
        bundle.putInt(Constant.EXTRA_TERM_ADD_VALUE, Constant.ZERO_TERM_READ_UNDERSTAND_PRACTICE); // 阅读理解文章的跳转偏移量
        String[] unitNameArray = mActivity.getResources().getStringArray(R.array.read_understand_yuanwen_title_array + index) ;
        bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitNameArray);
        bundle.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID, rawIds[index]);
        return bundle;
    }
    /**
     * 作文
     */
    private Bundle getBundle_txt_composition_jaingjie(int index, String bText) {
        Bundle bundle = new Bundle();
        bundle.putInt(Constant.EXTRA_TERM_INDEX, index);
        bundle.putString(Constant.EXTRA_TERM_NAME, bText);
        bundle.putInt("tag", Constant.TAG_EXPLAIN_FROM_EXPOSITION);
        // Each of the eight writing rows reads the array that sits index ids past
        // composition_title_array; unlike the practice bundles, no raw id is added.
        String[] unitNameArray = mActivity.getResources().getStringArray(R.array.composition_title_array + index) ;
        
        bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitNameArray);
        return bundle;
    }

    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

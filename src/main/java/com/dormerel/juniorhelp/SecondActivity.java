/*
 * Screen that shows one section under a top bar titled from the Intent extras, with the section
 * chosen by the tag extra; only the grammar tag adds content, so any other tag leaves the
 * container empty.
 */
package com.dormerel.juniorhelp;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.dormerel.juniorhelp.common.Constant;
import com.renvonor.englishjunior.R;

public class SecondActivity extends BaseActivity {

    private LinearLayout container;
    private GroupSecondGrammerView mGroupGrammerView;

    private int tag = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_main);
        container = (LinearLayout)findViewById(R.id.lay_contant);
        
        Bundle extra = getIntent().getExtras() ;
        // The field starts at -1, but an Intent without this key reads 0 here.
        tag = extra.getInt(Constant.EXTRA_TAG_VALUE) ;
        setTopbarTitle(extra.getString(Constant.EXTRA_TERM_NAME)) ;
        
        if(tag == Constant.TAG_EXAM_GRAMMER){
            //语法
            english_add_grammer() ;
        }
        
    }

    /**
     * Creates the grammar view once and adds its root to the container; a second call would add a
     * view that already has this parent.
     */
    public void english_add_grammer() {
        //语法
        if (mGroupGrammerView == null) {
            mGroupGrammerView = new GroupSecondGrammerView(this);
        }
        container.addView(mGroupGrammerView.getView());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onResume() {
        super.onResume();
    }
}

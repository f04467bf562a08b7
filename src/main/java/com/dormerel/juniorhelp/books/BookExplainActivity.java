/*
 * Shows a unit's explanation as swipeable HTML pages under a row of tabs. onCreate calls initView,
 * which reads the term, unit and tag extras and fixes day or night colours, then starts a worker
 * thread. That thread picks a raw resource with getRawId, splits it into pages with loadWords,
 * wraps each page in a day or night HTML template with font sizes from preferences, and sends
 * message 0 to myHandler. The handler, on the thread that built the activity, makes one tab
 * TextView per label and one WebView per page and gives the WebViews to a ViewPager through
 * PlayerPageAdapter. Tab clicks, swipes, toPre and toNext all keep flipperIndex and the
 * highlighted tab in step.
 */
package com.dormerel.juniorhelp.books;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormerel.juniorhelp.BaseActivity;
import com.dormerel.juniorhelp.HomeGroupActivity;
import com.dormerel.juniorhelp.common.Constant;
import com.renvonor.englishjunior.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class BookExplainActivity extends BaseActivity  implements View.OnClickListener {

    /**
     * One HTML string per page: filled by loadWords on the worker thread, then overwritten in
     * place with the templated text, so entry i becomes WebView i in viewList.
     */
    private ArrayList<String> webConentList;

    private ViewPager playViePager;
    private PlayerPageAdapter mPagerAdapter;
    private PlayerPagerChangeListener mChangeListener;
    /**
     * The page WebViews, built once by myHandler; the adapter only adds and removes them from the
     * pager, and onDestroy destroys them.
     */
    private ArrayList<View> viewList;
    private ArrayList<TextView> topMenuTvArray;
    /**
     * Index of the page shown; toSelect uses it to skip a tab that is already current.
     */
    private int flipperIndex;
    /**
     * Tab labels from the resource's first line; null until loadWords runs, and myHandler builds
     * nothing while it is null.
     */
    private String[] tabArray;
    private View contentLayoutView;
    int lineResColor = 0;
    private boolean isCreate = true;
    private int curPlayIndex;

    private int normalTextColor;
    private int selectTextColor;
    /**
     * Set by setChangeNightStyle before the worker thread starts, which reads it to choose the
     * template.
     */
    private boolean night;
    private LinearLayout tabLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first because initView looks up views by id.
        setContentView(R.layout.activity_explain_tab);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private int fontSize;
    private int unitIndex;
    private int termIndex;
    private int tag;
    private String unitName;

    public void initView() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Bundle bundle = getIntent().getExtras();
        // getInt gives 0 for any missing extra, so a missing term or unit means index 0.
        termIndex = bundle.getInt(Constant.EXTRA_TERM_INDEX);
        unitIndex = bundle.getInt(Constant.EXTRA_UNIT_INDEX);
        unitName = bundle.getString(Constant.EXTRA_UNIT_NAME);
        // tag must be set before the worker thread calls getRawId, which branches on it.
        this.tag = getIntent().getExtras().getInt("tag");
        webConentList = new ArrayList<String>();

        tabLayout = (LinearLayout)findViewById(R.id.explain_tab_topmenu_layout);
        viewList = new ArrayList<View>();
        topMenuTvArray = new ArrayList<TextView>();
        flipperIndex = 0;
        setTopbarTitle(unitName);
        // topMenuTvArray is still empty here, so no tab changes until myHandler adds them.
        changeTopMenuBg(0);
        isCreate = true;
        // Runs before the thread starts, because myHandler later needs drawableBottom and the tab
        // colours it sets.
        setChangeNightStyle();
        new Thread(new Runnable() {

            @Override
            public void run() {
                fontSize = pref.getInt(Constant.PREF_PLAY_TEXT_SIZE, Constant.FONT_SIZE_MIDDLE);
                // The stored size is lowered by one and used as the base for every size below; a
                // stored 16 gives 15, so the template's 12px and 13px become 15px and 16px and the
                // page's 16px and 14px become 18px and 17px.
                fontSize = fontSize-1;
                int rawId = getRawId();
                // Fills webConentList and tabArray as side effects; its return value is not needed
                // here.
                loadWords(rawId);
                String template = "";
                if(night){
                    template = loadWordsSingle(R.raw.template_night);
                }else{
                    template = loadWordsSingle(R.raw.template_day);
                }
                // Both sizes are replaced in one pass, so a result of the first (a stored size of
                // 14 turns 12px into 13px) is not changed again by the second.
                template = replaceSizes(template, "12px", fontSize+"px", "13px", (fontSize+1)+"px");
                for (int i = 0; i < webConentList.size(); i++) {
                    String content = webConentList.get(i);
                    
                    // Same single pass: a stored size of 12 turns 16px into 14px, which stays so.
                    content = replaceSizes(content, "16px", (fontSize + 3)+"px", "14px", (fontSize + 2)+"px");
                    // Every occurrence of this colour code in the page is swapped for the other
                    // one before templating.
                    content = content.replaceAll("#337FE5", "#5091d2");
                    
                    // Each content_value marker in the template takes the whole page text.
                    String modifyStr = template.replace("content_value", content);
                    webConentList.set(i, modifyStr);
                }
                // The views are built in myHandler, not on this thread, because Android views must
                // be touched on the main thread.
                myHandler.obtainMessage(0).sendToTarget();
                
            }
        }).start();
    }

/**
 * Returns the raw resource to show. A non-zero EXTRA_EXPLAIN_RAW_ID wins outright; otherwise the
 * tag picks a table holding the first resource of each term, and unitIndex is added to it, so the
 * code depends on a term's unit resources having consecutive ids. For example, the WYS tag with
 * termIndex 1 and unitIndex 3 gives wys_unit_explain01_00 plus 3. termIndex must lie inside the
 * chosen table, or the array access throws. An unknown tag gives -1.
 */
public int getRawId() {
    int rawId = 0;
    Bundle bundle = getIntent().getExtras();
    rawId = bundle.getInt(Constant.EXTRA_EXPLAIN_RAW_ID);
    // Keeps the id read from the extra, 0 when none was passed.
    rawIdXieyi = rawId;
    if (rawId != 0) {
        return rawId;
    }
    if(tag == Constant.TAG_EXPLAIN_FROM_EXAM){
        rawId = new int[]{R.raw.unit_exam05_00,R.raw.unit_exam02_00,R.raw.unit_exam04_00}[termIndex];
        rawId = rawId + unitIndex;
    }else if(tag == Constant.TAG_EXPLAIN_FROM_WYS){
        rawId = new int[]{R.raw.wys_unit_explain00_00,R.raw.wys_unit_explain01_00,
                R.raw.wys_unit_explain02_00,R.raw.wys_unit_explain03_00
                ,R.raw.wys_unit_explain04_00
                ,R.raw.wys_unit_explain05_00}[termIndex];
        rawId = rawId + unitIndex;
    }else if(tag == Constant.TAG_EXPLAIN_FROM_RJB){
        // Unit indexes -3, -2 and -1 map to three fixed start resources and return at once, with
        // no unit offset.
        if(unitIndex == -3){
            return R.raw.unit_explain_rjb_start_00;
        }else if(unitIndex == -2){
            return R.raw.unit_explain_rjb_start_01;
        }else if(unitIndex == -1){
            return R.raw.unit_explain_rjb_start_02;
        }
        int[] termFirstRawIds = new int[]{
                R.raw.unit_explain00_00,
                R.raw.unit_explain01_00,
                R.raw.unit_explain02_00,
                R.raw.unit_explain03_00,
                R.raw.unit_explain04_00
        };
        int termTableIndex = termIndex;
        // This term value has no slot of its own and shares table slot 4.
        if(termTableIndex == Constant.NINE_PEP_ORIGIN_VALUE){
            termTableIndex = 4;
        }
        rawId = termFirstRawIds[termTableIndex];
        rawId = rawId + unitIndex;
    }else  if(tag == Constant.TAG_EXPLAIN_FROM_RAB){
        rawId = new int[]{R.raw.rab_unit_explain00_00,R.raw.rab_unit_explain01_00,
                R.raw.rab_unit_explain02_00,
                R.raw.rab_unit_explain03_00,
                R.raw.rab_unit_explain04_00
                ,R.raw.rab_unit_explain05_00}[termIndex];
        rawId = rawId + unitIndex;
    }
    else  if(tag == Constant.TAG_EXPLAIN_FROM_NJB){
        rawId = new int[]{R.raw.njb_unit_explain00_00,R.raw.njb_unit_explain01_00,
                R.raw.njb_unit_explain02_00,
                R.raw.njb_unit_explain03_00,
                R.raw.njb_unit_explain04_00
                ,R.raw.njb_unit_explain05_00}[termIndex];
        rawId = rawId + unitIndex;
    }
    else  if(tag == Constant.TAG_EXPLAIN_FROM_WANXING){
        rawId = new int[]{
                R.raw.wan_xing_jiangjie_unit00_00,
                R.raw.wan_xing_jiangjie_unit01_00,
                R.raw.wan_xing_jiangjie_unit02_00,
                R.raw.wan_xing_jiangjie_unit03_00
        }[termIndex];
        rawId = rawId + unitIndex;
    }
    else  if(tag == Constant.TAG_EXPLAIN_FROM_READ_UNDERSTAND){
        rawId = new int[]{
                R.raw.read_understand_jiangjie_unit00_00,
                R.raw.read_understand_jiangjie_unit01_00,
        }[termIndex];
        rawId = rawId + unitIndex;
    }
    else  if(tag == Constant.TAG_EXPLAIN_FROM_EXPOSITION){
        rawId = new int[]{
                R.raw.exposition_exam_jaingjie00_00,
                R.raw.exposition_exam_jaingjie01_00,
                R.raw.exposition_exam_jaingjie02_00,
                R.raw.exposition_exam_jaingjie03_00,
                R.raw.exposition_exam_jaingjie04_00,
                R.raw.exposition_exam_jaingjie05_00,
                R.raw.exposition_exam_jaingjie06_00,
                R.raw.exposition_exam_jaingjie07_00,
        }[termIndex];
        rawId = rawId + unitIndex;
    }
    else  if(tag == Constant.TAG_EXPLAIN_FROM_GRAMMER_CILEI){
        rawId = new int[]{
                R.raw.grammer_cilei00_00,
                R.raw.grammer_cilei01_00,
                R.raw.grammer_cilei02_00,
                R.raw.grammer_cilei03_00,
                R.raw.grammer_cilei04_00,
                R.raw.grammer_cilei05_00,
                R.raw.grammer_cilei06_00,
                R.raw.grammer_cilei07_00,
                R.raw.grammer_cilei08_00,
                R.raw.grammer_cilei09_00,
                R.raw.grammer_cilei10_00,
                R.raw.grammer_cilei11_00}[termIndex];
        rawId = rawId + unitIndex;
    }else  if(tag == Constant.TAG_EXPLAIN_FROM_GRAMMER_OTHER){
        rawId = new int[]{R.raw.grammer_other00_00,
                R.raw.grammer_other01_00,
                R.raw.grammer_other02_00,
                R.raw.grammer_other03_00,
                R.raw.grammer_other04_00,
                R.raw.grammer_other05_00,
                R.raw.grammer_other06_00}[termIndex];
        rawId = rawId + unitIndex;
    }
    else{
        // -1 marks a tag with no table.
        rawId = -1;
    }
    return rawId;

}
    

    private int tabSelectBgColor;
    private int tabNormalBgColor;
    private int tabNormalTextColor;
    private int tabSelectTextColor;
    private int jiangjieTvColor;
    
    /**
     * Drops the bottom indicator that textViewSelect adds.
     */
    private void textViewNormal(TextView textView){
        textView.setTextColor(tabNormalTextColor);
        textView.setCompoundDrawables(null, null, null, null);
    }
    
    // 选中的标签在底部显示指示线
    private void textViewSelect(TextView textView){
        textView.setCompoundDrawables(null, null, null, drawableBottom);
        textView.setTextColor(tabSelectTextColor);
    }
    
    /**
     * One instance of each drawable is shared; textViewSelect attaches drawableBottom to whichever
     * tab is selected.
     */
    Drawable drawableLeft;
    Drawable drawableBottom;
    /**
     * Picks text colours, background colours and tab drawables from night(), and paints the
     * content layout's background to match.
     */
    private void setChangeNightStyle() {
        night = night();
        contentLayoutView = findViewById(R.id.explain_tab_layout);
        if (night) {
            lineResColor = getResources()
            .getColor(R.color.line_dark_color);
            normalTextColor = getResources().getColor(R.color.tab_normal_tv_color_night);
            selectTextColor = getResources().getColor(R.color.tab_select_tv_color_night);
            contentLayoutView
            .setBackgroundColor(getResources().getColor(R.color.dark_bg_color));

            tabNormalTextColor = getResources().getColor(R.color.tab_normal_tv_color_night);
            tabSelectTextColor = getResources().getColor(R.color.tab_select_tv_color_night);
                    
            tabSelectBgColor = getResources().getColor(R.color.dark_bg_color);
            tabNormalBgColor = getResources().getColor(R.color.tab_normal_color_night);
            tabSelectBgColor = getResources().getColor(R.color.tab_select_color_night);
            drawableLeft = getResources().getDrawable(R.drawable.tab_row_night);
            drawableBottom = getResources().getDrawable(R.drawable.tab_select_line_night);
        } else {
            lineResColor = getResources()
            .getColor(R.color.line_grey_color);
            normalTextColor = getResources().getColor(R.color.tab_normal_tv_color_day);
            selectTextColor = getResources().getColor(R.color.tab_select_tv_color_day);
            contentLayoutView
            .setBackgroundColor(getResources().getColor(R.color.bg_color));
            
            tabNormalTextColor = getResources().getColor(R.color.tab_normal_tv_color_day);
            tabSelectTextColor = getResources().getColor(R.color.tab_select_tv_color_day);
            tabSelectBgColor = getResources().getColor(R.color.commonbg_color);
            jiangjieTvColor = getResources().getColor(R.color.white);
            tabNormalBgColor = getResources().getColor(R.color.tab_normal_color_day);
            tabSelectBgColor = getResources().getColor(R.color.tab_select_color_day);
            drawableLeft = getResources().getDrawable(R.drawable.tab_row);
            drawableBottom = getResources().getDrawable(R.drawable.tab_select_line);
        }
        // setCompoundDrawables draws only drawables that have bounds, so both get their minimum
        // size here.
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        drawableBottom.setBounds(0, 0, drawableBottom.getMinimumWidth(), drawableBottom.getMinimumHeight());
    }

    /**
     * Reads a raw resource into pages. The first line holds the tab labels joined by "_"; if it
     * yields fewer than two labels, that line becomes text of the first page instead. Each later
     * line whose trimmed form starts with "*" closes the current page and starts a new one, and
     * other lines are trimmed and added to the current page. There is always one more page than
     * there are "*" lines: "A_B", "<p>x</p>", "*", "<p>y</p>" gives tabs A and B and pages
     * "<p>x</p>" and "<p>y</p>". The return value is the last page's text.
     */
    public String loadWords(int rawId) {

        StringBuffer sb = new StringBuffer();
        InputStream inputStream = getResources().openRawResource(rawId);
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(inputStream, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        String line;
        // 第一行是以 "_" 分隔的标签名
        try {
            line = reader.readLine();
            tabArray = line.split("_");
            if(tabArray.length < 2){
                sb.append(line);
                sb.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 以 "*" 开头的行开始新的一页
        try {
            while ((line = reader.readLine()) != null) {
                if(line.trim().startsWith("*")){
                    // The page is added even when empty, so a "*" line straight after the label
                    // line gives an empty first page.
                    webConentList.add(sb.toString());
                    sb = new StringBuffer();
                    // A "*" line longer than five characters also supplies the new page's first
                    // line, without its first character.
                    if(line.length() > 5){
                        sb.append(line.substring(1));
                        sb.append("\n");
                    }
                }else{
                    sb.append(line.trim());
                    sb.append("\n");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The last page has no closing "*" line, so it is added after the loop.
        webConentList.add(sb.toString());
        try {
            reader.close();
            inputStreamReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
    
    /**
     * Replaces first with firstTo and second with secondTo in one pass (both plain sizes such as
     * 12px): the text is split at first, second is replaced in the pieces, and the pieces are
     * joined with firstTo.
     */
    private static String replaceSizes(String text, String first, String firstTo, String second, String secondTo) {
        // The limit of -1 keeps trailing empty pieces, so "x12px" splits into "x" and "" and still
        // ends with firstTo after the join; the default limit would drop that empty piece and lose
        // the last replacement.
        String[] pieces = text.split(first, -1);
        for (int i = 0; i < pieces.length; i++) {
            pieces[i] = pieces[i].replace(second, secondTo);
        }
        return TextUtils.join(firstTo, pieces);
    }

    /**
     * Reads a whole resource, trims each line and ends each with a newline; here it loads the HTML
     * templates.
     */
    public String loadWordsSingle(int id) {

        StringBuffer sb = new StringBuffer();
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        try {
            inputStream = getResources().openRawResource(id);
            inputStreamReader = new InputStreamReader(inputStream, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line.trim());
                sb.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        try {
            reader.close();
            inputStreamReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    private int rawIdXieyi;

    /**
     * Empty; each tab gets its own click listener in myHandler.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Message 0 comes from the worker thread once every page is templated and builds the tabs and
     * pages. Message 109 stops the progress dialog and shows HomeGroupActivity.JIEMI_EXCEPTION_STR
     * in a dialog when it is longer than two characters, otherwise a short toast.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if(tabArray != null){
                        for (int i = 0; i < tabArray.length; i++) {
                            TextView textView = new TextView(mContext);
                            textView.setText(tabArray[i]);
                            textView.setGravity(Gravity.CENTER);
                            textView.setTextSize(14);
                            // The first tab starts selected, matching page 0 set on the pager
                            // below.
                            if(i==0){
                                textViewSelect(textView);
                            }else{
                                textViewNormal(textView);
                            }
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                            // With MATCH_PARENT and weight 1, all tabs share the row's width
                            // equally.
                            params.weight = 1;
                            tabLayout.addView(textView,params);
                            topMenuTvArray.add(textView);
                            final int position = i;
                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    toSelect(position,false);
                                }
                            });
                         }
                        // With fewer than two labels the tab row is hidden, but the single label
                        // still became a TextView above.
                        if(tabArray.length < 2){
                            tabLayout.setVisibility(View.GONE);
                        }
                        for (int i = 0; i < webConentList.size(); i++) {
                            WebView webView = new WebView(mContext);
                            webView.setVerticalScrollBarEnabled(false);
                            // A colour of 0 is transparent, so the day or night background set on
                            // the content layout shows through.
                            webView.setBackgroundColor(0);
                            viewList.add(webView);
                            webView.loadDataWithBaseURL(null, webConentList.get(i),"text/html", "utf-8",null);
                        }
                        mPagerAdapter = new PlayerPageAdapter();
                        mChangeListener = new PlayerPagerChangeListener();
                        playViePager = (ViewPager) findViewById(R.id.play_viewpager);
                        playViePager.setAdapter(mPagerAdapter);
                        playViePager.setCurrentItem(0);
                        // Added after setCurrentItem(0), so the start page does not reach
                        // onPageSelected; tab 0 is already selected.
                        playViePager.setOnPageChangeListener(mChangeListener);
                    }
                    break;
                case 109:
                    stopProgressDialog();
                    if(HomeGroupActivity.JIEMI_EXCEPTION_STR != null && HomeGroupActivity.JIEMI_EXCEPTION_STR.length() > 2){
                        showTipDialog("加载失败:\n" + HomeGroupActivity.JIEMI_EXCEPTION_STR, "我知道了");
                    }else{
                        showToast("加载失败");
                    }
                    break;
                default:
                    break;
            }
        };
    };
    
    
    /**
     * Keeps flipperIndex and the tab highlight in step when the user swipes; autoPlay is only
     * stored and returned here.
     */
    class PlayerPagerChangeListener implements ViewPager.OnPageChangeListener {
        private boolean autoPlay;

        public boolean isAutoPlay() {
            return autoPlay;
        }
        
        public void setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int index) {
            flipperIndex = index;
            changeTopMenuBg(index);
        }
    }
    
    /**
     * Serves the WebViews already built in viewList instead of making new ones: a page is added to
     * the container when needed and removed when dropped, and the view itself is the key object,
     * so isViewFromObject compares identity.
     */
    class PlayerPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = viewList.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Highlights the tab at index and clears the others; an index outside the list leaves every
     * tab cleared.
     */
    public void changeTopMenuBg(int index){
        for (int i = 0; i < topMenuTvArray.size(); i++) {
            if(i==index){
                textViewSelect(topMenuTvArray.get(i));
            }else{
                textViewNormal(topMenuTvArray.get(i));
            }
        }
    }
     
    /**
     * setCurrentItem also fires onPageSelected, which repeats the highlight and sets the same
     * flipperIndex.
     */
    public void toSelect(int index,boolean autoPlay) {
        if(flipperIndex == index){
            return;
        }
        changeTopMenuBg(index);
        flipperIndex = index;
        mChangeListener.setAutoPlay(autoPlay);
        playViePager.setCurrentItem(flipperIndex);
    }
    
    /**
     * Stops at page 0.
     */
    public void toPre() {
        if(flipperIndex == 0){
            return;
        }
        flipperIndex = flipperIndex - 1;
        changeTopMenuBg(flipperIndex);
        mChangeListener.setAutoPlay(false);
        playViePager.setCurrentItem(flipperIndex);
    }
    
    /**
     * Stops once flipperIndex is 4, so this method never moves past index 4.
     */
    public void toNext(boolean autoPlay) {
        if(flipperIndex == 4){
            return;
        }
        flipperIndex = flipperIndex + 1;
        changeTopMenuBg(flipperIndex);
        mChangeListener.setAutoPlay(autoPlay);
        playViePager.setCurrentItem(flipperIndex);
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The pages' WebViews hold native resources until destroyed; each leaves the pager first.
        for (View view : viewList) {
            // viewList holds only WebViews made by myHandler, so the cast below holds; the list is
            // empty if the handler never built the pages.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            ((WebView) view).destroy();
        }
        super.onDestroy();
    }

    public void doChange() {

    }
}

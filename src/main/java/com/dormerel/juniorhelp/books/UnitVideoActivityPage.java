/*
 * Shows one or two unit video pages in a swipeable pager, with a two-tab header above it. initView
 * builds a UnitVideoView from the intent's extras and, when a "bundle02" bundle is present, a
 * second one. Their views fill viewList, which the inner adapter serves by position. Tab taps,
 * page swipes and the initial setup all go through changeTopMenuBg, which records the shown page
 * in currentItemIndex. The delete button reads that index to pick which video view deletes its
 * file, and onResume refreshes both views whenever the activity returns to the foreground.
 */
package com.dormerel.juniorhelp.books;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dormerel.juniorhelp.BaseActivity;
import com.renvonor.englishjunior.R;

import java.util.ArrayList;

public class UnitVideoActivityPage extends BaseActivity implements View.OnClickListener{

	private ViewPager playViePager;
	private TextView topMenuTv01,topMenuTv02;
	private TextView topMenuTvArray[]=new TextView[2];
	private ImageView topMenuBottomIvLine01,topMenuBottomIvLine02;
	private ImageView tipMenuBottomIvLineArray[]=new ImageView[2];
	private ArrayList<View> viewList;
	
	/**
	 * Index of the page currently shown, kept in step by changeTopMenuBg; it starts at 0, so the
	 * first page and the first tab are selected on launch.
	 */
	private int currentItemIndex;
	private ImageView rightDeleteIv;
	private PlayerPageAdapter mPagerAdapter;
	private PlayerPagerChangeListener mChangeListener;
	
	private UnitVideoView grammerVideoView,duanyuVideoView;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unit_video_page);
		
		initView();
	}
	@Override
    protected void onResume() {
        super.onResume();
        if(grammerVideoView!=null){
        	grammerVideoView.refreshView();
        }
        // The second view exists only when the intent carried a "bundle02" bundle, so it can be
        // null here.
        if(duanyuVideoView!=null){
        	duanyuVideoView.refreshView();
        }
    }
	
	public void initView(){
		
		// The whole extras bundle feeds the first page, while the second page gets only the nested
		// "bundle02" bundle.
		Bundle gramBundle=getIntent().getExtras();
		Bundle duanyuBundle=getIntent().getBundleExtra("bundle02");
		
		grammerVideoView=new UnitVideoView(this, gramBundle);
		
		topMenuTv01=(TextView)findViewById(R.id.play_books_topmenu_tv01);
		topMenuTv01.setOnClickListener(this);
		topMenuTv02=(TextView)findViewById(R.id.play_books_topmenu_tv02);
		topMenuTv02.setOnClickListener(this);
		
		topMenuTvArray[0]=topMenuTv01;
		topMenuTvArray[1]=topMenuTv02;
		
		topMenuBottomIvLine01=(ImageView)findViewById(R.id.play_books_topmenu_line01);
		topMenuBottomIvLine02=(ImageView)findViewById(R.id.play_books_topmenu_line02);
		
		tipMenuBottomIvLineArray[0]=topMenuBottomIvLine01;
		tipMenuBottomIvLineArray[1]=topMenuBottomIvLine02;
		
		viewList=new ArrayList<>();
		
		viewList.add(grammerVideoView.getView());
		
		// Without a second bundle there is only one page, so the tab header is hidden rather than
		// showing a tab with nothing behind it.
		if(duanyuBundle!=null){
			duanyuVideoView=new UnitVideoView(this, duanyuBundle);
			viewList.add(duanyuVideoView.getView());
		}else{
			findViewById(R.id.play_books_topmenu_layout).setVisibility(View.GONE);
		}
		
		mPagerAdapter=new PlayerPageAdapter();
		mChangeListener=new PlayerPagerChangeListener();
		mChangeListener.setAutoPlay(false);	//默认不自动播放下一个
		
		playViePager=(ViewPager)findViewById(R.id.play_viewpager);
		playViePager.setAdapter(mPagerAdapter);
		playViePager.setCurrentItem(currentItemIndex);
		playViePager.setOnPageChangeListener(mChangeListener);
		
		// The change listener was attached after setCurrentItem, so it did not fire for the
		// starting page; this call highlights the starting tab directly.
		changeTopMenuBg(currentItemIndex);
		
		
		rightDeleteIv=(ImageView)findViewById(R.id.topbar_right_iv);
		rightDeleteIv.setVisibility(View.VISIBLE);
		rightDeleteIv.setImageResource(R.drawable.ic_delete_file);
		rightDeleteIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Index 0 means the first page; any other index means the second page, which can
				// only be reached when duanyuVideoView was created.
				if(currentItemIndex==0){
					grammerVideoView.deleteFile();
				}else{
					duanyuVideoView.deleteFile();
				}
			}
		});
		
		setTopbarTitle("视频课");
	}
	@Override
	public void onClick(View v) {
	    int id=v.getId();
	    if(id==R.id.play_books_topmenu_tv01){
	        toSelect(0);
	    }else if(id==R.id.play_books_topmenu_tv02){
	        toSelect(1);
	    }
	}
	/**
	 * Highlights the tab first and then moves the pager; when the page actually changes,
	 * onPageSelected calls changeTopMenuBg again with the same position, which gives the same
	 * result.
	 */
	public void toSelect(int position){
		changeTopMenuBg(position);
		playViePager.setCurrentItem(position);
	}
	/**
	 * Resets both tabs to the plain colour, normal weight and hidden underline, then marks only
	 * the given position; position must be 0 or 1, because both arrays hold exactly two entries.
	 */
	public void changeTopMenuBg(int position){
		currentItemIndex=position;
		for(int i=0;i<topMenuTvArray.length;i++){
			topMenuTvArray[i].setTextColor(getResources().getColor(R.color.common_txt_color));
			tipMenuBottomIvLineArray[i].setVisibility(View.INVISIBLE);
			topMenuTvArray[i].getPaint().setFakeBoldText(false);
		}
		topMenuTvArray[position].setTextColor(getResources().getColor(R.color.bottom_bar_text_color_select));
		topMenuTvArray[position].getPaint().setFakeBoldText(true);
		tipMenuBottomIvLineArray[position].setVisibility(View.VISIBLE);
	}
	
	/**
	 * Serves the prebuilt views from viewList without inflating anything. Each page object is the
	 * View itself, which is why isViewFromObject compares identity and destroyItem can cast the
	 * object back to a View.
	 */
	class PlayerPageAdapter extends PagerAdapter{
		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view==object;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View v = viewList.get(position);
			container.addView(v);
			return v;
		}
	}
	
	class PlayerPagerChangeListener implements ViewPager.OnPageChangeListener{
		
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
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the tab highlight and currentItemIndex in step with swipes.
			changeTopMenuBg(position);
		}
	}
}

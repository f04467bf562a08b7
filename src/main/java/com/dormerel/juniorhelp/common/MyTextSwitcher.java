/*
 * A TextSwitcher that cycles through a string array every three seconds. setDataStrList supplies
 * the strings and getMakeView builds the TextView that shows them. startAnim starts a Timer whose
 * task posts message 1 to mHandler, which advances currentIndex and sets the next string on the thread that
 * created the view. The timer stops when the view leaves its window.
 */
package com.dormerel.juniorhelp.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.renvonor.englishjunior.R;

import java.util.Timer;
import java.util.TimerTask;

public class MyTextSwitcher extends TextSwitcher{

	private Context mContext;
	String[] texts;
	int currentIndex =0;
	private Timer timer;
	
	public MyTextSwitcher(Context context) {
		super(context);
		this.mContext=context;
	}

	public MyTextSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext=context;
	}
	
	/**设置要轮播的文字*/
	public void setDataStrList(String[] strings){
		this.texts=strings;
	}
	
	/**
	 * Example: with 3 strings, currentIndex 2 gives result 3, which exceeds 2, so 3 - 3 = 0 and the cycle
	 * starts again; texts must already be set and non-empty.
	 */
	private int next() {  
        int result = currentIndex ;  
        result++;  
        if(result>texts.length-1)  
           result=result-texts.length;  
        return result;  
    }
	
	@SuppressLint("HandlerLeak") 
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1){
				currentIndex=next();
				updateText();
			}
		}
		
	};
	private void updateText(){  
        setText(texts[currentIndex]);  
	}  
	/** 
     * 需要返回一个view 
     */  
     public View getMakeView() {  
        TextView textView = new TextView(mContext);  
        textView.setTextColor(getResources().getColor(R.color.about_grey));  
        // This reads texts[currentIndex], so setDataStrList must be called before the switcher asks for
        // its views.
        textView.setText(texts[currentIndex]);  
        textView.setGravity(Gravity.CENTER_VERTICAL);  
        textView.setTextSize(13);  
        return textView;  
     }
     
    public void startAnim(){
    	// The first tick comes after 1 ms and then every 3000 ms. The timer thread only posts a
    	// message, because setText must run on the UI thread. A second call replaces the timer.
    	if(timer!=null)
    		timer.cancel();
    	timer=new Timer();
    	timer.scheduleAtFixedRate(new MyTask(),1,3000);
    	
    }
    
    /** 界面关闭时停止轮播 */
    @Override
    protected void onDetachedFromWindow() {
    	super.onDetachedFromWindow();
    	if(timer!=null){
    		timer.cancel();
    		timer=null;
    	}
    }
    private class MyTask extends TimerTask { 
		@Override
		public void run() {
			Message message = new Message();  
            message.what = 1;  
            mHandler.sendMessage(message);  
		}
    } 
     
}

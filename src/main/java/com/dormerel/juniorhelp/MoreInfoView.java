/*
 * Builds the "more" page as a plain view that a host screen embeds through getView. The
 * constructor inflates the layout and calls initView, which finds the widgets and attaches click
 * handlers for login, recharge, logout, account closing, help, about, update checks and WeChat
 * sharing, then calls changeLoginStat once. Login state lives only in PrefUtil: a stored username
 * means logged in. Logout and account closing both clear that state and then call changeLoginStat
 * to swap the visible layouts. The host must call onResume itself so the page picks up a login
 * made in LoginActivity.
 */
package com.dormerel.juniorhelp;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormerel.juniorhelp.common.BuilderDialog;
import com.dormerel.juniorhelp.common.CommonUtil;
import com.dormerel.juniorhelp.common.PrefUtil;
import com.dormerel.juniorhelp.common.Util_weixin;
import com.dormerel.juniorhelp.more.AboutUsActivity;
import com.dormerel.juniorhelp.more.ChangjianQuestionActivity;
import com.dormerel.juniorhelp.more.LoginActivity;
import com.dormerel.juniorhelp.update.CheckVersionManager;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.renvonor.englishjunior.R;
import com.renvonor.englishjunior.wxapi.WXPayEntryActivity;

/**
 * 更多
 */
public class MoreInfoView{


    /**
     * Widgets looked up once in initView; changeLoginStat toggles their visibility and fills in
     * the name and points text.
     */
    private TextView     myPointsValueTv , usernameTv ;
    private TextView     chongzhiTv ;
    private TextView     zhuxiaoTv ,destoryZhanghaoTv;
    private RelativeLayout loginEdLayout ,notLoginLayout ;
    /**
     * Context used for inflating, preferences, dialogs and every screen this page opens.
     */
    private Activity mActivity ;


    private View rootView ;

    public MoreInfoView(Activity activity) {
        mActivity = activity ;
        // Inflated with no parent, so the host adds the returned root itself; initView must run
        // after this because every lookup goes through rootView.
        rootView = LayoutInflater.from(mActivity).inflate( R.layout.activity_more ,  null );
        initView() ;
    }
    public View getView(){
        return rootView ;
    }


    private void initView() {

        notLoginLayout = (RelativeLayout)rootView.findViewById(R.id.more_personal_notlogin) ;
        loginEdLayout = (RelativeLayout)rootView.findViewById(R.id.more_personal_login_ed) ;
        usernameTv = (TextView)rootView.findViewById(R.id.more_personal_username_tv) ;
        myPointsValueTv = (TextView)rootView.findViewById(R.id.more_personal_point_tv) ;
        chongzhiTv = (TextView)rootView.findViewById(R.id.more_personal_chongzhi) ;
        zhuxiaoTv = (TextView)rootView.findViewById(R.id.more_zhuxiao_v) ;
        destoryZhanghaoTv = (TextView)rootView.findViewById(R.id.more_destory_zhanghao_tv) ;


        // Reachable only when logged out, since changeLoginStat hides this layout once a username
        // is stored.
        notLoginLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到登录
                CommonUtil.gotoActivity(mActivity,null,LoginActivity.class);
            }
        });
        chongzhiTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.gotoActivity(mActivity,null, WXPayEntryActivity.class);
            }
        });
        zhuxiaoTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout after one confirmation clears the stored name, points and phone, blanks
                // the saved user file, then refreshes; with the name now null, changeLoginStat
                // shows the logged-out block and hides both account buttons.
                new BuilderDialog(mActivity) {
                    @Override
                    public void positiveDo(Dialog dialog) {
                        dialog.cancel();
                        PrefUtil.saveUsername(mActivity,null);
                        PrefUtil.savePoints(mActivity,0);
                        PrefUtil.savePhone(mActivity,null);

                        CommonUtil.saveUserInfoToFile("","");
                        changeLoginStat();
                    }
                }.show("提示","确定要退出登录吗？" ,"确定","取消" ,true); ;
            }
        });
        destoryZhanghaoTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Account closing needs two confirmations; the second dialog is only created from
                // the first one's positive button.
                new BuilderDialog(mActivity) {
                    @Override
                    public void positiveDo(Dialog dialog) {
                        dialog.cancel();
                        new BuilderDialog(mActivity) {
                            @Override
                            public void positiveDo(Dialog dialog) {
                                // The username is read below before the logout steps clear it;
                                // reversing that order would record null as the closed account.
                                dialog.cancel();
                                //执行注销
                                String username = PrefUtil.getUsername(mActivity) ;
                                //写文件
                                CommonUtil.saveDestoryToFile(username) ;
                                // The in-memory list is updated only when it exists; the file
                                // write above happens either way.
                                if(HomeGroupActivity.destoryList != null){
                                    HomeGroupActivity.destoryList.add(username) ;
                                }
                                //退出登录的操作
                                PrefUtil.saveUsername(mActivity,null);
                                // From here the steps match the plain logout, so the page ends in
                                // the logged-out state.
                                PrefUtil.savePoints(mActivity,0);
                                PrefUtil.savePhone(mActivity,null);


                                CommonUtil.saveUserInfoToFile("","");
                                changeLoginStat();
                            }
                        }.show("提示" , "【再次警告】！！！\n注销后，账号所有数据将【全部彻底销毁】，账号停止使用。确定继续执行注销操作吗？","继续注销","取消" ,false) ;
                    }
                }.show("提示" , "【警告】！！!\n如果不需要再使用该帐号，可以对帐号进行注销。注销后，该帐号的所有信息都将被完全销毁，无法再次登录。确定要注销该帐号吗？","确定注销","取消" ,false) ;
            }
        });

        rootView.findViewById(R.id.more_advice).setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {
                CommonUtil.gotoActivity(mActivity,null,ChangjianQuestionActivity.class);
            }
        });
        rootView.findViewById(R.id.more_aboutus).setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {
                CommonUtil.gotoActivity(mActivity,null,AboutUsActivity.class);
            }
        });
        rootView.findViewById(R.id.more_checkupdate).setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {
                // Only the start of the check is shown here, as a toast; the finish callback does
                // nothing on this page.
                CheckVersionManager.getManager().checkVersion(mActivity, new CheckVersionManager.ICheckManager() {
                    @Override
                    public void onPre() {
                        CommonUtil.showToast(mActivity, "检查中，请稍候...") ;
                    }

                    @Override
                    public void onPost() {
                    }
                }) ;
            }
        });
        rootView.findViewById(R.id.more_usetip).setVisibility(View.GONE);// only the old MoreInfoActivity opens it
        View muMySoftView = rootView.findViewById(R.id.more_mysoft) ;
        // Shown or hidden once at setup by CommonUtil.isShowKetangbang; the listener is attached
        // either way, but a hidden view gets no clicks.
        if(CommonUtil.isShowKetangbang(mActivity)){
            muMySoftView.setVisibility(View.VISIBLE) ;
        }else{
            muMySoftView.setVisibility(View.GONE) ;
        }

        muMySoftView.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {
                // The dialog's only button just closes it.
                new BuilderDialog(mActivity){

                    @Override
                    public void positiveDo(Dialog dialog) {
                        dialog.cancel() ;
                    }}.showKetangBangDialog("确定");
            }
        });

        // Passes scene 0, which shareToWeixin maps to the WeChat timeline; the chat entry below
        // passes 1, which maps to a single chat.
        rootView.findViewById(R.id.more_share_friend).setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {
                //分享到朋友圈
                shareToWeixin(0) ;
            }
        });
        rootView.findViewById(R.id.more_share_weixin).setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {
                shareToWeixin(1) ;
            }
        });

        changeLoginStat();
    }


    //分享到微信
    private void shareToWeixin(int scene){
        final String APP_ID = "YOUR_WX_APP_ID" ;

        // A fresh API client is created and registered on every share, so nothing is kept between
        // clicks.
        IWXAPI api = WXAPIFactory.createWXAPI(mActivity, APP_ID) ;
        api.registerApp(APP_ID) ;

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://share.example/share_page/index_en_junior.html";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "初中英语教材同步学";
        msg.description = "单词、课文点读，中考专题复习。";
        // The app icon is decoded and converted to bytes to serve as the link's thumbnail.
        Bitmap thumb = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.about_icon);
        msg.thumbData = Util_weixin.bmpToByteArray(thumb, true);


        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // Any scene other than 0 falls through to a single chat.
        req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession ;
        api.sendReq(req);
    }

    /**
     * Appends the current millisecond clock to the type, so "webpage" becomes "webpage" followed
     * by those digits, giving each request its own tag; a null type yields only the digits.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    /**
     * Not a lifecycle override, since this class extends nothing; it runs only when the host calls
     * it, and it refreshes the layout after a login or logout made on another screen.
     */
    protected void onResume() {
        //判断是否登陆
        changeLoginStat() ;
    }

    // 登录状态变化了，需要改变界面
    private void changeLoginStat() {
        //判断是否登陆
        String loginName = PrefUtil.getUsername(mActivity) ;
        // Only null counts as logged out; an empty stored name still shows the logged-in block.
        if(loginName == null){
            notLoginLayout.setVisibility(View.VISIBLE);
            loginEdLayout.setVisibility(View.GONE);
            zhuxiaoTv.setVisibility(View.GONE);
            destoryZhanghaoTv.setVisibility(View.GONE);
        }else{
            notLoginLayout.setVisibility(View.GONE);
            loginEdLayout.setVisibility(View.VISIBLE);
            zhuxiaoTv.setVisibility(View.VISIBLE);
            destoryZhanghaoTv.setVisibility(View.VISIBLE);

            usernameTv.setText(PrefUtil.getUsername(mActivity)) ;
            // Points follow a label and two spaces, e.g. a stored 30 reads "积分  30".
            myPointsValueTv.setText("积分  " + PrefUtil.getPoints(mActivity)) ;
        }
    }
}
